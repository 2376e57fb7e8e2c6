package com.bratara.meisdk.model;

public class AddressInfo {
    private String province;
    private String city;
    private String street;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFormattedAddress() {
        String address = "";
        for (String part : new String[]{province, city, street}) {
            if (part != null) address += part;
        }
        return address;
    }

    public boolean isOK() {
        return !getFormattedAddress().isEmpty();
    }
}
