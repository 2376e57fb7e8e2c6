package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged report envelope {"state","imei","value":[..],"currentPage","hasMore","totalCount"}, plus
 * the chart series "headerValue" / "headerValuePlus" where a report has one. Filled by JsonTools.
 */
public class ReportInfo<T> {
    private boolean state;
    private String imei;
    private String message;
    private List<T> value = new ArrayList<>();
    private int currentPage;
    private boolean hasMore;
    private int totalCount;
    private List<IChart> headerValue = new ArrayList<>();
    private List<IChartPlus> headerValuePlus = new ArrayList<>();

    public boolean isState() {
        return state;
    }

    public String getImei() {
        return imei;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getValue() {
        return value;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<IChart> getHeaderValue() {
        return headerValue;
    }

    public List<IChartPlus> getHeaderValuePlus() {
        return headerValuePlus;
    }
}
