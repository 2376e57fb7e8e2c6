package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ExtendSensorInfo;
import com.bratara.meisdk.model.FuelSensorInfo;

/** Sensor definitions and data, fuel types, fuel and temperature sensors. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceSensor extends HTTPRemote {
    public void getDeviceSensorDefine(String imei, CallbackListener listener) {
        post("getDeviceSensorDefine", listener, "imei", imei);
    }

    public void getSensorData(Condition condition, CallbackListener listener) {
        post("getSensorData", listener, "condition", condition);
    }

    public void getSensorAvgData(Condition condition, CallbackListener listener) {
        post("getSensorAvgData", listener, "condition", condition);
    }

    public void getFuelTypeList(String securityAccount, String key, CallbackListener listener) {
        post("getFuelTypeList", listener, "securityAccount", securityAccount, "key", key);
    }

    public void addNewFuelType(String name, String price, String securityAccount, CallbackListener listener) {
        post("addNewFuelType", listener, "name", name, "price", price, "securityAccount", securityAccount);
    }

    public void editFuelType(String name, String price, String fuelTypeIdSec, CallbackListener listener) {
        post("editFuelType", listener, "name", name, "price", price, "fuelTypeIdSec", fuelTypeIdSec);
    }

    public void removeFuelType(String fuelTypeIdSec, CallbackListener listener) {
        post("removeFuelType", listener, "fuelTypeIdSec", fuelTypeIdSec);
    }

    public void getFuelSensorList(Condition condition, CallbackListener listener) {
        post("getFuelSensorList", listener, "condition", condition);
    }

    public void addNewFuelSensor(FuelSensorInfo sensor, CallbackListener listener) {
        post("addNewFuelSensor", listener, "sensor", sensor);
    }

    public void editFuelSensor(FuelSensorInfo sensor, CallbackListener listener) {
        post("editFuelSensor", listener, "sensor", sensor);
    }

    public void removeFuelSensors(String ids, CallbackListener listener) {
        post("removeFuelSensors", listener, "ids", ids);
    }

    public void getTemperature(Condition condition, CallbackListener listener) {
        post("getTemperature", listener, "condition", condition);
    }

    public void editTemSensor(ExtendSensorInfo sensor, String securityAccount, CallbackListener listener) {
        post("editTemSensor", listener, "sensor", sensor, "securityAccount", securityAccount);
    }

    public void removeTemperatureSensors(String id, CallbackListener listener) {
        post("removeTemperatureSensors", listener, "id", id);
    }
}
