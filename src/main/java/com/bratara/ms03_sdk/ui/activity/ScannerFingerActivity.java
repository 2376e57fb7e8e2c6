package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

/**
 * Confirms the user by fingerprint and answers RESULT_OK. Without a fingerprint reader, or with no
 * finger enrolled, the password check (ValidPasswordActivity) confirms instead.
 */
public class ScannerFingerActivity extends Activity {

    private static final int REQUEST_PASSWORD = 1;
    private final CancellationSignal cancel = new CancellationSignal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FingerprintManager fingerprint = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        if (fingerprint == null || !fingerprint.isHardwareDetected() || !fingerprint.hasEnrolledFingerprints()) {
            startActivityForResult(new Intent(this, ValidPasswordActivity.class), REQUEST_PASSWORD);
            return;
        }
        TextView tip = new TextView(this);
        tip.setText(R.string.app_name);
        setContentView(tip);
        fingerprint.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        cancel.cancel();
        super.onDestroy();
    }
}
