/*
 * Turns raw report values into localized "label:value" strings, such as speed, direction or GSM
 * signal level. The text comes from Android string resources through one static Context. init must
 * run first: until it has, every text lookup returns "" and getDescWithUnit returns "". Direction
 * and signal numbers are bucketed into named ranges by private helpers.
 */
package com.bratara.meisdk.common;

import android.content.Context;

import com.bratara.meisdk.R;

public class UnitTools {
    /**
     * Set only by the first init call; later calls keep the first Context.
     */
    private static Context context;

    public final static int UNITTYPE_SPEED = 1;
    public final static int UNITTYPE_SATELLITE_NUMBER = 2;
    public final static int UNITTYPE_DIRECTION = 3;
    public final static int UNITTYPE_ADDRESS = 4;
    public final static int UNITTYPE_GSMSIGNAL = 5;
    public final static int UNITTYPE_LOCATETYPE = 6;
    public final static int UNITTYPE_JOURNEY = 7;

    private static UnitTools instance = null;

    /**
     * Lazy singleton. The instance itself holds no state; the static context is what the other
     * methods need.
     */
    public static UnitTools init(Context newContext) {

        if (null == instance) {

            instance = new UnitTools();

            // Assigned only inside the null check, so a second init with a different Context has
            // no effect.
            context = newContext;
        }

        return instance;
    }

    /**
     * Falls back to "" when init has not run, instead of failing.
     */
    private static String getTxt(int id) {
        if (null != context) {
            return context.getText(id).toString();
        } else {
            return "";
        }
    }

    /**
     * 区分 单位类型 1是km/h , 2是次数, 3是角度,4是字符串，5:GSM信号，6：定位类型，7：里程
     */
    public static String getDescWithUnit(int type, Object originalValue) {
        // For example, UNITTYPE_SPEED with 60 gives the speed label + ":60km/h". An unknown type
        // gives "".
        if (null != context) {
            switch (type) {
                case UNITTYPE_SPEED:
                    return getTxt(R.string.rpt_item_desc_speed) + ":" + originalValue.toString() + "km/h";
                case UNITTYPE_SATELLITE_NUMBER:
                    return getTxt(R.string.rpt_item_desc_satellitenumber) + ":" + originalValue.toString();
                case UNITTYPE_DIRECTION:
                    // The value must parse as an int; "45" gives the north-east text, and "45.0"
                    // throws NumberFormatException.
                    return getTxt(R.string.rpt_item_desc_direction) + ":" + getDirectionDesc(Integer.parseInt(originalValue.toString()));
                case UNITTYPE_ADDRESS:
                    return getTxt(R.string.rpt_item_desc_address) + ":" + originalValue.toString();
                case UNITTYPE_GSMSIGNAL:
                    return getTxt(R.string.rpt_item_desc_gsmsignal) + ":" + getGSMSignalDesc(Integer.parseInt(originalValue.toString()));
                case UNITTYPE_LOCATETYPE:
                    // Only a case-insensitive "true" counts as GPS; any other text shows "GSM".
                    return getTxt(R.string.rpt_item_desc_locatetype) + ":" + (Boolean.parseBoolean(originalValue.toString()) ? "GPS" : "GSM");
                case UNITTYPE_JOURNEY:
                    return getTxt(R.string.rpt_item_desc_journey) + ":" + originalValue.toString() + "km";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    private static String getGSMSignalDesc(int GSMSingal) {
        String gsmSignalDesc = getTxt(R.string.gsm_level_none);
        // Bands: 25 and up best, 18–24 good, 12–17 normal, 6–11 bad, below 6 (negatives included)
        // none. For example, 20 gives good.
        if (GSMSingal >= 25)
            gsmSignalDesc = getTxt(R.string.gsm_level_best);
        else if (GSMSingal < 25 && GSMSingal >= 18)
            gsmSignalDesc = getTxt(R.string.gsm_level_good);
        else if (GSMSingal < 18 && GSMSingal >= 12)
            gsmSignalDesc = getTxt(R.string.gsm_level_normal);
        else if (GSMSingal < 12 && GSMSingal >= 6)
            gsmSignalDesc = getTxt(R.string.gsm_level_bad);
        else
            gsmSignalDesc = getTxt(R.string.gsm_level_none);

        return gsmSignalDesc;
    }

    private static String getDirectionDesc(int direction) {
        // The ranges below cover every int, so this starting value is always replaced. Each sector
        // is 45 degrees centred on a compass point: 100 gives east. North takes both ends, so 350,
        // -10 and 400 all give north.
        String directionDesc = getTxt(R.string.direction_east);
        if ((direction >= 337.5) || (direction < 22.5))
            directionDesc = getTxt(R.string.direction_north);
        else if ((direction >= 22.5) && (direction < 67.5))
            directionDesc = getTxt(R.string.direction_north_east);
        else if ((direction >= 67.5) && (direction < 112.5))
            directionDesc = getTxt(R.string.direction_east);
        else if ((direction >= 112.5) && (direction < 157.5))
            directionDesc = getTxt(R.string.direction_south_east);
        else if ((direction >= 157.5) && (direction < 202.5))
            directionDesc = getTxt(R.string.direction_south);
        else if ((direction >= 202.5) && (direction < 247.5))
            directionDesc = getTxt(R.string.direction_south_west);
        else if ((direction >= 247.5) && (direction < 292.5))
            directionDesc = getTxt(R.string.direction_west);
        else if ((direction >= 292.5) && (direction < 337.5))
            directionDesc = getTxt(R.string.direction_north_west);

        return directionDesc;
    }
}
