/*
 * Stores and reads app settings as key/value pairs in Android SharedPreferences, and reads boolean
 * flags from the app's manifest meta-data. The constructor captures the package name, the
 * application info and the default "SP" preferences file; every getter and setter then appends "_"
 * plus the package name to the caller's key before touching storage. So "auto_login" in an app
 * "com.x" is stored as "auto_login_com.x". The string constants are the base keys callers pass in.
 * Writes use commit(), so each setter blocks until the value is saved to disk.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Each instance is bound to one Context and one package-name suffix, fixed at construction.
 */
public class SettingTools {
    /**
     * Used to open the named preference files in the set methods and to reach the PackageManager.
     */
    private Context mContext;

    /**
     * Suffix appended to every key, so one key name maps to a separate entry per package.
     */
    private String pgName;

    /**
     * Login methods with a numeric code from getValue() and a lowercase label from getName().
     */
    public enum LoginType {
        Normal(0),
        QQ(1),
        Weixin(2),
        Weibo(3);

        private int value;

        LoginType(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps the numeric code back to a label, e.g. Weixin(2) gives "weixin". All four constants
         * are covered, so the empty fallback is not reached for them.
         */
        public String getName() {
            String result = "";

            if (value == 0) result = "common";
            else if (value == 1) result = "qq";
            else if (value == 2) result = "weixin";
            else if (value == 3) result = "weibo";

            return result;
        }
    }

    /**
     * Filled with GET_META_DATA so that getBoolMetaData can read manifest entries; it stays null
     * if the lookup throws.
     */
    private ApplicationInfo applicationInfo;

    public static final String SETTING_LANGUAGE1 = "app_system_language";
    public static final String SETTING_UNIT_TEMP = "app_system_unit_temp";
    public static final String SETTING_UNIT_TIRE = "app_system_unit_tire";
    public static final String SETTING_UNIT_JOURNEY = "app_system_unit_journey";
    public static final String SETTING_MAP = "system_map";
    public static final String SETTING_AIR_QULITY = "air_qulity";
    public static final String SETTING_REVERSE_ADDRESS = "reverse_address";
    public static final String SETTING_SHOW_UPDATE = "system_show_update";
    public static final String SETTING_SERVER_CODE = "server_code";
    public static final String SETTING_PAYEND = "PAYEND";
    public static final String SETTING_FACTORY_MODE = "factory_mode";

    public static final String SETTING_INTERVAL = "search_interval";
    public static final String SETTING_CLUSTER = "marker_cluster";
    public static final String SETTING_ALARM_VOICE = "alarm_voice";
    public static final String SETTING_SELECTITEM_HISTORY = "history_item_plus";
    public static final String SETTING_SELECTITEM_POI_NEW = "selected_show_poi";
    public static final String SETTING_GSM_LOCATE = "gsm_locate";
    public static final String SETTING_SHOW_ONEMAP = "show_onemap";
    public static final String SETTING_SHOW_OSM = "show_osm";
    public static final String SETTING_SKIP_DOWNLOAD_CENTERCITY = "skip_download_center_city_3";
    public static final String SETTING_SKIP_SET_EASY_ACCOUNT = "skip_easy_account";
    public static final String SETTING_MAP_TYPE = "map_type_111";
    public static final String SETTING_MAP_WINDOW_OPTIONS = "map_windows_options1";
    public static final String SETTING_PIC_PATH = "SETTING_PIC_PATH";
    public static final String SETTING_PIC_NAME = "SETTING_PIC_NAME";
    public static final String SETTING_READ_ALARMS = "read_alarms1";
    public static final String SETTING_CHOOSE_IMEI = "choose_imei";
    public static final String SETTING_EVENT_TYPE = "event_type";
    public static final String SETTING_FCM_TOKEN = "fmc_token1";
    public static final String SELECTED_IMEI_FOR_PURIFIER = "selected_purifier";
    public static final String SETTING_HOST = "server_host1";
    public static final String SETTING_HOST_PORT = "server_host_port";
    public static final String SETTING_LOGIN_USERNAME = "login_username";
    public static final String SETTING_LOGIN_PASSWORD = "login_password";
    public static final String SETTING_LOGIN_THIRDPARTNAME = "login_third_part_name";
    public static final String SETTING_LOGIN_TYPE = "login_type";
    public static final String SETTING_LOGIN_PLATEFORM = "login_plateform";
    public static final String SETTING_USE_GSM = "use_gsm";
    public static final String SETTING_SHOW_GSM_ACC = "show_gsm_acc";
    public static final String SETTING_COMMAND_SEND_SMS = "command_send_sms";
    public static final String SETTING_VERSION = "system_version";
    public static final String SETTING_EVENT_TYPE_PUSH = "event_type_push";
    /**
     * 用户Id
     */
    public static final String SETTING_USERID = "safe_userid";
    public static final String SETTING_AUTO_LOGIN = "auto_login";
    public static final String SETTING_REMEMBER_PASSWORD = "remember_password";
    /**
     * 记录上一次推送的消息ID到SP里面
     */
    public static final String LAST_MESSAGE_ID = "user_default_push_sound_show";
    /**
     * 记录是否是第一次使用
     */
    public static final String SETTING_CHECK_FIRST_USE = "first_use";
    public static final String SETTING_CHECK_FIRST_USE_MAIN = "first_use_load_main";
    /**
     * 记录是否第一次设置呼叫中心号码
     */
    public static final String SETTING_CHECK_FIRST_SETTING_CENTER_NO = "first_setting_center_no";
    public static final String SETTING_CHECK_FIRST_SETTING_CENTER_NO_BOOL = "first_setting_center_no_bool";
    /**
     * This has the same string value as LAST_MESSAGE_ID, so both constants read and write one
     * stored entry.
     */
    public static final String USE_DEFAULT_PUSH_SOUND = "user_default_push_sound_show";
    public static final String SETTING_UPDATE_SHOW = "update_show3";
    public static final String SETTING_SHORTCUT = "use_shortcut";
    public static final String SETTING_SKIP_VERSION = "skip_version";
    public static final String SETTING_SHOW_LABEL = "show_label";
    public static final String SETTING_SHOW_UPLOAD_ADVANCED = "show_upload_advance";
    public static final String SETTING_SHOW_STATIC_MAP_IN_ALARM = "show_static_map_in_alarm";
    /**
     * 记录上一次获取推送的时间戳
     */
    public static final String LAST_REQUEST_PUSH_TIME_LONG = "last_request_push_time_long";
    public static final String SETTING_SHOW_SHIPPER_TILE = "show_shipper";
    public static final String SETTING_SUPPORTED_FINGERPRINT = "supported_finger";
    public static final String SETTING_RECEIVED_MESSAGE = "received_message_20161122";
    public static final String SETTING_SIM_EXPIRED_TIME = "sim_expired_time_0014";
    public static final String SETTING_RECEIVED_USERID = "received_userid";


