package com.bratara.meisdk.common;

/**
 * Listener for commands answered by SMS.
 */
public class SMSTool {

    public interface OnSMSListeners {
        void onSucceedReceivedSMS();

        void onSucceedReceivedSMSAndCallback(String smsCode, String cmd);

        void onFailedReceivedSMS();
    }
}
