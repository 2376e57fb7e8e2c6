/*
 * Screen for binding geofences. It shows the manage_geofence_bind title and hosts
 * BindGeofenceFragment as its default container fragment. Its menu holds one confirm item,
 * identified by the confirm drawable, which onClick matches against the clicked view id.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.DeviceSelectorFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.BindGeofenceFragment;

import java.util.ArrayList;

public class ManageBindGeofenceActivity extends DeviceSelectorFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_geofence_bind;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {

        return new ArrayList<MenuInfo>(){{
            // The confirm item has an empty label, so only its icon identifies it.
            add(new MenuInfo(R.drawable.confirm,"",ManageBindGeofenceActivity.this));
        }};

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id== R.drawable.confirm){


        }
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return new BindGeofenceFragment();
    }
}
