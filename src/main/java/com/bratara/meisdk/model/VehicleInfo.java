package com.bratara.meisdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

public class VehicleInfo implements Serializable {
    private int carId;
    private String licensePlate;
    private String chassisNumber;
    private String carType;
    private int carModelId;
    private String color;
    private String engineNumber;
    private String sssid;
    private String trackerName;
    private int driverId;
    private String driverName;
    private Date buyDate;
    private byte[] vehiclePic;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getCarModelId() {
        return carModelId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getSssid() {
        return sssid;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public Date getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Date buyDate) {
        this.buyDate = buyDate;
    }

    /** The picture is kept as PNG bytes, as UserInfo keeps its icon, because Bitmap is not Serializable. */
    public Bitmap getVehiclePic() {
        return vehiclePic == null ? null : UserInfo.getBitmap(vehiclePic);
    }

    @Override
    public String toString() {
        return carId + "";
    }
}
