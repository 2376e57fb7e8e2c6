/*
 * Shows a form that either adds a fuel sensor setup to devices picked in a right-hand drawer or
 * edits an existing one passed to the constructor. onCreateView fills the fuel type spinner
 * asynchronously from the server, installs the device selector and, in edit mode, fills the form
 * from the stored sensor. The host calls doAdd or doEdit only after the view exists, because both
 * read widgets bound in onCreateView. Both validate through check(), send one request, show the
 * progress dialog and share callbackListener, which closes the dialog and, on success, finishes
 * the activity with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.meisdk.model.FuelTypeInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.edmodo.RangeBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddFuelSensorFragment extends Fragment implements RangeBar.OnRangeBarChangeListener
{
    public static final String ACTION = "com.bratara.ms03.action.addnewfuelsensor";
    private View currentView;
    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();
    private LabelEditText letCapacity;
    private LabelEditText letFuelType;
    private DefineProgressDialog defineProgressDialog;
    /**
     * Created with the fragment and placed into the drawer during setup; doAdd reads the chosen
     * IMEIs from it.
     */
    private BaseDeviceSelectorFragment deviceSelectorFragment = new DeviceSelectorFragmentManage();
    private RangeBar rangeBarFuel;
    private DrawerLayout dl;
    private RadioGroup radioGroupFuelSensorType;
    /**
     * Null in add mode. In edit mode it fills the form and doEdit changes it in place, so doEdit
     * needs this constructor.
     */
    private FuelSensorInfo fuelSensorInfo;
    /**
     * minValue and maxValue are the percent bounds, 0 to 100, that onIndexChangeListener clamps
     * thumb indices to.
     */
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Set when a thumb index in the current callback fell outside the bounds, and cleared before
     * the reset is scheduled.
     */
    private boolean isOver = false;

    public AddFuelSensorFragment()
    {
    }

    /**
     * Modify fuel sensor call this constructor
     */
    public AddFuelSensorFragment(FuelSensorInfo fuelSensorInfo)
    {
        // Kept for the prefill in initAllComponenets and for the changes doEdit sends back.
        this.fuelSensorInfo = fuelSensorInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the container attaches the returned view itself.
        currentView = inflater.inflate(R.layout.fragment_add_fuel_sensor, container, false);
        initAllComponenets();
        return currentView;
    }

    private void initAllComponenets()
    {
        defineProgressDialog = new DefineProgressDialog(getActivity());
        dl = (DrawerLayout) currentView.findViewById(R.id.dl_devicelist);
        rangeBarFuel = (RangeBar) currentView.findViewById(R.id.rb_fuel);
        rangeBarFuel.setOnRangeBarChangeListener(this);
        letCapacity = (LabelEditText) currentView.findViewById(R.id.let_capacity);
        letFuelType = (LabelEditText) currentView.findViewById(R.id.let_fuel_type);
        // Asynchronous; the spinner stays empty until the response arrives, so the edit-mode fuel
        // type can only be selected inside the callback, after the options exist.
        restfulWCFServiceSensor.getFuelTypeList(MS03Application.getSecurityAccount(), "",
                new HTTPRemote.CallbackListener()
                {
                    @Override
                    public void callBackSucceed(String s) throws JSONException
                    {
                        ResultInfo<String> resultInfo = ResultInfo.format(s);
                        if (resultInfo.getState())
                        {
                            List<TextValueObject> textValues = new ArrayList<>();
                            List<FuelTypeInfo> fuelTypeInfoList = FuelTypeInfo.getIntanceList(resultInfo.getValue());
                            for (FuelTypeInfo fti : fuelTypeInfoList)
                            {
                                // Each option shows the fuel type name; its value is the fuel type
                                // id as a string.
                                textValues.add(new TextValueObject(fti.getFuelTypeName(), fti.getFuelTypeIdSec() + ""));
                            }
                            letFuelType.setSpinnerData(textValues);
                            if (fuelSensorInfo != null)
                            {
                                // Runs after setSpinnerData so there are options to match the
                                // stored value against.
                                letFuelType.setSelectedByName(fuelSensorInfo.getFuelTypeSssid());
                            }
                        }
                    }

                    // On failure the spinner stays empty and nothing is shown.
                    @Override
                    public void callBackFailed() throws JSONException
                    {
                    }
                });
        // Only the close button is handled; it closes the right drawer that holds the selector.
        deviceSelectorFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener()
        {
            @Override
            public void onFinishedLoadDeviceList()
            {
            }

            @Override
            public void onClickTrackerItem(TrackerInfo deviceInfo)
            {
            }

            @Override
            public void onClickCloseButton()
            {
                dl.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onItemChangeCheckState(String[] checkedItems, String allItems, boolean isAllChecked)
            {
            }
        });
        radioGroupFuelSensorType = (RadioGroup) currentView.findViewById(R.id.rg_fuelsensortype);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The selector goes into the drawer's right menu container; commit is applied
        // asynchronously by the fragment manager.
        ft.replace(R.id.fl_right_menu, deviceSelectorFragment);
        ft.commit();

        if (fuelSensorInfo != null)
        {
            minValue = 0;
            maxValue = 100;
            // Stored alarm percentages are used directly as thumb indices, so index n means n
            // percent.
            rangeBarFuel.setThumbIndices(fuelSensorInfo.getLowAlarmPercent(), fuelSensorInfo.getHighAlarmPercent());

            // Order matches getSensorId: sensor id n checks element n-1, e.g. id 3 checks
            // rb_fuelsensor_vtype.
            int[] rbFuelSensor = new int[] { R.id.rb_fuelsensor_ctype, R.id.rb_fuelsensor_rtype,
                    R.id.rb_fuelsensor_vtype, R.id.rb_fuelsensor_lls, R.id.rb_fuelsensor_ult };
            int index = 0;
            // An id of 0 or below falls back to index 0, the first radio button.
            if ((fuelSensorInfo.getFuelSensorId() - 1) >= 0)
                index = fuelSensorInfo.getFuelSensorId() - 1;
            radioGroupFuelSensorType.check(rbFuelSensor[index]);
            letCapacity.setContentText(fuelSensorInfo.getTankSize() + "");
        }
    }

    /**
     * Clamps the indices to the bounds before they are shown. If either was out of range, both
     * thumbs are reset to 0 and 100 after 100 ms. Example: left -2, right 50 shows "0%" and "50%",
     * then the bar jumps to 0 and 100.
     */
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex)
    {
        if (leftThumbIndex < minValue)
        {
            leftThumbIndex = minValue;
            isOver = true;
        }
        if (rightThumbIndex > maxValue)
        {
            rightThumbIndex = maxValue;
            isOver = true;
        }
        if (isOver)
        {
            // Cleared right away so the next callback begins unflagged.
            isOver = false;
            final RangeBar rb=rangeBar;
            // The reset is delayed through a Handler on the current thread, so it runs after this
            // callback returns rather than inside it.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    rb.setThumbIndices(minValue, maxValue);
                }
            },100);
        }
        ((TextView) currentView.findViewById(R.id.tv_fuelmax)).setText(String.valueOf(rightThumbIndex) + "%");
        ((TextView) currentView.findViewById(R.id.tv_fuelmin)).setText(String.valueOf(leftThumbIndex) + "%");
    }

    /**
     * Maps the checked radio button to ids 1 to 5 in the same order as the prefill array. It
     * returns 0 when no listed button is checked, including when getCheckedRadioButtonId reports
     * no selection.
     */
    private int getSensorId()
    {
        int checkedRadioId = radioGroupFuelSensorType.getCheckedRadioButtonId();
        int sensorId = 0;
        if (checkedRadioId == R.id.rb_fuelsensor_ctype)
        {
            sensorId = 1;
        } else if (checkedRadioId == R.id.rb_fuelsensor_rtype)
        {
            sensorId = 2;
        } else if (checkedRadioId == R.id.rb_fuelsensor_vtype)
        {
            sensorId = 3;
        } else if (checkedRadioId == R.id.rb_fuelsensor_lls)
        {
            sensorId = 4;
        } else if (checkedRadioId == R.id.rb_fuelsensor_ult)
        {
            sensorId = 5;
        } else
        {
            sensorId = 0;
        }
        return sensorId;
    }

    /**
     * Copies the form onto the stored sensor and sends it with the shared callback. It needs
     * edit-mode construction.
     */
    public void doEdit()
    {
        if (check())
        {
            String maxCapacityString = letCapacity.getContentText();
            String fuelTypeSssid = letFuelType.getSelectValue();
            fuelSensorInfo.setHighAlarmPercent(rangeBarFuel.getRightIndex());
            fuelSensorInfo.setLowAlarmPercent(rangeBarFuel.getLeftIndex());
            fuelSensorInfo.setHighAlarmPercent(rangeBarFuel.getRightIndex());
            fuelSensorInfo.setFuelSensorId(getSensorId());
            // Integer.valueOf throws NumberFormatException if the capacity text is not an integer.
            fuelSensorInfo.setTankSize(Integer.valueOf(maxCapacityString));
            fuelSensorInfo.setFuelTypeSssid(fuelTypeSssid);
            fuelSensorInfo.setHighAlarmPercent(rangeBarFuel.getRightIndex());
            restfulWCFServiceSensor.editFuelSensor(fuelSensorInfo, callbackListener);
            defineProgressDialog.show();
        }
    }

    public void doAdd()
    {
        if (check())
        {
            String[] deviceImeiArray = deviceSelectorFragment.getImeiArray();
            // With no device chosen it shows a hint and opens the drawer so the user can pick one,
            // and sends nothing.
            if (deviceImeiArray.length == 0)
            {
                MessageTools.showToastTextShort(R.string.system_tips_please_choose_devices, getActivity());
                dl.openDrawer(Gravity.RIGHT);
                return;
            }
            String maxCapacityString = letCapacity.getContentText();
            String fuelTypeSssid = letFuelType.getSelectValue();

            // The right index is passed first, then the left index, sensor id, tank size and
            // selected fuel type value.
            FuelSensorInfo fuelSensorInfo = new FuelSensorInfo(rangeBarFuel.getRightIndex(),
                    rangeBarFuel.getLeftIndex(), getSensorId(), Integer.valueOf(maxCapacityString).intValue(),
                    fuelTypeSssid);
            fuelSensorInfo.setSssids(deviceImeiArray);
            restfulWCFServiceSensor.addNewFuelSensor(fuelSensorInfo, callbackListener);
            defineProgressDialog.show();
        }
    }

    /**
     * Shared by doAdd and doEdit. The dialog is dismissed before the activity check so it closes
     * even when the fragment is detached. Only the state of the Boolean result is read.
     */
    HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener()
    {
        @Override
        public void callBackSucceed(String s) throws JSONException
        {
            defineProgressDialog.dismiss();
            if (getActivity() == null)
            {
                return;
            }
            ResultInfo<Boolean> resultInfo = JsonTools.parseResultInfo(s, Boolean.class);
            if (resultInfo.getState())
            {
                getActivity().setResult(Activity.RESULT_OK);
                MessageTools.showSaveSucceedToast(getActivity());
                // Finishing returns RESULT_OK to whatever started the host activity.
                getActivity().finish();
            } else
            {
                MessageTools.showSaveFailedToast(getActivity());
            }
        }

        @Override
        public void callBackFailed() throws JSONException
        {
            defineProgressDialog.dismiss();
            if (getActivity() == null)
            {
                return;
            }
            MessageTools.showSaveFailedToast(getActivity());
        }
    };

    public boolean check()
    {
        // Short-circuits: the fuel type is checked only when the capacity is valid.
        return letCapacity.isValid() && letFuelType.isValid();
    }

    /**
     * Opens the right drawer if it is closed and closes it if it is open.
     */
    public void switchDeviceSelector()
    {
        if (dl.isDrawerOpen(Gravity.RIGHT))
        {
            dl.closeDrawer(Gravity.RIGHT);
        } else
        {
            dl.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Static with a public no-argument constructor so the framework can recreate it. It passes
     * fixed arguments to the superclass and shows the confirm button.
     */
    public static class DeviceSelectorFragmentManage extends DeviceSelectorFragment
    {
        public DeviceSelectorFragmentManage()
        {
            super(false, 300033);
        }

        @Override
        protected boolean showConfirmButton()
        {
            return true;
        }
    }
}
