/*
 * Chooses which map fragment to create and, for Baidu, saves that choice to settings. The server
 * host is read from the shared setting "server_host1". If that setting is not set, the default is
 * the "server_china" metadata when the system language contains "zh_CN", and "server_usa"
 * otherwise.
 */
package com.bratara.ms03_sdk.tools;

import android.content.Context;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;

public class MapCreaterTool {
    public static BaseMapFragment getMapFragment(Context activity){
        SettingTools settingTools = new SettingTools(activity);
        int mapType = SystemTools.getMapType(activity);
        String webApiPath = settingTools.getStringSharedWithDefault("server_host1",
                SystemTools.getSystemLanguage().indexOf("zh_CN") >= 0 ?
                        SystemTools.getMetadataString(activity, "server_china") : SystemTools.getMetadataString(activity, "server_usa"));
        BaseMapFragment mapFragment;
                // Baidu wins when SystemTools reports the Baidu map type or when the host contains
                // "meiligao". Only that branch writes the Baidu type back under SETTING_MAP_TYPE;
                // choosing Google leaves the setting unchanged.
                if (mapType == SystemTools.MAP_TYPE_BAIDU || webApiPath.indexOf("meiligao") >= 0) {
                    settingTools.setIntShared(SettingTools.SETTING_MAP_TYPE, SystemTools.MAP_TYPE_BAIDU);
                    mapFragment = new BaiduMapFragment();
                } else {
                    mapFragment = new GoogleMapFragment();
                }
        return mapFragment;
    }
}
