package com.bratara.meisdk.model;

import java.util.Date;

public class TransferInfo {
    private Date buyTime;
    private int buyDayValue;

    public Date getBuyTime() {
        return buyTime;
    }

    public int getBuyDayValue() {
        return buyDayValue;
    }
}
