package com.bratara.ms03_sdk.tools;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Asks the push service (Firebase Cloud Messaging) for this install's token and hands it to the
 * listener.
 */
public class FCMUtils {
    private Listen listen;

    public interface Listen {
        void gettokensucc(String token);
    }

    public void setlisten(Listen listen) {
        this.listen = listen;
    }

    public void init() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (listen != null) {
                    listen.gettokensucc(token);
                }
            }
        });
    }
}
