/*
 * Lists the current user's trackers that have MDVR info and opens ManageMDVRActivity for the one
 * tapped. searchDeviceByName refills trackerInfoList in place, and the RecyclerView adapter is
 * built on that same list object, so a refill plus notifyDataSetChanged is enough to show new
 * results. The search menu icon turns the title into an edit field and shows the OK button.
 * Filtering happens only when that button is pressed, through doClickRightButton.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bratara.meisdk.adapter.CommonAdapter;
import com.bratara.meisdk.adapter.MultiItemTypeAdapter;
import com.bratara.meisdk.adapter.base.ViewHolder;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ManageMDVRListActivity extends MS03BaseActivity {

    private RecyclerView rvMDVRList;

    private CommonAdapter<TrackerInfo> commonAdapter;

    /**
     * Shared with commonAdapter. It must be cleared and refilled, never reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<TrackerInfo> trackerInfoList = new ArrayList<>();

    @Override
    protected int getTitleResource() {
        return R.string.tips_title;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_mdvrlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.search_ico_white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The watcher does nothing, so typing alone never filters; the query is
                        // read only when OK is tapped.
                        setEdTitle("", new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {}
                            @Override
                            public void afterTextChanged(Editable s) {}
                        });
                        setRightButtomVisibility(View.GONE);
                        setRightOKButtomVisibility(View.VISIBLE);
                    }
                }));
            }
        };
    }



    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        setRightButtomVisibility(View.VISIBLE);
        switchTitleType(false);
        // The key is lowered here and each name is lowered in searchDeviceByName, so matching
        // ignores case.
        searchDeviceByName(getEdtitle().toLowerCase());
        setRightOKButtomVisibility(View.GONE); // 隐藏OK键
    }

    private void searchDeviceByName(String searchKey){
        trackerInfoList.clear();
        // Iterates over a copy of the user's tracker list, so the source collection is only read.
        List<TrackerInfo> allTrackerInfoList = new ArrayList<>(MS03Application.getInstance().getCurrentUserInfo().getAllTrackers());
        for (TrackerInfo trackerInfo : allTrackerInfoList) {
            // Trackers without MDVR info are never listed. An empty key keeps all the rest;
            // otherwise the name must contain the key. For example, key "cam" matches "Front
            // Camera" once it is lowered to "front camera".
            if (trackerInfo.getMdvrInfo() != null) {
                if (searchKey.isEmpty())  trackerInfoList.add(trackerInfo);
                else if (trackerInfo.getTrackerName().toLowerCase().indexOf(searchKey) >= 0) trackerInfoList.add(trackerInfo);
            }
        }
        setRightOKButtomVisibility(View.GONE); // 隐藏OK键
        // On the first call from initAll the adapter does not exist yet, hence the null check.
        if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
    }


    private void initAll() {
        // The list is filled before the adapter is created, so the adapter starts with every MDVR
        // tracker.
        searchDeviceByName(""); // 显示所有TrackerInfo
        rvMDVRList = (RecyclerView) findViewById(R.id.rv_mdvr_devicelist);
        commonAdapter = new CommonAdapter<TrackerInfo>(this, R.layout.listitem_mdvr_list, trackerInfoList) {
            @Override
            protected void convert(ViewHolder holder, TrackerInfo tracker, int position) {
                holder.setText(R.id.tv_name, tracker.getTrackerName());
            }
        };
        rvMDVRList.setLayoutManager(new LinearLayoutManager(this));
        rvMDVRList.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the tapped row from the adapter's data, which holds the filtered trackers.
                TrackerInfo trackerInfo = commonAdapter.getDatas().get(position);
                Intent intent = new Intent(ManageMDVRListActivity.this, ManageMDVRActivity.class);
                intent.putExtra("trackerInfo", trackerInfo);  // 此trackerInfo实现了Serializable
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {return false;}
        });
    }

}
