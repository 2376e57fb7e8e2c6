package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;

/** Chat messages between accounts. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceMessage extends HTTPRemote {
    public void sendMessage(String securityAccount, String toUserAccount, String message, CallbackListener listener) {
        post("sendMessage", listener, "securityAccount", securityAccount, "toUserAccount", toUserAccount, "message", message);
    }

    public void getMyChatMessage(String userAccount, int lastId, CallbackListener listener) {
        post("getMyChatMessage", listener, "userAccount", userAccount, "lastId", lastId);
    }

    public void confirmMessage(String securityAccount, CallbackListener listener) {
        post("confirmMessage", listener, "securityAccount", securityAccount);
    }
}
