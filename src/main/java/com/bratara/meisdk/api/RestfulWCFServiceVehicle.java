package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.meisdk.model.VehicleInfo;
import java.io.File;

/** Vehicles, maintenance and the vehicle reports; pictures are at getUrl()/Picture/{carId}. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceVehicle extends HTTPRemote {
    public void getVehicleList(Condition condition, CallbackListener listener) {
        post("getVehicleList", listener, "condition", condition);
    }

    public void getVehicle(String carId, String securityAccount, CallbackListener listener) {
        post("getVehicle", listener, "carId", carId, "securityAccount", securityAccount);
    }

    public void addNewVehicle(VehicleInfo vehicle, String securityAccount, File picture, CallbackListener listener) {
        post("addNewVehicle", listener, "vehicle", vehicle, "securityAccount", securityAccount, "picture", picture);
    }

    public void editVehicle(VehicleInfo vehicle, File picture, CallbackListener listener) {
        post("editVehicle", listener, "vehicle", vehicle, "picture", picture);
    }

    public void removeVehicles(String carIds, String securityAccount, CallbackListener listener) {
        post("removeVehicles", listener, "carIds", carIds, "securityAccount", securityAccount);
    }

    public void getMaintenanceList(Condition condition, CallbackListener listener) {
        post("getMaintenanceList", listener, "condition", condition);
    }

    public void getMaintenanceListForAllTracker(Condition condition, CallbackListener listener) {
        post("getMaintenanceListForAllTracker", listener, "condition", condition);
    }

    public void addMaintenance(MaintenanceForAllInfo maintenance, CallbackListener listener) {
        post("addMaintenance", listener, "maintenance", maintenance);
    }

    public void editMaintenance(MaintenanceForAllInfo maintenance, CallbackListener listener) {
        post("editMaintenance", listener, "maintenance", maintenance);
    }

    public void deleteMaintenance(String imei, CallbackListener listener) {
        post("deleteMaintenance", listener, "imei", imei);
    }

    public void getTirePosData(String imei, CallbackListener listener) {
        post("getTirePosData", listener, "imei", imei);
    }

    public void getSpeedLineData(Condition condition, CallbackListener listener) {
        post("getSpeedLineData", listener, "condition", condition);
    }

    public void getSpeedPieData(Condition condition, CallbackListener listener) {
        post("getSpeedPieData", listener, "condition", condition);
    }

    public void getParkingData(Condition condition, CallbackListener listener) {
        post("getParkingData", listener, "condition", condition);
    }

    public void getJourneyData(Condition condition, CallbackListener listener) {
        post("getJourneyData", listener, "condition", condition);
    }

    public void getTripData(Condition condition, CallbackListener listener) {
        post("getTripData", listener, "condition", condition);
    }

    public void getHistoryRecapData(Condition condition, CallbackListener listener) {
        post("getHistoryRecapData", listener, "condition", condition);
    }

    public void getIOStatusList(Condition condition, CallbackListener listener) {
        post("getIOStatusList", listener, "condition", condition);
    }

    public void getIdlingList(Condition condition, CallbackListener listener) {
        post("getIdlingList", listener, "condition", condition);
    }

    public void getOverSpeedList(Condition condition, CallbackListener listener) {
        post("getOverSpeedList", listener, "condition", condition);
    }

    public void getGPRSMessage(Condition condition, CallbackListener listener) {
        post("getGPRSMessage", listener, "condition", condition);
    }

    public void getVehicleDriverRFIDList(Condition condition, CallbackListener listener) {
        post("getVehicleDriverRFIDList", listener, "condition", condition);
    }

    public void getFuelConsumptionSummaryData(Condition condition, CallbackListener listener) {
        post("getFuelConsumptionSummaryData", listener, "condition", condition);
    }

    public void getTravalSummaryData(Condition condition, CallbackListener listener) {
        post("getTravalSummaryData", listener, "condition", condition);
    }

    public void getDangerousDrivingDistanceInfoReport(Condition condition, CallbackListener listener) {
        post("getDangerousDrivingDistanceInfoReport", listener, "condition", condition);
    }

    public void getDangerousDrivingSourceData(Condition condition, CallbackListener listener) {
        post("getDangerousDrivingSourceData", listener, "condition", condition);
    }

    public void getDangerousDrivingOdometerData(Condition condition, CallbackListener listener) {
        post("getDangerousDrivingOdometerData", listener, "condition", condition);
    }

    public void getVPCReport(Condition condition, CallbackListener listener) {
        post("getVPCReport", listener, "condition", condition);
    }
}
