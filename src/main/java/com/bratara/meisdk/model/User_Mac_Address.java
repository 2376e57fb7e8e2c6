package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A WiFi access point (MAC) a user has placed at a named point, with a radius in metres.
 */
public class User_Mac_Address implements Serializable {
    private int userMacAddressId;
    private String userAccount;
    private String userAccountSec;
    private String loginAccount;
    private String mac;
    private String address;
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private Date settime;

    public int getUserMacAddressId() {
        return userMacAddressId;
    }

    public void setUserMacAddressId(int userMacAddressId) {
        this.userMacAddressId = userMacAddressId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserAccountSec() {
        return userAccountSec;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setSettime(Date settime) {
        this.settime = settime;
    }

    /** Keys are the field names; settime is epoch milliseconds. Bad text gives the entries read so far. */
    public static List<User_Mac_Address> getInstanceList(String json) {
        List<User_Mac_Address> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                User_Mac_Address info = new User_Mac_Address();
                info.userMacAddressId = object.optInt("userMacAddressId");
                info.userAccount = object.optString("userAccount");
                info.userAccountSec = object.optString("userAccountSec");
                info.loginAccount = object.optString("loginAccount");
                info.mac = object.optString("mac");
                info.address = object.optString("address");
                info.latitude = object.optDouble("latitude", 0);
                info.longitude = object.optDouble("longitude", 0);
                info.radius = object.optInt("radius");
                info.settime = new Date(object.optLong("settime"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        return userMacAddressId + "";
    }
}
