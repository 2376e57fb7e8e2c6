package com.bratara.meisdk.api;

import android.content.Context;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;

/** Location history of trackers. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceHistory extends HTTPRemote {
    public void getHistory(Condition condition, CallbackListener listener) {
        post("getHistory", listener, "condition", condition);
    }

    public void getHistoryExtendItems(Context context, String imei, CallbackListener listener) {
        post("getHistoryExtendItems", listener, "context", context, "imei", imei);
    }

    public void getTireLineData(Condition condition, CallbackListener listener) {
        post("getTireLineData", listener, "condition", condition);
    }
}
