package com.bratara.meisdk.model;

public class SpeedDistributing {
    private String speedSegment;
    private int total;

    public String getSpeedSegment() {
        return speedSegment;
    }

    public int getTotal() {
        return total;
    }
}
