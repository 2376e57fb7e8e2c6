/*
 * When the device finishes booting, this receiver reads a stored boolean flag and, if it is set,
 * starts two polling services through ServiceUtils with an interval argument of 10. One service
 * uses the alarm action and the other uses the chat-message action.
 */
package com.bratara.ms03_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.ms03_sdk.service.AlarmInfoService;
import com.bratara.ms03_sdk.service.MessageService;
import com.bratara.ms03_sdk.service.ServiceUtils;

public class BootReceiver extends BroadcastReceiver {
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";

    private SettingTools mSettingTools;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("轮询推送:", "开机自启动");
        try {
            // The SettingTools is created on the first broadcast and then reused for later
            // broadcasts that reach this same receiver instance.
            if (mSettingTools==null){
                mSettingTools = new SettingTools(context);
            }
            // A flag that was never stored reads as true, so polling starts unless the flag has
            // been stored as false.
            if (mSettingTools.getBooleanSharedWithDefault("received_message_20161122", true) ) {
                ServiceUtils.startPollingService(context, 10, AlarmInfoService.class, "action.SEND_ALARM");
                ServiceUtils.startPollingService(context, 10, MessageService.class, "action.Message_Chat");
            }
        } catch (Exception e) {
        }
    }
}
