/*
 * Shows a form to define an alarm event (an IO trigger type, a name and three switches) and sends
 * it to the tracker service as a new or edited definition. The intent's controlType picks the
 * mode: 912, also the default, adds a device selector fragment to a right-hand drawer and requires
 * at least one selected device, while any other value loads a serialized AlarmDefineInfo and locks
 * the drawer closed. Both the toolbar's right button and doClickOk go through the same path, which
 * copies the form into alarmDefineInfo and calls the service. A successful reply returns RESULT_OK
 * with the controlType to the caller and finishes the activity.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.AlarmDefineInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * This activity is used for manage define alarm.
 */
public class ManageAddEventDefineActivity extends MS03BaseFragmentActivity implements IManageControl {

    private DrawerLayout drawerLayout;
    private SwitchButton sbUrgent;
    private SwitchButton sbSendEmail;
    private SwitchButton sbConnectEngine;
    private LabelEditText editTextDefineName;
    private LabelEditText simpleComboboxIO;
    private DefineProgressDialog defineProgressDialog;
    /**
     * Defaults to 912 here and when the intent carries no controlType extra, so a bare intent
     * opens the add mode.
     */
    private int controlType = 912;
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private DeviceSelectorFragment deviceSelectorForManageFragment = new ManageDeviceSelector();
    /**
     * Starts empty for an add; in edit mode it is replaced by the definition from the intent, so
     * fields the form does not touch, such as sssid, are sent back unchanged.
     */
    private AlarmDefineInfo alarmDefineInfo = new AlarmDefineInfo();

