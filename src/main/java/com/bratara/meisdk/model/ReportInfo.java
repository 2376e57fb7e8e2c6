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

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<T> getValue() { return value; }
    public void setValue(List<T> value) { this.value = value; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<IChart> getHeaderValue() { return headerValue; }
    public void setHeaderValue(List<IChart> headerValue) { this.headerValue = headerValue; }
    public List<IChartPlus> getHeaderValuePlus() { return headerValuePlus; }
    public void setHeaderValuePlus(List<IChartPlus> headerValuePlus) { this.headerValuePlus = headerValuePlus; }
}
