/*
 * Holds one row of a statistics report: the tracker name, a second display line, and an array of
 * any number of further column values. Three constructors cover the empty row, a row without a
 * second line, and a fully specified row.
 */
package com.bratara.meisdk.model;

/**
 * 统计报表信息
 */

public class ReportDataInfo {
    private String trackerName;//设备名称
    private String trackerInfo2;//第二行显示信息
    private String[] otherInfos;//不固定其他内容

    /**
     * The no-argument constructor leaves every field non-null: two empty strings and an empty
     * array.
     */
    public ReportDataInfo() {
        this.trackerName = "";
        this.trackerInfo2 = "";
        this.otherInfos = new String[]{};
    }

    public ReportDataInfo(String trackerName, String[] otherInfos) {
        // The second line defaults to ""; the name and the array are stored exactly as passed,
        // including null.
        this.trackerInfo2 = "";
        this.trackerName = trackerName;
        this.otherInfos = otherInfos;
    }

    public ReportDataInfo(String trackerName, String trackerInfo2, String[] otherInfos) {
        this.trackerName = trackerName;
        this.trackerInfo2 = trackerInfo2;
        this.otherInfos = otherInfos;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getTrackerName() {
        return trackerName;
    }

    /**
     * 设置设备名称
     *
     * @param trackerName
     */
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * 获取第二行信息
     *
     * @return
     */
    public String getTrackerInfo2() {
        return trackerInfo2;
    }

    /**
     * 设置第二行信息
     *
     * @param trackerInfo2
     */
    public void setTrackerInfo2(String trackerInfo2) {
        this.trackerInfo2 = trackerInfo2;
    }

    /**
     * 获取其他内容
     *
     * @return
     */
    public String[] getOtherInfos() {
        // Returns the stored array itself, so changing its elements changes this row.
        return otherInfos;
    }

    /**
     * 设置其他内容
     *
     * @param otherInfos
     */
    public void setOtherInfos(String[] otherInfos) {
        this.otherInfos = otherInfos;
    }
}
