package com.bratara.meisdk.api;

import android.content.Context;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;

/** Events (alarms) of trackers and their types. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceEvent extends HTTPRemote {
    public void readEvent(Condition condition, CallbackListener listener) {
        post("readEvent", listener, "condition", condition);
    }

    public void getEventStatistics(Condition condition, CallbackListener listener) {
        post("getEventStatistics", listener, "condition", condition);
    }

    public void getAlarmHistory(String alarmId, CallbackListener listener) {
        post("getAlarmHistory", listener, "alarmId", alarmId);
    }

    public void getAuthType(String imeis, CallbackListener listener) {
        post("getAuthType", listener, "imeis", imeis);
    }

    public void readAllEventType(String securityAccount, Context context, String imeis, boolean flag1, boolean flag2, String type, boolean flag3, CallbackListener listener) {
        post("readAllEventType", listener, "securityAccount", securityAccount, "context", context, "imeis", imeis, "flag1", flag1, "flag2", flag2, "type", type, "flag3", flag3);
    }
}
