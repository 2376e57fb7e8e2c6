package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.PoiInfo;

/** Points of interest of the account. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceSearch extends HTTPRemote {
    public void getPoiList(Condition condition, CallbackListener listener) {
        post("getPoiList", listener, "condition", condition);
    }

    public void addPoi(PoiInfo poi, String securityAccount, CallbackListener listener) {
        post("addPoi", listener, "poi", poi, "securityAccount", securityAccount);
    }

    public void editPoi(PoiInfo poi, CallbackListener listener) {
        post("editPoi", listener, "poi", poi);
    }

    public void removePoi(String poiId, String securityAccount, CallbackListener listener) {
        post("removePoi", listener, "poiId", poiId, "securityAccount", securityAccount);
    }
}
