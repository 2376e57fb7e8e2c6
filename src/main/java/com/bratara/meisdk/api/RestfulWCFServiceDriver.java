package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.ManageCondition;
import java.io.File;

/** Drivers of the account; their photos are at getUrl()/Picture/{driverId}. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceDriver extends HTTPRemote {
    public void getDriverList(ManageCondition condition, String securityAccount, CallbackListener listener) {
        post("getDriverList", listener, "condition", condition, "securityAccount", securityAccount);
    }

    public void getDriver(String driverId, CallbackListener listener) {
        post("getDriver", listener, "driverId", driverId);
    }

    public void getDriverByImei(String imei, CallbackListener listener) {
        post("getDriverByImei", listener, "imei", imei);
    }

    public void addDriver(DriverInfo driver, String securityAccount, File photo, CallbackListener listener) {
        post("addDriver", listener, "driver", driver, "securityAccount", securityAccount, "photo", photo);
    }

    public void editDriver(DriverInfo driver, String securityAccount, File photo, CallbackListener listener) {
        post("editDriver", listener, "driver", driver, "securityAccount", securityAccount, "photo", photo);
    }

    public void removeDrivers(String driverIds, String securityAccount, CallbackListener listener) {
        post("removeDrivers", listener, "driverIds", driverIds, "securityAccount", securityAccount);
    }
}
