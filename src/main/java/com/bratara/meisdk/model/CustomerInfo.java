package com.bratara.meisdk.model;

public class CustomerInfo {
    private String customerCompany;
    private String customerTitle;
    private String customerContact;
    private String customerPhone;
    private String customerAddr;

    public String getCustomerCompany() {
        return customerCompany;
    }

    public String getCustomerTitle() {
        return customerTitle;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }
}
