package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video state of one MDVR channel (channels count from 1).
 */
public class VideoStatusInfo {
    private int channel;
    private boolean videolost;
    private boolean videooffline;

    public int getChannel() {
        return channel;
    }

    public boolean isVideolost() {
        return videolost;
    }

    public boolean isVideooffline() {
        return videooffline;
    }

    /** Keys "channel", "videolost", "videooffline". Bad text gives the channels read so far. */
    public static List<VideoStatusInfo> getInstanceList(String json) {
        List<VideoStatusInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                VideoStatusInfo info = new VideoStatusInfo();
                info.channel = object.optInt("channel");
                info.videolost = object.optBoolean("videolost");
                info.videooffline = object.optBoolean("videooffline");
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
