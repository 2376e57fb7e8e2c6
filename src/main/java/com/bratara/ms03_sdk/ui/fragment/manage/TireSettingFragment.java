/*
 * onCreateView only inflates the tire settings layout and returns it, and onClick has an empty
 * body; the constructor's tracker is held in a field alongside other fields the methods here never
 * read.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TireInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备管理_胎
 */
public class TireSettingFragment extends Fragment implements View.OnClickListener {

    private View currentView;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

    private Map<String, TireInfo> tireInfoMap = new HashMap<>();
    private TrackerInfo currentTrackerInfo;
    private ScrollView svMain;
    private LocationInfoWithExtentionInfo detailInfo;
    private AlarmInfo alarmInfo;
    // 发送命令工具类
    private CommandTools commandTools;

    public TireSettingFragment() {
    }

    /**
     * The tracker is kept only in a field, not in the arguments, so a fragment that the system
     * recreates through the no-argument constructor has a null currentTrackerInfo.
     */
    public TireSettingFragment(TrackerInfo info) {
        currentTrackerInfo = info;
    }

    private final int START_OFFSET = 24588;
    private final int END_OFFSET = 24652;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because the root is null, container is ignored, and the layout root's layout parameters
        // are not resolved against it.
        currentView = inflater.inflate(R.layout.fragment_tire_setting, null);


        return currentView;
    }


    @Override
    public void onClick(View v) {

    }

}
