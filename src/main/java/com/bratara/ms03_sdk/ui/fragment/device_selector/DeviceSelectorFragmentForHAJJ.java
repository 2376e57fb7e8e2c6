/*
 * Device selector for the virtual fence screen that draws a three-tab state bar (all, exit, low
 * battery), counts trackers in each state and filters a lazily built tree adapter by the chosen
 * state and the search text. Once the base class reports the device list loaded, one GZIP request
 * fetches last-location info for every tracker of the current user. A worker thread merges that
 * info into the application-wide location map and attaches it to each tracker, then wakes
 * handlerLast, which broadcasts ACTION and refreshes the tree. drawStateBar fills stateTextviewMap
 * under the keys "all", "exit" and "low", and calcDeviceStateCount reads those keys;
 * calcDeviceStateCount also runs whenever the two load broadcasts registered in onStart arrive.
 */
package com.bratara.ms03_sdk.ui.fragment.device_selector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.GZIPTool;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.PadListSimpleAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapterForHAJJ;
import com.bratara.ms03_sdk.adapter.TrackerBaseAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.tree.TreeNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 虚拟围栏功能，设备选择
 *
 */
public class DeviceSelectorFragmentForHAJJ extends BaseDeviceSelectorFragment {

    /**
     * Broadcast from handlerLast each time fetched last-location data has been attached to the
     * trackers, just before the tree is refreshed.
     */
    public static final String ACTION = "com.bratara.hajj.action.succeed_load_devicelist123" ;

    /**
     * Built on first use by getTreeAdapter, then shared by the state filters and by the refresh in
     * handlerLast.
     */
    private SimpleTreeAdapterForHAJJ<TreeNodeInfo> treeListAdapter ; //设备树适配器
    /**
     * Gates both receiver registration and last-location loading; nothing in this class reassigns
     * it, so both run.
     */
    private boolean withLocationInfo=true ;  //是否加载实时定位信息
    /**
     * One client instance serves the first request and every timed retry.
     */
    private RestfulWCFServiceTracker serviceTracker=new RestfulWCFServiceTracker() ;

    @Override
    protected boolean showConfirmButton() {
        return false;
    }

