/*
 * Shows one BindTireFragment in fl_container, built from the launching Intent's "type" extra.
 * "alarm" passes the "detailAlarmInfo" AlarmInfo, "last" passes the "detailInfo" location with
 * true, and any other value passes it with false. Layout and title come from resource overrides,
 * and there is no default container fragment and no menu items.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.support.v4.app.Fragment;

import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.BindTireFragment;

import java.util.ArrayList;

public class TireDetailActivity extends MS03BaseFragmentActivity {
    private BindTireFragment bindTireFragment;
    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        // The Intent must carry a "type" extra. If it is missing, type is null and the first
        // equals call throws NullPointerException.
        String type = getIntent().getStringExtra("type");
        if(type.equals("alarm")) { //如果是报警信息
            bindTireFragment =new BindTireFragment((AlarmInfo) getIntent().getSerializableExtra("detailAlarmInfo"));

        }else if(type.equals("last")){ //最新的
            bindTireFragment =new BindTireFragment( (LocationInfoWithExtentionInfo) getIntent().getSerializableExtra("detailInfo"),true);
        }else{
            bindTireFragment =new BindTireFragment( (LocationInfoWithExtentionInfo) getIntent().getSerializableExtra("detailInfo"),false);
        }
        // The fragment is added, not replaced, so fl_container gets one more child each time this
        // runs.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,bindTireFragment).commit();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_tire_detail;
    }

    @Override
    protected int getTitleResource() {
        return R.string.tire_detail;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }



    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
