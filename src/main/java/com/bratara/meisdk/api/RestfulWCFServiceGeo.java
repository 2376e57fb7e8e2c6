package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.Mobile_Geofence;

/** Geofences, their bindings to trackers and GSM base stations. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceGeo extends HTTPRemote {
    public void getGeofenceList(ManageCondition condition, CallbackListener listener) {
        post("getGeofenceList", listener, "condition", condition);
    }

    public void getGeofenceInfo(int vertexId, CallbackListener listener) {
        post("getGeofenceInfo", listener, "vertexId", vertexId);
    }

    public void addNewGeofence(String name, String securityAccount, String type, String vertexData, CallbackListener listener) {
        post("addNewGeofence", listener, "name", name, "securityAccount", securityAccount, "type", type, "vertexData", vertexData);
    }

    public void editGeofence(String vertexId, String type, String name, String vertexData, CallbackListener listener) {
        post("editGeofence", listener, "vertexId", vertexId, "type", type, "name", name, "vertexData", vertexData);
    }

    public void deleteGeofenceInfo(String vertexIds, String securityAccount, CallbackListener listener) {
        post("deleteGeofenceInfo", listener, "vertexIds", vertexIds, "securityAccount", securityAccount);
    }

    public void getGeofenceRelationshipList(Condition condition, CallbackListener listener) {
        post("getGeofenceRelationshipList", listener, "condition", condition);
    }

    public void addNewGeofenceRelationShip(String imeis, String vertexIds, boolean enterAlarm, boolean exitAlarm, CallbackListener listener) {
        post("addNewGeofenceRelationShip", listener, "imeis", imeis, "vertexIds", vertexIds, "enterAlarm", enterAlarm, "exitAlarm", exitAlarm);
    }

    public void deleteGeofenceShip(String ids, String securityAccount, CallbackListener listener) {
        post("deleteGeofenceShip", listener, "ids", ids, "securityAccount", securityAccount);
    }

    public void getStudentGeofenceList(Condition condition, CallbackListener listener) {
        post("getStudentGeofenceList", listener, "condition", condition);
    }

    public void getMobileGeofence(String securityAccount, CallbackListener listener) {
        post("getMobileGeofence", listener, "securityAccount", securityAccount);
    }

    public void addNewMobileGeofence(Mobile_Geofence geofence, CallbackListener listener) {
        post("addNewMobileGeofence", listener, "geofence", geofence);
    }

    public void updateMobileGeofence(Mobile_Geofence geofence, CallbackListener listener) {
        post("updateMobileGeofence", listener, "geofence", geofence);
    }

    public void getGSMInfoFromServer(String baseId, boolean isGoogle, CallbackListener listener) {
        post("getGSMInfoFromServer", listener, "baseId", baseId, "isGoogle", isGoogle);
    }
}
