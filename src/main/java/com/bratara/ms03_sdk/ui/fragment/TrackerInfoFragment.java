/*
 * Shows one tracker's details (name, SIM number, type, ID, password and two expiry dates) from the
 * TrackerInfo passed in the fragment arguments, and lets the user edit them. Setup reads that
 * object, wires the row clicks, hides expiry rows based on user and template settings, fills the
 * views, fetches the second expiry date, and installs a pull-to-refresh that re-downloads the
 * tracker into the same object. Row clicks launch other activities, and their results return
 * through onActivityResult, which dispatches by request code. Most results go to updateFieldValue,
 * which keeps the shared TrackerInfo and its TextView in step. An expiry change must pass a
 * fingerprint or password check before the field editor opens.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerTypeInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.SystemTempleTools;
import com.bratara.ms03_sdk.ui.activity.ChooseDeviceTypeActivity;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.activity.PasswordActivity;
import com.bratara.ms03_sdk.ui.activity.ScannerFingerActivity;
import com.bratara.ms03_sdk.ui.activity.SettingDeviceIDActivity;
import com.bratara.ms03_sdk.ui.activity.UpdateInfoFieldActivity;
import com.bratara.ms03_sdk.ui.activity.ValidPasswordActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAccountActivity;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrHandler;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.header.StoreHouseHeader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Progress calls cast getActivity() to MS03BaseFragmentActivity, so the host must extend it; a
 * name change also casts the host to ManageAccountActivity.
 */
public class TrackerInfoFragment extends Fragment implements View.OnClickListener {

    // 设置设备昵称
    public static final String FIELD_Tracker_NAME = "tracker_name";
    // 设置设备SIM卡号
    public static final String FIELD_Tracker_SIM = "tracker_sim_number";
    // 修改设备类型
    public static final String FIELD_Tracker_Type = "tracker_type_id";
    // 设置设备Icon
    public static final String FIELD_Tracker_Icon = "tracker_icon_name";
    // 修改设备密码
    public static final String FIELD_Tracker_Password = "tracker_password";
    // 修改设备到期时间
    public static final String FIELD_Tracker_EXPIREDDATE = "tracker_expired_time";
    // 修改设备ID
    public static final String FIELD_Tracker_ID = "sn_imei_id";

    /**
     * Request codes must differ so onActivityResult can tell which launched activity returned.
     * REQUEST_CODE is shared by direct field edits and by the editor opened after expiry
     * verification.
     */
    public static final int REQUEST_CODE= 2002;
    private static final int REQUEST_CODE_CHOOSE_DEVICETYPE= 2003;
    private static final int REQUEST_CODE_CHANGE_IMEI= 2004;
    /**
     * Both verification codes lead to the same step: opening the expiry editor.
     */
    private final int REQUEST_CODE_FINGERPrint = 7777;
    private final int REQUEST_CODE_VALIDPASSWORD = 8888;
    private View currentView;

    private CircleImageView ivTrackerIcon;
    private TextView tvTrackerName;
    private TextView tvTrackerSim;
    private TextView tvTrackerType;
    private TextView tvTrackerID;
    private TextView tvExpired;
    private  TextView tvExpired2;
    private TextView tvPassword;
    /**
     * This object is mutated in place by refreshes and edits, and it is passed to the password and
     * device ID activities.
     */
    private TrackerInfo trackerInfo;
    /**
     * Set once in initAllComponents from getSssid(). It keys getTracker and getPlan2 and is sent
     * to the editor as "ssid".
     */
    private String imei = "";

    private ScrollView scrollView;
    private PtrFrameLayout ptrFrame;

    /**
     * One service instance is reused for every request this fragment makes.
     */
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    /**
     * Maps type id to type name. initTrackerTypeList fills it, and updateFieldValue reads it to
     * show a newly chosen type; an id that is not present yields null text.
     */
    private Map<Integer,String> mapDeviceType = new HashMap<Integer,String>();