    /**
     * Static nested class so the framework can rebuild the fragment with its no-argument
     * constructor; it fixes the selector's constructor arguments and shows its confirm button.
     */
    public static class ManageDeviceSelector extends DeviceSelectorFragment{
        public ManageDeviceSelector(){
            super(false,300033);
        }
        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }


    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {{
            // The single menu item toggles the right-hand drawer that holds the device selector.
            add(new MenuInfo(R.drawable.ico_selcet_device, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            }));
        }};
    };

    private void initDeviceList() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so running this again leaves one selector in the container; it
        // is only called in add mode.
        fragmentTransaction.replace(R.id.fl_right_device_selector, deviceSelectorForManageFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void doClickRightButton(View view) {
        //Directly click on the right button, do the same thing as click the OK button.
        super.doClickRightButton(view);
        // The base handling runs first, then the same save as doClickOk.
        doClickOk();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_add_event_define;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_add_define_event;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();

        deviceSelectorForManageFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {

            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {

            }

            @Override
            public void onItemChangeCheckState(String[] selectedTrackers, String currentImei, boolean isCheck) {

            }

            @Override
            public void onClickCloseButton() {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });


        // Read before the views are filled, since the branch at the end of this method depends on
        // it.
        controlType = getIntent().getIntExtra("controlType", 912);
        deviceSelectorForManageFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {

            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {

            }

            @Override
            public void onItemChangeCheckState(String[] selectedTrackers, String currentImei, boolean isCheck) {

            }

            @Override
            public void onClickCloseButton() {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        defineProgressDialog = new DefineProgressDialog(this);
        this.sbUrgent = (SwitchButton) findViewById(R.id.sbUrgent);
        this.sbSendEmail = (SwitchButton) findViewById(R.id.sbSendEmail);
        this.sbConnectEngine = (SwitchButton) findViewById(R.id.sbConnectEngine);
        editTextDefineName = (LabelEditText) findViewById(R.id.et_defineName);
        simpleComboboxIO = (LabelEditText) findViewById(R.id.cb_io);
        // Each entry pairs a display string with the value later sent as the alarm type; the
        // values run 1 to 5 and 9 to 13, and the list order is the order shown.
        ArrayList<TextValueObject> ioDic = new ArrayList<TextValueObject>() {{
            String io_name = getString(R.string.io_desc_sos);
            add(new TextValueObject(io_name, "1"));
            io_name = getString(R.string.io_desc_input2_activate);
            add(new TextValueObject(io_name, "2"));
            io_name = getString(R.string.io_desc_input3_activate);
            add(new TextValueObject(io_name, "3"));
            io_name = getString(R.string.io_desc_input4_activate);
            add(new TextValueObject(io_name, "4"));
            io_name = getString(R.string.io_desc_input5_activate);
            add(new TextValueObject(io_name, "5"));
            io_name = getString(R.string.io_desc_input1_inactivate);
            add(new TextValueObject(io_name, "9"));
            io_name = getString(R.string.io_desc_input2_inactivate);
            add(new TextValueObject(io_name, "10"));
            io_name = getString(R.string.io_desc_input3_inactivate);
            add(new TextValueObject(io_name, "11"));
            io_name = getString(R.string.io_desc_input4_inactivate);
            add(new TextValueObject(io_name, "12"));
            io_name = getString(R.string.io_desc_input5_inactivate);
            add(new TextValueObject(io_name, "13"));
        }};
        simpleComboboxIO.setSpinnerData(ioDic);
        setRightOKButtomVisibility(View.VISIBLE);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
        // Lock the drawer menu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        if (controlType == 912) {
            initDeviceList();
        } else {
            alarmDefineInfo = (AlarmDefineInfo) getIntent().getSerializableExtra("defineAlarm");
            // The stored alarm type is selected by its text form, e.g. 10 becomes "10".
            simpleComboboxIO.setSelectedByName("" + alarmDefineInfo.getAlarmType());
            editTextDefineName.setContentText(alarmDefineInfo.getExpression());
            sbConnectEngine.setChecked(alarmDefineInfo.isConnectEngine());
            sbSendEmail.setChecked(alarmDefineInfo.isSendEmail());
            sbUrgent.setChecked(alarmDefineInfo.isEmergency());
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void doClickOk() {
        // The switches are copied before validation, so they are written even when the save is
        // refused below.
        alarmDefineInfo.setIsEmergency(sbUrgent.isChecked());
        alarmDefineInfo.setSendEmail(sbSendEmail.isChecked());
        alarmDefineInfo.setIsConnectEngine(sbConnectEngine.isChecked());
        String ioType = simpleComboboxIO.getSelectValue();
        // Nothing is sent without an event type; a null or empty selection only shows the
        // choose-event-type tip.
        if (ioType != null && !ioType.equals("")) {
            // The selected value string is parsed to the alarm type, e.g. "10" becomes 10.
            alarmDefineInfo.setAlarmType(Integer.valueOf(ioType));
            alarmDefineInfo.setExpression(editTextDefineName.getContentText().toString());
            if (controlType == 912) {
                // In add mode an empty IMEI string means no device is selected, so the drawer is
                // opened for the user instead of calling the service.
                String imeis = deviceSelectorForManageFragment.getImeis();
                if (!imeis.equals("")) {
                    showProgress();
                    alarmDefineInfo.setSssid(imeis);
                    restfulWCFServiceTracker.addNewDefineEvent(alarmDefineInfo, callbackListener);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    MessageTools.showToastTextShort(R.string.system_tips_please_choose_devices, getBaseContext());
                }
            } else {
                // Edit mode skips the device check and sends the loaded definition with the new
                // form values.
                showProgress();
                restfulWCFServiceTracker.editDefineEvent(alarmDefineInfo, callbackListener);
            }
        } else {
            MessageTools.showToastTextShort(R.string.system_tips_please_choose_eventtype, getBaseContext());
        }
    }

    /**
     * CallbackListener.
     */
    private HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String resultJson) throws JSONException {
            ResultInfo resultInfo = JsonTools.parseResultInfo(resultJson, String.class);
            if (resultInfo.getState()) {
                hideProgress();
                MessageTools.showSaveSucceedToast(ManageAddEventDefineActivity.this);
                Intent intent = new Intent();
                // The controlType travels back with RESULT_OK so the caller can tell an add from
                // an edit.
                intent.putExtra("controlType", controlType);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                hideProgress();
                MessageTools.showSaveFailedToast(ManageAddEventDefineActivity.this);
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            // The progress dialog is hidden on every outcome so the form becomes usable again
            // after a failure.
            hideProgress();
            MessageTools.showSaveFailedToast(ManageAddEventDefineActivity.this);
        }
    };
}
