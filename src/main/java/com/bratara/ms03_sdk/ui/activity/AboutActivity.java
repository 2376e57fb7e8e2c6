/*
 * Shows the app version and a check-update entry. The title, layout and empty menu come from the
 * base-class hooks. Tapping the update text only starts the storage permission check.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;

public class AboutActivity extends MS03BaseActivity {
    private TextView tvUpdate, tvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllConponents();
    }

    private void initAllConponents() {
        tvUpdate = (TextView) findViewById(R.id.tv_check_update);
        tvVersion = (TextView) findViewById(R.id.tv_app_version);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemTools.verifyStoragePermissions(AboutActivity.this);
            }
        });

        // The version text is filled once, when the activity is created, from
        // SystemTools.getSystemVersion.
        tvVersion.setText(SystemTools.getSystemVersion(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and it reads the first grant result. An empty result
        // array for that code would throw ArrayIndexOutOfBoundsException.
        switch (requestCode) {
            case 1:
                int grantResult = grantResults[0];
                break;
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_about;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_about;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Returning null means this screen adds no menu entries.
        return null;
    }
}
