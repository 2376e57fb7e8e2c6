/*
 * Provides a screen where the user creates or edits a custom sensor definition: a name, a formula
 * and a percent-or-value display type. initAllComponent reads controlType from the launching
 * intent. In add mode (912) it puts the device selector into the right drawer; in any other mode
 * it fills the fields from the SensorDefineInfo passed in and locks the drawer closed. The OK
 * button leads to doClickOk, which checks the formula with validCalculate, copies the fields into
 * sensorDefineInfo and sends an add or edit request. The shared callbackListener then closes the
 * progress dialog and, on success, returns RESULT_OK and finishes.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 添加自定义传感器界面
 */
public class ManageAddSensorDefineActivity extends MS03BaseFragmentActivity implements IManageControl {
    /**
     * The name is saved through setExpression and the formula through setCalculate.
     */
    private LabelEditText editTextDefineName, etFormula;
    /**
     * Shown while a save request is running; both the no-vehicle branch and each callback dismiss
     * it.
     */
    private DefineProgressDialog defineProgressDialog;
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private DrawerLayout drawerLayout;
    /**
     * Hosted in the right drawer; its getImeis() supplies the vehicles that a new definition is
     * bound to.
     */
    private DeviceSelectorFragment deviceSelectorForManageFragment = new ManageDeviceSelector();
    // 912: add a new definition; any other value: edit an existing one
    private int controlType = 912;
    /**
     * Object that is sent to the server; in edit mode it is replaced by the intent's object, so
     * fields this screen does not set keep their incoming values.
     */
    private SensorDefineInfo sensorDefineInfo = new SensorDefineInfo();
    /**
     * When checked, maps to showType 1; rbNumber maps to 0.
     */
    private RadioButton rbPercent;
    private RadioButton rbNumber;

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        deviceSelectorForManageFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onClickCloseButton() {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {

            }

            @Override
            public void onItemChangeCheckState(String[] checkedImeis, String expiredImeis, boolean isAll) {

            }

            @Override
            public void onFinishedLoadDeviceList() {

            }
        });

        // If the extra is missing, this falls back to 912, so the screen opens in add mode.
        controlType = getIntent().getIntExtra("controlType", 912);
        defineProgressDialog = new DefineProgressDialog(this);
        editTextDefineName = (LabelEditText) findViewById(R.id.et_defineName);
        etFormula = (LabelEditText) findViewById(R.id.et_formula);
        // Runs validCalculate on each validation callback of the formula field and shows the
        // formula error text when the check fails.
        etFormula.setValidListeners(new LabelEditText.ValidListeners() {
            @Override
            public void validText(String text) {
                if (!validCalculate(text)) {
                    etFormula.setErrorText(getString(R.string.system_tips_error_formula));
                }
            }
        });
        rbPercent = (RadioButton) findViewById(R.id.rb_percent);
        rbNumber = (RadioButton) findViewById(R.id.rb_value);
        setRightOKButtomVisibility(View.VISIBLE);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
        // Lock modes only block user gestures, so openDrawer and closeDrawer calls such as the
        // menu toggle still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        if (controlType == 912) {
            //如果是新加的话，并且绑定到车辆，此选项显示
            initDeviceList();
        } else {
            // Edit mode expects a SensorDefineInfo under the "defineSensor" extra.
            sensorDefineInfo = (SensorDefineInfo) getIntent().getSerializableExtra("defineSensor");
            editTextDefineName.setContentText(sensorDefineInfo.getExpression());
            etFormula.setContentText(sensorDefineInfo.getCalculate());
            // showType 1 checks the percent button; any other value checks the number button.
            if (sensorDefineInfo.getShowType() == 1) {
                rbPercent.setChecked(true);
            } else {
                rbNumber.setChecked(true);
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Places the selector into the right-drawer container; commit() only schedules the
     * transaction, so the fragment attaches after this method returns.
     */
    private void initDeviceList() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_right_device_selector, deviceSelectorForManageFragment);
        ft.commit();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_add_sensor_define;
    }

    /**
     * The toolbar OK button ends here, so saving always goes through doClickOk.
     */
    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        doClickOk();
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    /**
     * Returns a single menu entry that toggles the right drawer with the device selector.
     */
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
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
            }
        };
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_add_define_sensor;
    }

    /**
     * Accepts a formula only if it has no comma and contains at least one "AD" token followed by a
     * single digit from 0 to 8, with some text remaining once the tokens are removed. Any text
     * that contains "ARCCOS" passes without the other checks. For example, "AD1+AD2" splits into
     * "", "1+", "2". Each segment passes, and the rejoined text "1+2" is not empty, so the result
     * is true.
     */
    private boolean validCalculate(String text) {
        if (text.toUpperCase().indexOf(',') != -1) {
            return false;
        }
        if (text.indexOf("ARCCOS") != -1) {
            return true;
        }
        // Splits only on upper-case "AD". Every segment after the first starts right after an
        // "AD".
        String[] arr = text.split("AD");
        if (text.toUpperCase().indexOf("AD") != -1 && text.length() > 2) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].equals("")) {
                    continue;
                }
                // A segment that follows "AD" must start with a digit from 0 to 8, so "AD9" fails.
                if (i > 0) {
                    char firstNumber = arr[i].charAt(0);
                    if (firstNumber < '0' || firstNumber > '8') {
                        return false;
                    }
                }

                char sourceNumber = arr[i].charAt(arr[i].length() - 1);
                // A segment that is not last must not end with a digit, because that digit would
                // sit right before the next "AD". "3AD1" and "AD1AD2" fail this way.
                if (i != arr.length - 1) {
                    if (sourceNumber >= '0' && sourceNumber <= '9') {
                        return false;
                    }
                } else {
                    // The last segment's second character must not be a digit, so the channel has
                    // one digit: "AD12" fails and "AD1*2" passes. Here 0 stands for "no second
                    // character" and is outside '0' to '9'.
                    int secondNumber = 0;
                    if (arr[i].length() >= 2) {
                        secondNumber = arr[i].charAt(1);
                    }
                    if (secondNumber >= '0' && secondNumber <= '9') {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        // Joins the segments back together without the "AD" tokens; the formula passes only if
        // something is left.
        String lastString = "";
        for (int i = 0; i < arr.length; i++) {
            lastString += arr[i];
        }
        try {
            boolean b = lastString.equals("");
            return !b;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Runs only when both fields report valid and the formula passes validCalculate; a formula
     * that fails puts the error text on the field and sends nothing.
     */
    @Override
    public void doClickOk() {
        if (etFormula.isValid() && editTextDefineName.isValid()) {
            if (validCalculate(etFormula.getContentText().toString())) {
                defineProgressDialog.show();
                sensorDefineInfo.setExpression(editTextDefineName.getContentText().toString());
                sensorDefineInfo.setCalculate(etFormula.getContentText().toString());
                // A checked percent button stores 1; otherwise the value is 0.
                sensorDefineInfo.setShowType(rbPercent.isChecked() ? 1 : 0);
                // In add mode at least one vehicle must be selected. An empty IMEI string shows a
                // toast, opens the drawer and dismisses the dialog without sending a request.
                if (controlType == 912) {
                    String imeis = deviceSelectorForManageFragment.getImeis();
                    if (!imeis.equals("")) {
                        sensorDefineInfo.setSssid(imeis);
                        restfulWCFServiceTracker.addNewDefineSensor(sensorDefineInfo, callbackListener);
                    } else {
                        MessageTools.showToastTextShort(R.string.system_tips_please_select_vehicle, this);
                        drawerLayout.openDrawer(Gravity.RIGHT);
                        defineProgressDialog.dismiss();
                    }
                } else {
                    // In edit mode the sssid is not set, so the value from the incoming definition
                    // is sent back.
                    restfulWCFServiceTracker.editDefineSensor(sensorDefineInfo, callbackListener);
                }
            } else {
                etFormula.setErrorText(getString(R.string.system_tips_error_formula));
            }
        }
    }

    /**
     * Shared by the add and edit requests. On a true result state it returns RESULT_OK with an
     * empty intent and finishes; otherwise it shows a failure toast. The dialog is dismissed in
     * every case.
     */
    private HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String result) throws JSONException {
            ResultInfo resultInfo = JsonTools.parseResultInfo(result, String.class);
            if (resultInfo.getState()) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                MessageTools.showSaveSucceedToast(ManageAddSensorDefineActivity.this);
            } else {
                MessageTools.showSaveFailedToast(ManageAddSensorDefineActivity.this);
            }
            defineProgressDialog.dismiss();
        }

        @Override
        public void callBackFailed() throws JSONException {
            MessageTools.showSaveFailedToast(ManageAddSensorDefineActivity.this);
            defineProgressDialog.dismiss();
        }
    };

    /**
     * A public static class with a no-argument constructor, so the framework can recreate the
     * fragment. It passes fixed arguments to DeviceSelectorFragment and turns on the confirm
     * button.
     */
    public static class ManageDeviceSelector extends DeviceSelectorFragment {
        public ManageDeviceSelector() {
            super(false, 300033);
        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }
}