                                    /**
                                     * 注册广播，控制状态栏上面的数字更新
                                     */
    private void registerBroacast(){
        // Both actions are handled the same way below: each arrival triggers a full recount and
        // refilter.
        if(withLocationInfo){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bratara.ms03.action.load_last");
            filter.addAction("com.bratara.ms03.action.load_last_state");
            // The three-argument overload with an export flag exists from Android 13;
            // RECEIVER_EXPORTED also accepts these actions from other apps, while older releases
            // only offer the two-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The receiver is kept in the inherited lastReceiver field.
                getActivity().registerReceiver(lastReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String act=intent.getAction() ;
                        if(act.equals("com.bratara.ms03.action.load_last")){
                            calcDeviceStateCount();
                        }
                        if(act.equals("com.bratara.ms03.action.load_last_state")){
                            calcDeviceStateCount();
                        }
                    }
                },filter,Context.RECEIVER_EXPORTED) ;
            }else{
                getActivity().registerReceiver(lastReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String act=intent.getAction() ;
                        if(act.equals("com.bratara.ms03.action.load_last")){
                            calcDeviceStateCount();
                        }
                        if(act.equals("com.bratara.ms03.action.load_last_state")){
                            calcDeviceStateCount();
                        }
                    }
                },filter) ;

            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs on every onStart, so counts are refreshed whenever a load broadcast
        // arrives after that.
        registerBroacast();
    }



    /**
     * 统计各状态的设备数量，并对车辆信息进行筛选
     */
    @Override
    protected void calcDeviceStateCount(){
        // Without a signed-in user there is nothing to count, and labels and filters keep their
        // previous state.
        if(MS03Application.getInstance().getCurrentUserInfo()==null){
            return ;
        }
        // allCount includes every tracker, even those with no location info yet.
        int allCount=0 ;
        int lowCount=0 ;
        int exitCount=0 ;
        for(TrackerInfo device : MS03Application.getInstance().getCurrentUserInfo().getAllTrackers()){
            // Looked up by sssid in the global map that loadAllTrackerLastLocationInfo fills.
            TrackerLastLocationInfo lastInfo= MS03Application.getInstance().getLocationInfoMap().get(device.getSssid()) ;
            allCount++ ;
            // Trackers with no attached last-location info only add to allCount.
            if(device.getTrackerLastLocationInfo()!=null){
                //低电量报警
                if(lastInfo.getLastLocation()!=null && lastInfo.getBatteryLeave()<=10){
                    lowCount++ ;
                }
                //越界报警
                if(lastInfo.hasEmergencyAlarm()
                        && lastInfo.getLastAlarmLocation().getEventId()==10102){
                    exitCount++ ;
                }

            }
        }
        // Keys match those stored by drawStateBar; a missing key leaves that label untouched, and
        // a present one shows the count in brackets, e.g. "(3)".
        if(stateTextviewMap.containsKey("low")){
            stateTextviewMap.get("low").setText("("+lowCount+")");
        }
        if(stateTextviewMap.containsKey("exit")){
            stateTextviewMap.get("exit").setText("("+exitCount+")");
        }
        if(stateTextviewMap.containsKey("all")){
            stateTextviewMap.get("all").setText("("+allCount+")");
        }



        // Refilters with the current stateType and search text so the visible devices match the
        // new counts; an absent search bar means an empty text filter.
        if(getTreeAdapter()!=null){
            if(edSearchBar!=null){
                getTreeAdapter().filterByState(stateType,edSearchBar.getText().toString());
            }else{
                getTreeAdapter().filterByState(stateType,"");
            }
        }
        // getListAdapter returns null in this class, so only the tree filter runs here.
        if(getListAdapter()!=null){
            if(edSearchBar!=null){
                getListAdapter().filterByState(stateType,edSearchBar.getText().toString());
            }else{
                getListAdapter().filterByState(stateType,"");
            }
        }
    }

    /**
     * Left empty; initAllComponent hides btnCondition.
     */
    @Override
    protected void doClickConditionButton() {

    }

    @Override
    public Condition getCondition() {
        // This selector supplies no query condition.
        return null;
    }

    @Override
    protected void drawStateBar() {
        // Cleared so repeated drawing does not keep views from an earlier layout.
        stateTextviewMap.clear();

        // A ViewStub leaves the hierarchy once inflated, so this lookup succeeds only once per
        // inflated view.
        ViewStub stub_stateBar=(ViewStub) currentView.findViewById(R.id.vs_tab) ;
        stub_stateBar.setLayoutResource(R.layout.panel_device_state_for_hajj);
        stub_stateBar.inflate();

        // The variable names do not follow the ids: btnWarning holds the exit-team view and
        // btnDrivingAlarm the low-battery view; the map keys below follow the ids.
        TextView btnAll= (TextView) currentView.findViewById(R.id.tv_device_state_All) ;
        TextView btnWarning= (TextView) currentView.findViewById(R.id.tv_device_state_exit_team) ;
        TextView btnDrivingAlarm= (TextView) currentView.findViewById(R.id.tv_device_state_low_battery) ;

        btnAll.setOnClickListener(this);
        btnWarning.setOnClickListener(this);
        btnDrivingAlarm.setOnClickListener(this);

        stateTextviewMap.put("all",btnAll) ;
        stateTextviewMap.put("exit",btnWarning) ;
        stateTextviewMap.put("low",btnDrivingAlarm) ;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId() ;
        redrawDeviceStateBackground(v);
        if(id==R.id.tv_device_state_All){
            // Each tab maps to the code passed to filterByState: all is 0, exit team 32, low
            // battery 64.
            stateType=0;
        }else if(id==R.id.tv_device_state_exit_team){
            stateType=32;
        }else if(id==R.id.tv_device_state_low_battery){
            stateType=64;
        }
        // Switching tabs clears the search, so the new state is filtered with empty text.
        edSearchBar.setText("");
        getTreeAdapter().filterByState(stateType,"");
    }

    @Override
    protected void initAllComponent() {
        // Set before the base initialisation, so anything that call reads from showMode already
        // sees this value.
        showMode=300032 ;
        super.initAllComponent();

        // Every child of llDeviceState is cast to TextView and tagged with its position, starting
        // at 0.
        int cnt = llDeviceState.getChildCount() ;
        currentView.setBackgroundColor(Color.WHITE);
        for(int i=0;i<cnt;i++){
            TextView child = (TextView) llDeviceState.getChildAt(i) ;
            child.setTag(i);
            child.setOnClickListener(this);
        }
        btnCondition.setVisibility(View.GONE);
    }


    @Override
    public SimpleTreeAdapterForHAJJ<TreeNodeInfo> getTreeAdapter() {
        try{
            // Created on the first call once the device list view exists; until then null is
            // returned, and any exception also yields null so a later call tries again.
            if(treeListAdapter==null){
                String owner= MS03Application.getSecurityAccount() ;
                if(getUserDeviceListView()==null){
                    return null ;
                }
                // The last argument joins a fixed action prefix with the current account name.
                treeListAdapter= new SimpleTreeAdapterForHAJJ<>(getUserDeviceListView(),getActivity(),true,"com.bratara.ms03.action.sp_map_device_selector"+owner) ;
            }
            return treeListAdapter ;
        }catch (Exception ex){
            return null ;
        }
    }

    @Override
    public TrackerBaseAdapter getListAdapter() {
        // This variant works only through the tree adapter.
        return null;
    }

    @Override
    public PadListSimpleAdapter getPadListAdapter() {
        return null;
    }

    @Override
    public void finishedLoadDeviceList() {
        // If loading throws, the error is printed and the state bar is not made visible.
        try {
            //可以从服务器上获取车辆的实时定位信息
            if(withLocationInfo){
                loadAllTrackerLastLocationInfo();
                llDeviceState.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that constructed the fragment;
     * the worker thread below posts here so the tree refresh happens on that thread.
     */
    private Handler handlerLast=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SystemTools.sendBroadcast(DeviceSelectorFragmentForHAJJ.ACTION,getActivity());
            try{
                treeListAdapter.updateTree();
            }catch (Exception ex){ex.printStackTrace();}
        }
    } ;


                            /**
                             * 加载所有车辆的最后定位信息
                             */
    private void loadAllTrackerLastLocationInfo() throws Exception{
        // Every tracker of the current user is requested with 0L as its compare value.
        List<CompareLastLocationInfo> lastLocationInfos=new ArrayList<>() ;
        for(TrackerInfo info : MS03Application.getInstance().getCurrentUserInfo().getAllTrackers()){
            lastLocationInfos.add(new CompareLastLocationInfo(info.getSssid(),0L));
        }
        serviceTracker.getSelectedTrackerLastInfoByGZIP(MS03Application.getSecurityAccount(),lastLocationInfos,new HTTPRemote.CallbackListener(){
            @Override
            public void callBackSucceed(String data) throws JSONException {
                // If decompression fails, the raw string is parsed as it is.
                try {  data = GZIPTool.unCompress(data);
                }catch (Exception ex){ex.printStackTrace(); }

                final ResultInfo resultInfo=ResultInfo.format(data) ;
                // A result with a false state ends here; only callBackFailed schedules a retry.
                if(resultInfo.getState()){ //执行成功
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<TrackerLastLocationInfo> lastLocationInfos=TrackerLastLocationInfo.getInstanceList(
                                    (String)resultInfo.getValue());
                            if(lastLocationInfos==null){return;}
                            Map<String, TrackerLastLocationInfo> locationInfoMap1= MS03Application.getInstance().getLocationInfoMap() ;
                            UserInfo currentUserInfo= MS03Application.getInstance().getCurrentUserInfo() ;
                            for(TrackerLastLocationInfo locationInfo : lastLocationInfos){
                                String sssid=locationInfo.getSssid();
                                // Existing map entries are kept; a sssid already present is not
                                // overwritten by newly fetched info.
                                if(!locationInfoMap1.containsKey(sssid)){
                                    locationInfoMap1.put(sssid,locationInfo) ;
                                }
                            }
                            // Each tracker gets whatever entry the map holds for it, whether
                            // fetched now or earlier.
                            for(TrackerInfo trackerInfo : currentUserInfo.getAllTrackers()){
                                if(locationInfoMap1.containsKey(trackerInfo.getSssid())){
                                    trackerInfo.setTrackerLastLocationInfo(locationInfoMap1.get(trackerInfo.getSssid()));
                                }
                            }

                            // The message carries no data; it only wakes handlerLast.
                            handlerLast.sendMessage(new Message());
                        }
                    }).start();
                }
            }
            @Override
            public void callBackFailed() throws JSONException {
                //没有获得数据，再次尝试获取
                try{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Waits 10 s (1000*10 ms) and then requests again; each failure
                                // schedules another attempt with no limit, and errors inside the
                                // retry are ignored.
                                Thread.sleep(1000*10);
                                loadAllTrackerLastLocationInfo();
                            }catch (Exception ex){}
                        }
                    }).start();

                }catch (Exception ex){}
            }
        });
    }



}
