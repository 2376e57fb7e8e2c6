package com.bratara.meisdk.model;

import java.util.Date;

public class MediaInfo {
    private int mediaId;
    private String sid;
    private String name;
    private Date time;

    public int getMediaId() {
        return mediaId;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public Date getTime() {
        return time;
    }
}
