package com.bratara.meisdk.model;

import org.json.JSONObject;

/**
 * The four risk-score limits that colour the driving risk charts.
 */
public class MobileyeSetting {
    private int level1;
    private int level2;
    private int level3;
    private int level4;

    public int getLevel1() {
        return level1;
    }

    public int getLevel2() {
        return level2;
    }

    public int getLevel3() {
        return level3;
    }

    public int getLevel4() {
        return level4;
    }

    /** Keys "level1".."level4"; a missing one stays 0. */
    public static MobileyeSetting getInstance(String json) {
        MobileyeSetting info = new MobileyeSetting();
        try {
            JSONObject object = new JSONObject(json);
            info.level1 = object.optInt("level1");
            info.level2 = object.optInt("level2");
            info.level3 = object.optInt("level3");
            info.level4 = object.optInt("level4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
