package com.bratara.meisdk.api.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;

/**
 * Where the platform server is: the host and port chosen on the server setting screen
 * (server_host1, server_host_port), else the manifest's server_china (zh_CN) or server_usa and
 * remote_port.
 */
public class RemoteInfo {
    private static String host = "";
    private static String port = "";

    public static void initHost(Context context) {
        SettingTools settingTools = new SettingTools(context);
        String defaultHost = getMetaData(context, SystemTools.getSystemLanguage().indexOf("zh_CN") >= 0 ? "server_china" : "server_usa");
        host = settingTools.getStringSharedWithDefault(SettingTools.SETTING_HOST, defaultHost);
        port = settingTools.getStringSharedWithDefault(SettingTools.SETTING_HOST_PORT, getMetaData(context, "remote_port"));
    }

    /** Meta-data may be written as a string or a number. */
    private static String getMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** e.g. "http://127.0.0.1:18080", without a trailing slash. */
    public static String getAPIUrl() {
        String url = host.contains("://") ? host : "http://" + host;
        boolean hasPort = url.substring(url.indexOf("://") + 3).contains(":");
        return port == null || port.isEmpty() || hasPort ? url : url + ":" + port;
    }

    public static String getUpdateUrl() {
        return getAPIUrl() + "/";
    }
}
