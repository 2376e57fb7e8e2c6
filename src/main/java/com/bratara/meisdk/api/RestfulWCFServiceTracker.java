package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.AlarmDefineInfo;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.StatusDefineInfo;
import java.util.List;

/** Trackers of the account, their last locations, parameters and definitions. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceTracker extends HTTPRemote {
    public void getTrackerList(String securityAccount, CallbackListener listener) {
        post("getTrackerList", listener, "securityAccount", securityAccount);
    }

    public void getGEOTrackerList(String securityAccount, CallbackListener listener) {
        post("getGEOTrackerList", listener, "securityAccount", securityAccount);
    }

    public void getTracker(String imei, CallbackListener listener) {
        post("getTracker", listener, "imei", imei);
    }

    public void getTypeList(String securityAccount, CallbackListener listener) {
        post("getTypeList", listener, "securityAccount", securityAccount);
    }

    public void getSupportTireDevices(String securityAccount, CallbackListener listener) {
        post("getSupportTireDevices", listener, "securityAccount", securityAccount);
    }

    public void getMultiTrackerOnlineStateFromUserAndType(String securityAccount, int type, CallbackListener listener) {
        post("getMultiTrackerOnlineStateFromUserAndType", listener, "securityAccount", securityAccount, "type", type);
    }

    public void getSelectedTrackerLastInfoByGZIP(String securityAccount, List<CompareLastLocationInfo> trackers, CallbackListener listener) {
        post("getSelectedTrackerLastInfoByGZIP", listener, "securityAccount", securityAccount, "trackers", trackers);
    }

    public void getSelectedTrackerLastInfoOriginal(String securityAccount, List<CompareLastLocationInfo> trackers, CallbackListener listener) {
        post("getSelectedTrackerLastInfoOriginal", listener, "securityAccount", securityAccount, "trackers", trackers);
    }

    public void addNew(SimpleTrackerInfo tracker, String parentSec, CallbackListener listener) {
        post("addNew", listener, "tracker", tracker, "parentSec", parentSec);
    }

    public void addOld(String fatherAccount, String imei, String password, String sim, CallbackListener listener) {
        post("addOld", listener, "fatherAccount", fatherAccount, "imei", imei, "password", password, "sim", sim);
    }

    public void removeTracker(String imei, String fatherAccount, CallbackListener listener) {
        post("removeTracker", listener, "imei", imei, "fatherAccount", fatherAccount);
    }

    public void updateImei(String imei, String newImei, CallbackListener listener) {
        post("updateImei", listener, "imei", imei, "newImei", newImei);
    }

    public void updateTrackerInfoSingleField(String securityAccount, String imei, String field, String value, CallbackListener listener) {
        post("updateTrackerInfoSingleField", listener, "securityAccount", securityAccount, "imei", imei, "field", field, "value", value);
    }

    public void changePassword(String imei, String oldPassword, String newPassword, CallbackListener listener) {
        post("changePassword", listener, "imei", imei, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public void completeAlarm(String imei, String deviceId, CallbackListener listener) {
        post("completeAlarm", listener, "imei", imei, "deviceId", deviceId);
    }

    public void getCommands(String imeis, String securityAccount, CallbackListener listener) {
        post("getCommands", listener, "imeis", imeis, "securityAccount", securityAccount);
    }

    public void getDeviceParam(String imei, CallbackListener listener) {
        post("getDeviceParam", listener, "imei", imei);
    }

    public void getEEPWiFiParam(String imei, CallbackListener listener) {
        post("getEEPWiFiParam", listener, "imei", imei);
    }

    public void getPlan2(String imei, CallbackListener listener) {
        post("getPlan2", listener, "imei", imei);
    }

    public void getEventDefineList(Condition condition, CallbackListener listener) {
        post("getEventDefineList", listener, "condition", condition);
    }

    public void addNewDefineEvent(AlarmDefineInfo define, CallbackListener listener) {
        post("addNewDefineEvent", listener, "define", define);
    }

    public void editDefineEvent(AlarmDefineInfo define, CallbackListener listener) {
        post("editDefineEvent", listener, "define", define);
    }

    public void removeDefineEvent(String id, CallbackListener listener) {
        post("removeDefineEvent", listener, "id", id);
    }

    public void getSensorDefineList(Condition condition, CallbackListener listener) {
        post("getSensorDefineList", listener, "condition", condition);
    }

    public void addNewDefineSensor(SensorDefineInfo define, CallbackListener listener) {
        post("addNewDefineSensor", listener, "define", define);
    }

    public void editDefineSensor(SensorDefineInfo define, CallbackListener listener) {
        post("editDefineSensor", listener, "define", define);
    }

    public void removeDefineSensor(String id, CallbackListener listener) {
        post("removeDefineSensor", listener, "id", id);
    }

    public void getStatusDefineList(Condition condition, CallbackListener listener) {
        post("getStatusDefineList", listener, "condition", condition);
    }

    public void addNewDefineStatus(StatusDefineInfo define, CallbackListener listener) {
        post("addNewDefineStatus", listener, "define", define);
    }

    public void editDefineStatus(StatusDefineInfo define, CallbackListener listener) {
        post("editDefineStatus", listener, "define", define);
    }

    public void removeDefineState(String id, CallbackListener listener) {
        post("removeDefineState", listener, "id", id);
    }
}
