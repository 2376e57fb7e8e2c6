/*
 * Tracks one tracker's firmware update: current and target firmware version strings, a progress
 * code drawn from the OTA_PROGRESS constants, a separate progress value, and cancel and execute
 * flags. isLastVersion compares the version part of the current and target strings to decide
 * whether any update is pending. For list display, the header is the tracker type name and
 * toString returns the sssId.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * 固件信息
 */

public class OTAInfo implements Serializable, IHeader {
    private String trackerName;
    private String trackerTypeName;
    private int trackerTypeId;
    private int trueTypeId;
    private String firmwareVer;
    /**
     * Starts at -1, which equals OTA_PROGRESS_READY.
     */
    private int progress = -1;
    private String firmwareToVer;
    private String sssId;
    private int progressValue;
    private boolean isDoingCancel = false;
    private boolean isExcute = false;

    public boolean isDoingCancel() {
        return isDoingCancel;
    }

    public void setIsDoingCancel(boolean isDoingCancel) {
        this.isDoingCancel = isDoingCancel;
    }

    public void setProgressValue(int progressValue){
        this.progressValue = progressValue;
    }
    public int getProgressValue() {
        return progressValue;
    }

    public boolean isExcute() {
        return isExcute;
    }

    public void setIsExcute(boolean isExcute) {
        this.isExcute = isExcute;
    }

    @Override
    public String getHeadExpression() {
        // Uses the tracker type name as the header, so items of the same type share a header.
        return trackerTypeName;
    }

    @Override
    public String toString() {
        // Returns sssId, which is null until setSssId is called.
        return sssId;
    }

    public int getTrackerTypeId() {
        return trackerTypeId;
    }

    public int getTrueTypeId() {
        return trueTypeId;
    }

    public String getFirmwareToVer() {
        return firmwareToVer;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public String getSssId() {
        return sssId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getTrackerTypeName() {
        return trackerTypeName;
    }

    public void setFirmwareToVer(String firmwareToVer) {
        this.firmwareToVer = firmwareToVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setSssId(String sssId) {
        this.sssId = sssId;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrackerTypeId(int trackerTypeId) {
        this.trackerTypeId = trackerTypeId;
    }

    public void setTrackerTypeName(String trackerTypeName) {
        this.trackerTypeName = trackerTypeName;
    }

    public void setTrueTypeId(int trueTypeId) {
        this.trueTypeId = trueTypeId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Progress codes are not one contiguous range: most lie between -1 and 10, while 44 and 88
     * fall outside it, so code must match exact values rather than compare ranges.
     */
    public static final int OTA_PROGRESS_CHECK_FILE = 1;
    public static final int OTA_PROGRESS_CONNECT_SERVER = 2;
    public static final int OTA_PROGRESS_UPDATING = 3;
    public static final int OTA_PROGRESS_UPDATE_FAILED = 4;
    public static final int OTA_PROGRESS_UPDATE_SUCCEED = 5;
    public static final int OTA_PROGRESS_UPDATE_READ_VERSION_SUCCEED = 88;
    public static final int OTA_PROGRESS_UPDATE_WRITTING = 44;
    public static final int OTA_PROGRESS_UPDATE_CANCEL_SUCCEED = 6;
    public static final int OTA_PROGRESS_UPDATE_CANCEL_FAILED = 7;
    public static final int OTA_PROGRESS_LAST = 10;
    public static final int OTA_PROGRESS_UPDATE_READ_VERSION = 8;
    public static final int OTA_PROGRESS_OFFLINE = 9;
    public static final int OTA_PROGRESS_START = 0;
    public static final int OTA_PROGRESS_READY = -1;

    public boolean isLastVersion() {
        //当前固件是否已是最新版本
        boolean isLatest = true;
        // A null target, or the literal text "null", counts as already up to date.
        if (firmwareToVer != null&&!firmwareToVer.equals("null")) {

            // Takes the second underscore-separated segment of each version, lowercases it, keeps
            // the text from its first "v" onward and removes ".ota". For example, "X_V1.2.ota"
            // becomes "v1.2". Both strings need at least two segments and a "v" in the second one,
            // otherwise an index exception is thrown; a null firmwareVer throws
            // NullPointerException.
            String[] strings = firmwareToVer.split("_");
            String f1 = strings[1];
            f1 = f1.toLowerCase();
            String ver = firmwareVer;
            String[] Stringarrays = ver.split("_");
            String V1 = Stringarrays[1];
            V1 = V1.toLowerCase();
            f1 = f1.substring(f1.indexOf("v"), f1.length());
            f1 = f1.replace(".ota", "");

            V1 = V1.substring(V1.indexOf("v"), V1.length());
            V1 = V1.replace(".ota", "");

            // Matching version parts mean the device is already on the latest version.
            if (f1.equals(V1)) {
                isLatest = true;
            } else {
                // When the version parts differ, the result is latest only if the full target
                // string contains the full current string. For example, target "A_v2.ota" and
                // current "A_v1.ota" give "v2" versus "v1", no containment, and therefore false.
                if (getFirmwareToVer() != null && !getFirmwareToVer().equals("null")) {
                    boolean isContains = getFirmwareToVer().indexOf(getFirmwareVer()) < 0;
                    isLatest = isContains ? false : true;
                }
            }
        }
        return isLatest;
    }

}
