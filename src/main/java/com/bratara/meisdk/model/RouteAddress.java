package com.bratara.meisdk.model;

public class RouteAddress {
    private String apiUrl;
    private String port;
    private String picPath;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getPort() {
        return port;
    }

    public String getPicPath() {
        return picPath;
    }
}
