/*
 * Hosts a location map inside the shared base layout and picks the map implementation from the
 * configured map type. In onCreate it creates a Google-based or Baidu-based location fragment,
 * runs the base activity setup, and then places that fragment into the content frame. Subclasses
 * reach the same fragment through getMapFragment.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.fragment.map.BLocationFragment;
import com.bratara.ms03_sdk.ui.fragment.map.GLocationFragment;

public abstract class MapFragmentActivity extends MS03BaseFragmentActivity {
    /**
     * Set in onCreate before super.onCreate runs, so any use of getDefaultContainerFragment during
     * base setup sees it. A map type that is neither Google nor Baidu leaves it null.
     */
    private BaseMapFragment fragment;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_ms03_base;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return fragment;
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int mapType = SystemTools.getMapType(this);
        if (mapType == SystemTools.MAP_TYPE_GOOGLE) {
            fragment = new GLocationFragment();
        } else if (mapType == SystemTools.MAP_TYPE_BAIDU) {
            fragment = new BLocationFragment();
        }
        // The fragment is chosen first so that the base setup and the transaction below both get
        // the same instance.
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_content, getDefaultContainerFragment());
        ft.commit();
    }

    /**
     * Returns the instance that was placed in R.id.frame_content, so subclasses act on the map the
     * user actually sees.
     */
    protected BaseMapFragment getMapFragment() {
        return fragment;
    }
}
