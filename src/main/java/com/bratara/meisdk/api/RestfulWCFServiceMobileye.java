package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;

/** Driving risk reports and their colour settings. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceMobileye extends HTTPRemote {
    public void getMobileyeAssessmentData(Condition condition, CallbackListener listener) {
        post("getMobileyeAssessmentData", listener, "condition", condition);
    }

    public void getDrivingSourceData(Condition condition, CallbackListener listener) {
        post("getDrivingSourceData", listener, "condition", condition);
    }

    public void getDrivingBehaviorLineData(Condition condition, CallbackListener listener) {
        post("getDrivingBehaviorLineData", listener, "condition", condition);
    }

    public void getMobileyePieData(Condition condition, CallbackListener listener) {
        post("getMobileyePieData", listener, "condition", condition);
    }

    public void getMobileyeColumnData(Condition condition, CallbackListener listener) {
        post("getMobileyeColumnData", listener, "condition", condition);
    }

    public void getSetting(String securityAccount, CallbackListener listener) {
        post("getSetting", listener, "securityAccount", securityAccount);
    }

    public void updateSetting(String securityAccount, String level1, String level2, String level3, String level4, CallbackListener listener) {
        post("updateSetting", listener, "securityAccount", securityAccount, "level1", level1, "level2", level2, "level3", level3, "level4", level4);
    }
}
