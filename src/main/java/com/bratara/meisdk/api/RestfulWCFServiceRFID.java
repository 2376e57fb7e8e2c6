package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.ManageCondition;

/** RFID cards of drivers. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceRFID extends HTTPRemote {
    public void getRFIDList(ManageCondition condition, CallbackListener listener) {
        post("getRFIDList", listener, "condition", condition);
    }

    public void addNewRFID(String rfid, String driverId, int count, String securityAccount, CallbackListener listener) {
        post("addNewRFID", listener, "rfid", rfid, "driverId", driverId, "count", count, "securityAccount", securityAccount);
    }

    public void removeRFID(String rfid, String securityAccount, int driverRFIDId, CallbackListener listener) {
        post("removeRFID", listener, "rfid", rfid, "securityAccount", securityAccount, "driverRFIDId", driverRFIDId);
    }
}
