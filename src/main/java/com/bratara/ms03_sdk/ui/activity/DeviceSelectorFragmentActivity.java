package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bratara.ms03_sdk.R;

/**
 * The layout must contain R.id.fl_content, which receives getDefaultContainerFragment() once the
 * base onCreate has run on first creation.
 */
public abstract class DeviceSelectorFragmentActivity extends MS03BaseFragmentActivity {

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initContainerFragment();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_with_selector;
    }

    private void initContainerFragment() {
        FragmentTransaction fragmentTransaction
                = getSupportFragmentManager().beginTransaction();
        // replace clears whatever fragment the container holds, so it is only called when no
        // fragment state is being restored.
        fragmentTransaction.replace(R.id.fl_content, getDefaultContainerFragment());
        fragmentTransaction.commit();
    }
}
