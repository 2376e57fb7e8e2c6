package com.bratara.mm.Util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bratara.meisdk.common.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi helpers for the WiFi zone screens, reached as DeviceUtil.INSTANCE like StringUtil.
 */
public final class DeviceUtil {
    public static final DeviceUtil INSTANCE = new DeviceUtil();

    private DeviceUtil() {
    }

    /** Fills SystemTools.wifilist with the SSIDs of the last scan, then "others" (typed in by hand). */
    public void getwifiList(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SystemTools.wifilist.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
            if (!result.SSID.isEmpty() && !SystemTools.wifilist.contains(result.SSID)) {
                SystemTools.wifilist.add(result.SSID);
            }
        }
        SystemTools.wifilist.add("others");
    }

    /** Whether WiFi is switched on. */
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
