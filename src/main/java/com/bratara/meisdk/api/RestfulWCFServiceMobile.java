package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;

/** GSM base station locations. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceMobile extends HTTPRemote {
    public void getGsmInfo(String baseId, CallbackListener listener) {
        post("getGsmInfo", listener, "baseId", baseId);
    }
}
