/*
 * Provides a screen that creates or edits a custom status definition for one I/O bit: a name,
 * texts for the valid and invalid state, and the input or output it reads. initAllComponent reads
 * controlType, fills the I/O combobox and, in edit mode (any value other than 912), loads the
 * StatusDefineInfo from the intent and locks the drawer closed. The device selector is attached in
 * both modes. doClickOk copies the fields into statusDefineInfo and sends an add request with the
 * selected IMEIs or an edit request. callbackListener reports the result and, on success, returns
 * controlType to the caller.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageAddStatusDefineActivity extends MS03BaseFragmentActivity implements IManageControl {
    /**
     * Input fields for the name, the text for the true state (setTrueExp) and the text for the
     * false state (setFalseExp).
     */
    private LabelEditText editTextDefineName, etValidExpression, etInvalidExpression;
    /**
     * Combobox whose selected value string is parsed into the definition's bit index.
     */
    private LabelEditText simpleComboboxIO;
    private DefineProgressDialog defineProgressDialog;
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private DrawerLayout drawerLayout;
    /**
     * Right-drawer fragment; its getImeis() supplies the vehicles that a new definition is bound
     * to.
     */
    private DeviceSelectorFragment deviceSelectorForManageFragment = new ManageDeviceSelector();
    // 912: add a new definition; any other value: edit an existing one
    private int controlType = 912;
    /**
     * In edit mode this is replaced by the intent's object, so fields not set on this screen keep
     * their incoming values.
     */
    private StatusDefineInfo statusDefineInfo = new StatusDefineInfo();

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
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
        // If the extra is missing, this falls back to 912, which is add mode.
        controlType = getIntent().getIntExtra("controlType", 912);
        editTextDefineName = (LabelEditText) findViewById(R.id.et_defineName);
        etValidExpression = (LabelEditText) findViewById(R.id.et_validExpression);
        etInvalidExpression = (LabelEditText) findViewById(R.id.et_invalidExpression);
        simpleComboboxIO = (LabelEditText) findViewById(R.id.cb_io);
        // Each entry pairs a label with the bit index as a string: inputs 1 to 5 map to "8" to
        // "12" and outputs 1 to 5 map to "0" to "4".
        List<TextValueObject> mPeopleList = new ArrayList<TextValueObject>() {
            {
                add(new TextValueObject(getString(R.string.manage_user_define_input) + "1", "8"));
                add(new TextValueObject(getString(R.string.manage_user_define_input) + "2", "9"));
                add(new TextValueObject(getString(R.string.manage_user_define_input) + "3", "10"));
                add(new TextValueObject(getString(R.string.manage_user_define_input) + "4", "11"));
                add(new TextValueObject(getString(R.string.manage_user_define_input) + "5", "12"));
                add(new TextValueObject(getString(R.string.manage_user_define_output) + "1", "0"));
                add(new TextValueObject(getString(R.string.manage_user_define_output) + "2", "1"));
                add(new TextValueObject(getString(R.string.manage_user_define_output) + "3", "2"));
                add(new TextValueObject(getString(R.string.manage_user_define_output) + "4", "3"));
                add(new TextValueObject(getString(R.string.manage_user_define_output) + "5", "4"));
            }
        };
        simpleComboboxIO.setSpinnerData(mPeopleList);
        // Sets the starting selection using the string "9"; in edit mode this is overwritten by
        // the stored bit index below.
        simpleComboboxIO.setSelectedByName("9");
        defineProgressDialog = new DefineProgressDialog(this);
        setRightOKButtomVisibility(View.VISIBLE);
        if (controlType != 912) {
            // Edit mode expects a StatusDefineInfo under the "defineStatus" extra.
            statusDefineInfo = (StatusDefineInfo) getIntent().getSerializableExtra("defineStatus");
            editTextDefineName.setContentText(statusDefineInfo.getExpression());
            etInvalidExpression.setContentText(statusDefineInfo.getFalseExp());
            // Turns the bit index into a string so it matches the entry value strings; for
            // example, 10 becomes "10".
            simpleComboboxIO.setSelectedByName("" + statusDefineInfo.getBitIndex());
            etValidExpression.setContentText(statusDefineInfo.getTrueExp());
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Attached in both modes, although in edit mode the drawer is locked against user
        // gestures.
        initDeviceList();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_add_status_define;
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        doClickOk();
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_add_define_status;
    }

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

    private void initDeviceList() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_right_device_selector, deviceSelectorForManageFragment);
        ft.commit();
    }

    /**
     * Does no field validation. The dialog is shown first, and every later branch either sends a
     * request whose callback dismisses it or dismisses it directly.
     */
    @Override
    public void doClickOk() {
        defineProgressDialog.show();
        statusDefineInfo.setExpression(editTextDefineName.getContentText().toString());
        String input = simpleComboboxIO.getSelectValue();
        // Reads the selected entry's value; for example, output 3 gives "2", which becomes bit
        // index 2.
        statusDefineInfo.setBitIndex(Integer.parseInt(input));
        statusDefineInfo.setTrueExp(etValidExpression.getContentText().toString());
        statusDefineInfo.setFalseExp(etInvalidExpression.getContentText().toString());
        // The engine flag is always sent as false from this screen.
        statusDefineInfo.setEngine(false);
        String imeis = deviceSelectorForManageFragment.getImeis();

        // In add mode an empty IMEI string shows a toast, opens the drawer and dismisses the
        // dialog without sending a request.
        if (controlType == 912) {
            if (!imeis.equals("")) {
                statusDefineInfo.setSssid(imeis);
                restfulWCFServiceTracker.addNewDefineStatus(statusDefineInfo, callbackListener);
            } else {
                MessageTools.showToastTextShort(R.string.system_tips_please_select_vehicle, this);
                drawerLayout.openDrawer(Gravity.RIGHT);
                defineProgressDialog.dismiss();
            }
        } else {
            // In edit mode the sssid is not set, so the incoming value is sent back.
            restfulWCFServiceTracker.editDefineStatus(statusDefineInfo, callbackListener);
        }
    }

    /**
     * Dismisses the dialog before checking the result, so it closes on success, on a false state
     * and on failure alike.
     */
    private HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String result) throws JSONException {
            ResultInfo resultInfo = JsonTools.parseResultInfo(result, String.class);
            defineProgressDialog.dismiss();
            if (resultInfo.getState()) {
                Intent intent = new Intent();
                // Returns controlType so the caller can tell an add result from an edit result.
                intent.putExtra("controlType", controlType);
                setResult(RESULT_OK, intent);
                MessageTools.showSaveSucceedToast(ManageAddStatusDefineActivity.this);
                finish();
            } else {
                MessageTools.showSaveFailedToast(ManageAddStatusDefineActivity.this);
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            defineProgressDialog.dismiss();
            MessageTools.showSaveFailedToast(ManageAddStatusDefineActivity.this);
        }
    };

    /**
     * A public static class with a no-argument constructor, so the framework can recreate it. It
     * passes fixed arguments to DeviceSelectorFragment and turns on the confirm button.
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