    /**
     * Instances are meant to be built once a Context is at hand, since every method depends on
     * state set up here.
     */
    public SettingTools(Context context) {
        mContext = context;
        pgName = context.getPackageName();

        try {
            // A failure here is only printed, and construction continues.
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Field initializers run before the constructor body, so the "= null" on the field below
        // does not undo this assignment.
        sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);;
    }

    /**
     * A missing key yields "" rather than null.
     */
    public String getStringShared(String key) {
        return getStringSharedWithDefault(key, "");
    }

    /**
     * Backs every method except the Set pair, which open a preference file named by the caller.
     */
    SharedPreferences sp = null;

    /**
     * The same suffixing as the getters is applied, so a value set here is found by
     * getStringShared with the same base key.
     */
    public void setStringShared(String key, String settingValue) {
        key += "_" + pgName;

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, settingValue);
        editor.commit();
    }

    public String getStringSharedWithDefault(String key, String defaultValue) {

        key += "_" + pgName;

        return sp.getString(key, defaultValue);
    }

    public int getIntSharedWithDefault(String key, int defaultValue) {
        key += "_" + pgName;

        return sp.getInt(key, defaultValue);
    }

    public void setIntShared(String key, int settingValue) {
        key += "_" + pgName;

        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(key, settingValue);
        editor.commit();
    }

    /**
     * Writes to the caller-named file, not to "SP"; it must be read back with getSetShared using
     * the same file name.
     */
    public void setSetShared(String key, Set<String> hSetFav, String sharedpreferencesName) {
        key += "_" + pgName;

        SharedPreferences settings = mContext.getSharedPreferences(sharedpreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Clearing before the put wipes every other entry in that file, so each named file holds
        // only the last set written.
        editor.clear();
        editor.putStringSet(key, hSetFav);
        editor.commit();
    }

    /**
     * When nothing is stored, a new empty HashSet is returned, never null.
     */
    public Set<String> getSetShared(String key, String sharedpreferencesName) {
        SharedPreferences settings = mContext.getSharedPreferences(sharedpreferencesName, Context.MODE_PRIVATE);
        HashSet<String> hSet = new HashSet();
        // The key is suffixed inline here, matching the suffix setSetShared adds.
        return settings.getStringSet(key + "_" + pgName, hSet);
    }

    /**
     * An absent key reads as false; use getBooleanSharedWithDefault to pick another default.
     */
    public boolean getBooleanShared(String key) {
        key += "_" + pgName;

        return sp.getBoolean(key, false);
    }

    public void setBooleanShared(String key, boolean settingValue) {
        key += "_" + pgName;

        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(key, settingValue);
        editor.commit();
    }

    public boolean getBooleanSharedWithDefault(String key, boolean defaultValue) {
        key += "_" + pgName;

        return sp.getBoolean(key, defaultValue);
    }


    /**
     * GSM location is on while the user's choice (use_gsm, stored by the settings screen) is "gsm", the default.
     */
    public boolean isUseGSM() {
        return getStringSharedWithDefault(SettingTools.SETTING_USE_GSM, "gsm").equals("gsm");
    }

    /**
     * Defaults to true, so the accuracy display is on until a false is stored.
     */
    public boolean showGSMAcc() {
        return getBooleanSharedWithDefault(SettingTools.SETTING_SHOW_GSM_ACC, true);
    }

    /**
     * Returns false when the manifest has no meta-data bundle; getBoolean also gives false for an
     * absent name.
     */
    public boolean getBoolMetaData(String name) {
        return applicationInfo.metaData != null && applicationInfo.metaData.getBoolean(name);
    }

}