    /**
     * Handed to ChooseDeviceTypeActivity; it stays null until initTrackerTypeList has run at least
     * once.
     */
    private List<TextValueObject> items;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view. initAllComponents looks everything up on currentView, so it must run after this
        // assignment.
        currentView = inflater.inflate(R.layout.fragment_deviceinfo,container,false);
        initAllComponents();
        return currentView;
    }

    private void initAllComponents()
    {
        Bundle bundle = getArguments();
        // Requires arguments that carry a "trackerInfo" entry; getSssid() is called on it right
        // away.
        this.trackerInfo =  (TrackerInfo)bundle.get("trackerInfo");

        this.imei = this.trackerInfo.getSssid();

        View view;
        view = currentView.findViewById(R.id.txt_tracker_name);
        tvTrackerName = (TextView)currentView.findViewById(R.id.txt_tracker_name);
        tvTrackerSim = (TextView)currentView.findViewById(R.id.txt_tracker_simno);
        tvTrackerType = (TextView)currentView.findViewById(R.id.txt_tracker_type);
        tvTrackerID = (TextView)currentView.findViewById(R.id.txt_tracker_id);
        tvExpired = (TextView)currentView.findViewById(R.id.txt_tracker_expired);
        tvExpired2 =  (TextView)currentView.findViewById(R.id.txt_tracker_expired2);
        tvPassword = (TextView)currentView.findViewById(R.id.txt_tracker_password);
        ivTrackerIcon = (CircleImageView) currentView.findViewById(R.id.iv_tracker_icon);

        // Every row routes to this fragment's onClick, which dispatches by view id.
        currentView.findViewById(R.id.ly_tracker_name).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_simno).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_type).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_icon).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_password).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_id).setOnClickListener(this);
        currentView.findViewById(R.id.tv_expired1).setOnClickListener(this);
        currentView.findViewById(R.id.tv_expired2).setOnClickListener(this);
        currentView.findViewById(R.id.ly_tracker_expired).setOnClickListener(this);

        boolean isOdo = SystemTempleTools.isOdo(getContext());

        // The first expiry row is shown only when the current user has year counting enabled.
        if(MS03Application.getInstance().getCurrentUserInfo().isUseYearCount())
        {
            currentView.findViewById(R.id.ly_tracker_expired).setVisibility(View.VISIBLE);
        }
        else {
            currentView.findViewById(R.id.ly_tracker_expired).setVisibility(View.GONE);
        }
        // In odo mode the expiry rows are hidden and the type row stops responding. This runs
        // after the visibility check above, so it overrides it. setClickable(false) must also come
        // after setOnClickListener, because setting a listener makes a view clickable again.
        if(isOdo)
        {
            currentView.findViewById(R.id.ly_tracker_expired).setClickable(false);
            currentView.findViewById(R.id.tv_expired1).setVisibility(View.GONE);
            currentView.findViewById(R.id.ly_tracker_expired2).setVisibility(View.GONE);
            currentView.findViewById(R.id.ly_tracker_expired2).setClickable(false);
            currentView.findViewById(R.id.ly_tracker_expired).setVisibility(View.GONE);
            currentView.findViewById(R.id.ly_tracker_type).setClickable(false);
        }
        // Fills the text views and starts loading the device type list, which sets the type label.
        initTracker();

        //读取plan2有效时间
        getPlan2();


        scrollView = (ScrollView) currentView.findViewById(R.id.sc_trackerinfo);
        ptrFrame = (PtrFrameLayout) currentView.findViewById(R.id.pfl_trackerinfo);
        final StoreHouseHeader header = new StoreHouseHeader(getActivity());
        // Converts 15 dp of top padding to pixels so the header's spacing follows screen density.
        header.setPadding(0, SystemTools.dip2px(getActivity(), 15), 0, 0);
        header.initWithString("loading");
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                showProgress(true);
                // A refresh fetches the tracker by imei. hideProgress runs whether or not the
                // server reports success.
                restfulWCFServiceTracker.getTracker(imei, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String remoteData) throws JSONException {
                        ResultInfo resultInfo = JsonTools.parseResultInfo(remoteData, TrackerInfo.class);
                        if (resultInfo.getState()) {
                            TrackerInfo trackerInfo = (TrackerInfo) resultInfo.getValue();
                            // The qualified name is needed because the local variable shadows the
                            // field. Merging into the existing instance keeps the object this
                            // fragment holds, then initTracker redraws the views from it.
                            TrackerInfoFragment.this.trackerInfo.cloneSimple(trackerInfo);
                            initTracker();
                            ptrFrame.refreshComplete();

                        }
                        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // Ends the pull animation on a network failure so the header does not stay
                        // stuck open.
                        ptrFrame.refreshComplete();
                        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull may start a refresh only while the scroll content's first child has a top
                // of 0.
                return scrollView.getChildAt(0).getTop() == 0;
            }
        });
    }
    /**
     * 初始化设备类型下拉框列表
     */
    private void initTrackerTypeList(List<TrackerTypeInfo> list)
    {
        // items is rebuilt on each call, while mapDeviceType only gains or overwrites entries. Ids
        // are compared as strings: a tracker of type 3 matches the entry whose value is "3". If no
        // entry matches, the type label keeps its text.
        items = new ArrayList<TextValueObject>();
        for(int i=0; i<list.size();i++)
        {
            TextValueObject item = new TextValueObject(list.get(i).getTrackerTypeName(), list.get(i).getTrackerTypeId()+"");
            items.add(item);
            mapDeviceType.put(list.get(i).getTrackerTypeId(),list.get(i).getTrackerTypeName());
            if(item.getValue().equals(trackerInfo.getTrackerTypeId()+""))
            {
                tvTrackerType.setText(item.getText());
            }
        }

    }

    /**
     * Shows or hides the host activity's progress indicator; both paths need the
     * MS03BaseFragmentActivity host.
     */
    private void showProgress(boolean show)
    {
        if(show)
        {
            ((MS03BaseFragmentActivity)getActivity()).showProgress();
        }
        else
        {
            ((MS03BaseFragmentActivity)getActivity()).hideProgress();
        }
    }
    /**
     * 读取Plan2到期时间并显示
     */

    private void getPlan2()
    {
        // The response is parsed into the nested Plan2 class, and its second expiry string is
        // shown as received, with no date formatting. A failure leaves tvExpired2 as it was.
        restfulWCFServiceTracker.getPlan2(imei,new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String remoteData) throws JSONException {

                ResultInfo resultInfo = JsonTools.parseResultInfo(remoteData,Plan2.class);

                if(resultInfo.getState())
                {

                    Plan2 plan2 = (Plan2)resultInfo.getValue();
                    tvExpired2.setText(plan2.getTrackerExpiredTime2());
                }
                Log.e("ffff",remoteData);
            }

            @Override
            public void callBackFailed() throws JSONException {
            }
        });
    }

    /**
     * 读取设备类型下拉框列表
     */
    private void loadTrackerTypeList()
    {
        // Type list cache shared through MS03Application. If it already holds entries no request
        // is made; otherwise it is cleared and refilled from the server so later loads can skip
        // the network.
        final List<TrackerTypeInfo> list = MS03Application.trackerTypeList;
        if(list.size()>0)
        {
            initTrackerTypeList(list);
        }
        else
        {
            // The spinner is hidden again in both the success and failure callbacks.
            showProgress(true);
            restfulWCFServiceTracker.getTypeList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String remoteData) throws JSONException {
                    ResultInfo resultInfo = JsonTools.parseResultInfoList(remoteData, TrackerTypeInfo.class);
                    if(resultInfo.getState())
                    {
                        List<TrackerTypeInfo> values = (List<TrackerTypeInfo>)resultInfo.getValue();
                        list.clear();
                        list.addAll(values);
                        initTrackerTypeList(values);
                    }
                    showProgress(false);
                }

                @Override
                public void callBackFailed() throws JSONException {
                    showProgress(false);
                }
            });
        }
    }

    /**
     * 载入Tracker信息
     */
    private void initTracker()
    {
        // Called at setup and after each refresh. Each call also reloads the type list, which
        // comes from the cache once that has been filled.
        tvTrackerName.setText(trackerInfo.getTrackerName());
        tvTrackerSim.setText(trackerInfo.getTrackerSimNumber());
        tvTrackerID.setText(trackerInfo.getSnImeiId());
        tvExpired.setText(DateTools.date2String(trackerInfo.getTrackerExpiredTime(),0));
        tvPassword.setText(trackerInfo.getTrackerPassword());

        loadTrackerTypeList();
    }

    @Override
    public void onClick(View v) {
        // value, label and field feed the generic UpdateInfoFieldActivity. isGoNext turns false
        // for rows that open their own screen or do nothing.
        String value = "";
        String label = "";
        String field = "";
        boolean isGoNext = true;  //是否需要跳转到详细信息修改界面

        // The name row is always editable. Every other row is handled only when template entry
        // 65555 is missing or its value is not 1; otherwise the click returns early and nothing
        // opens.
        if(v.getId()==R.id.ly_tracker_name)
        {
            value = tvTrackerName.getText().toString();
            label = getString(R.string.setting_tracker_name);
            field  = FIELD_Tracker_NAME;
        }
        else
        {
            SystemTemplate systemTemplate = ((SystemTemplate)MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap().get(65555));
            if(systemTemplate==null || systemTemplate.getValue() != 1)
            {
                if(v.getId()==R.id.ly_tracker_simno)
                {
                    value = tvTrackerSim.getText().toString();
                    label = getString(R.string.setting_tracker_sim);
                    field  = FIELD_Tracker_SIM;
                }
                else if(v.getId()==R.id.ly_tracker_type)
                {
                    Intent intent = new Intent(getActivity(),ChooseDeviceTypeActivity.class);
                    intent.putExtra("deviceType",trackerInfo.getTrackerTypeId());
                    // The ArrayList built in initTrackerTypeList is serializable; it is null if
                    // the type list has not loaded yet.
                    intent.putExtra("deviceTypeList", (Serializable) items);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_DEVICETYPE);
                    isGoNext = false;
                }
                else if(v.getId()==R.id.ly_tracker_icon)
                {
                    // The icon row opens nothing.
                    isGoNext = false;
                }
                else if(v.getId()==R.id.ly_tracker_password)
                {
                    Intent intent = new Intent(getActivity(), PasswordActivity.class);
                    intent.putExtra("trackerInfo",trackerInfo);
                    intent.putExtra("type",PasswordActivity.TYPE_SETTRACKER_PASSWORD);
                    startActivity(intent);
                    isGoNext = false;
                }
                else if(v.getId()==R.id.ly_tracker_id)
                {
                    Intent intent = new Intent(getActivity(), SettingDeviceIDActivity.class);
                    intent.putExtra("trackerInfo",trackerInfo);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_IMEI);
                    isGoNext = false;
                }
                else if(v.getId()==R.id.tv_expired1)
                {
                    Intent intent= new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://tracker-vendor.example"));
                    startActivity(intent);
                    isGoNext = false;
                }
                else if (v.getId()==R.id.tv_expired2)
                {
                    Intent intent= new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://tracker-vendor.example"));
                    startActivity(intent);
                    isGoNext = false;
                }
                else if(v.getId()==R.id.ly_tracker_expired)
                {


                    // The expiry is read as epoch milliseconds. isGoNext stays false because the
                    // editor opens only after the fingerprint or password check succeeds in
                    // onActivityResult.
                    long ExpiredTime = trackerInfo.getTrackerExpiredTime().getTime();
                    value = "" + ExpiredTime;
                    label = getString(R.string.setting_tracker_expireddate);
                    field  = FIELD_Tracker_EXPIREDDATE;
                    isGoNext = false;

                    // 先验证指纹或密码，通过后再修改到期时间
                    SettingTools settingTools = new SettingTools(getContext());
                    // The "supported_finger" preference defaults to false, so the password check
                    // is used unless that flag has been stored as true.
                    boolean supportFinger = settingTools.getBooleanSharedWithDefault("supported_finger",false);
                    if(supportFinger)
                    {
                        Intent intent = new Intent(getActivity(), ScannerFingerActivity.class);
                        startActivityForResult(intent,REQUEST_CODE_FINGERPrint);
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), ValidPasswordActivity.class);
                        startActivityForResult(intent,REQUEST_CODE_VALIDPASSWORD);
                    }

                }

            }
            else
            {
                return;
            }
        }


        // Opens the generic single-field editor. Its result comes back under REQUEST_CODE with
        // "field" and "value" extras.
        if(isGoNext)
        {
            Intent intent = new Intent(getActivity(), UpdateInfoFieldActivity.class);
            intent.putExtra("single_field",field);
            intent.putExtra("single_value",value);
            intent.putExtra("single_label",label);
            // "type" and "ssid" tell the editor which kind of record to save and which tracker it
            // belongs to.
            intent.putExtra("type", "tracker");

            intent.putExtra("ssid",imei);
            startActivityForResult(intent,REQUEST_CODE);
        }
    }

    /**
     * Maps a field key to its TextView, updates the matching TrackerInfo property, then shows the
     * value. For example, field "tracker_sim_number" with value "123" sets the SIM number and
     * shows "123" in txt_tracker_simno. An unrecognised key falls through to the default, which is
     * the name view.
     */
    public void updateFieldValue(String field,String value)
    {
        int viewId = R.id.txt_tracker_name;
        TextView textView;
        if(field.equals(FIELD_Tracker_NAME))
        {
            viewId = R.id.txt_tracker_name;
            trackerInfo.setTrackerName(value);
        }
        else if(field.equals(FIELD_Tracker_SIM))
        {
            viewId = R.id.txt_tracker_simno;
            trackerInfo.setTrackerSimNumber(value);
        }
        else if(field.equals(FIELD_Tracker_Type))
        {
            // The type branch shows the type's name from mapDeviceType instead of the raw id, then
            // returns early so the id is not written over it. Integer.valueOf throws
            // NumberFormatException on a non-numeric value.
            viewId = R.id.txt_tracker_type;
            textView = (TextView)currentView.findViewById(viewId);
            textView.setText(mapDeviceType.get(Integer.valueOf(value)));
            trackerInfo.setTrackerTypeId(Integer.valueOf(value));
            return;
        }
        else if(field.equals(FIELD_Tracker_ID))
        {
            // The ID and password branches only change the view; trackerInfo keeps its old values.
            viewId = R.id.txt_tracker_id;
        }
        else if(field.equals(FIELD_Tracker_Password))
        {
            viewId = R.id.txt_tracker_password;
        }
        else if(field.equals(FIELD_Tracker_EXPIREDDATE))
        {
            viewId = R.id.txt_tracker_expired;

            //转换时间
            SimpleDateFormat sdf = new SimpleDateFormat(DateTools.getSimpleDateExpression());
            try {
                Date date = sdf.parse(value);
                trackerInfo.setTrackerExpiredTime(date);
            }catch (Exception ex)
            {

            }

        }
        // Shared tail for every branch except the type branch, which has already returned.
        textView = (TextView)currentView.findViewById(viewId);
        textView.setText(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only RESULT_OK results are handled. Each branch reads extras from data without checking
        // it for null.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE) {
                MessageTools.showSaveSucceedToast(getActivity());

                String value = data.getStringExtra("value");
                String field = data.getStringExtra("field");

                // For a name change, the same data is then passed to the host activity's own
                // result handler.
                updateFieldValue(field, value);

                //通知所在Activity更新设备昵称
                if(field.equals(TrackerInfoFragment.FIELD_Tracker_NAME))
                {
                    ((ManageAccountActivity)getActivity()).onActivityResult(3007,Activity.RESULT_OK,data);
                }

            }
            else if(requestCode==REQUEST_CODE_CHANGE_IMEI)
            {
                // Only the displayed ID changes; imei, which keys later requests, keeps its
                // original value.
                String newIMEI = data.getStringExtra("newImei");
                updateFieldValue(TrackerInfoFragment.FIELD_Tracker_ID,newIMEI);
            }
            else if (requestCode == REQUEST_CODE_FINGERPrint || requestCode == REQUEST_CODE_VALIDPASSWORD) {
                //弹出设置有效期对话框
                Intent intent = new Intent(getActivity(), UpdateInfoFieldActivity.class);
                // After verification, opens the editor with the current expiry in milliseconds.
                // Its result returns under REQUEST_CODE and is applied by the first branch.
                intent.putExtra("single_field", FIELD_Tracker_EXPIREDDATE);
                intent.putExtra("single_value", trackerInfo.getTrackerExpiredTime().getTime()+"");
                intent.putExtra("single_label", getString(R.string.setting_tracker_expireddate));
                intent.putExtra("type", "tracker");

                intent.putExtra("ssid", imei);
                startActivityForResult(intent, REQUEST_CODE);
            }
            else if(requestCode ==REQUEST_CODE_CHOOSE_DEVICETYPE)
            {
                final String value = data.getStringExtra("deviceType");
                // The chosen type is saved straight to the server instead of through the editor.
                // The literal field name equals FIELD_Tracker_Type, so updateFieldValue's type
                // branch handles the display.
                restfulWCFServiceTracker.updateTrackerInfoSingleField(MS03Application.getSecurityAccount(), trackerInfo.getSssid(), "tracker_type_id", value, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String remoteData) throws JSONException {
                        ResultInfo resultInfo =  JsonTools.parseResultInfo(remoteData,String.class);
                        if(resultInfo.getState())
                        {
                            MessageTools.showSaveSucceedToast(getActivity());
                            trackerInfo.setTrackerTypeId(Integer.valueOf(value));
                            updateFieldValue("tracker_type_id",value);
                        }
                        else
                        {
                            MessageTools.showSaveFailedToast(getActivity());
                        }
                        // Completes the pull-to-refresh header after the save, whether it succeeds
                        // or fails.
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showSaveFailedToast(getActivity());
                        ptrFrame.refreshComplete();

                    }
                });
            }
        }
    }

    //Plan2返回成员类
    public static class Plan2
    {
        /**
         * Instances are produced by JsonTools.parseResultInfo in getPlan2. Both fields default to
         * empty strings.
         */
        String sssid = "";
        String trackerExpiredTime2 = "";

        public String getSssid() {
            return sssid;
        }

        public String getTrackerExpiredTime2() {
            return trackerExpiredTime2;
        }

        public void setSssid(String sssid) {
            this.sssid = sssid;
        }

        public void setTrackerExpiredTime2(String trackerExpiredTime2) {
            this.trackerExpiredTime2 = trackerExpiredTime2;
        }
    }


}
