/*
 * Shows a form for a maintenance schedule: first and repeat journey intervals, last maintenance
 * journey and date, and a time interval. In add mode the values are sent once for every device
 * chosen in the right-hand drawer, joined into one comma-separated IMEI string. In edit mode the
 * item passed to the constructor is changed and sent back. A shared callback tells the two modes
 * apart by whether that item is null: add responses list failures for each device, edit responses
 * carry only a state.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SubmitInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.XFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import org.json.JSONException;

public class AddMaintenanceFragment extends Fragment
{
    public static final String ACTION = "com.bratara.ms03.action.addnewfuelsensor";
    private View currentView;
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    private LabelEditText letFirstJourney;
    private LabelEditText letSecondJourney;
    private LabelEditText letLastJoruney;
    private LabelEditText letLastDate;
    private LabelEditText letInterval;
    /**
     * Installed in the drawer during setup; doAdd reads the chosen IMEIs from it.
     */
    private BaseDeviceSelectorFragment deviceSelectorFragment = new DeviceSelectorFragmentManage();
    private DrawerLayout dl;
    /**
     * Null in add mode; it decides both the prefill and which response shape callbackListener
     * parses.
     */
    private MaintenanceForAllInfo item;

    public AddMaintenanceFragment()
    {
    }

    public AddMaintenanceFragment(MaintenanceForAllInfo item)
    {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        currentView = inflater.inflate(R.layout.fragment_add_maintenance, container, false);
        initAllComponenets();
        return currentView;
    }

    private void initAllComponenets()
    {
        // The drawer must be bound before the selector listener or doAdd can open or close it.
        dl = (DrawerLayout) currentView.findViewById(R.id.dl_devicelist);
        letFirstJourney = (LabelEditText) currentView.findViewById(R.id.let_first_journey);
        letSecondJourney = (LabelEditText) currentView.findViewById(R.id.let_second_journey);
        letLastJoruney = (LabelEditText) currentView.findViewById(R.id.let_last_journey);
        letLastDate = (LabelEditText) currentView.findViewById(R.id.let_last_date);
        letInterval = (LabelEditText) currentView.findViewById(R.id.let_interval);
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
        // Places the selector in the drawer's right menu container.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_right_menu, deviceSelectorFragment);
        ft.commit();

        if (item != null)
        {
            // Journey values are shown after integer division by 1000, e.g. 12500 is shown as 12.
            letFirstJourney.setContentText(item.getFirstJourneyInterval() / 1000 + "");
            letSecondJourney.setContentText(item.getJourneyInterval() / 1000 + "");
            letLastJoruney.setContentText(item.getLastMaintenanceJourney() / 1000 + "");
            letLastDate.setContentText(item.getLastMaintenanceDate());
            // The time interval is shown unscaled.
            letInterval.setContentText(item.getTimeInterval() + "");
        }
    }

    /**
     * Writes the form values onto the existing item and sends an edit. It needs item to be
     * non-null and does not check devices.
     */
    public void doEdit()
    {
        if (!isFormValid())
        {
            return;
        }
        // Integer.valueOf throws NumberFormatException on text that is not an integer, so this
        // relies on isFormValid.
        item.setFirstJourneyInterval(Integer.valueOf(letFirstJourney.getContentText()));
        item.setJourneyInterval(Integer.valueOf(letSecondJourney.getContentText()));
        item.setTimeInterval(Integer.valueOf(letInterval.getContentText()));
        item.setLastMaintenanceJourney(Integer.valueOf(letLastJoruney.getContentText()));
        // The date comes from getSelectedDate, not the text content.
        item.setLastMaintenanceDate(letLastDate.getSelectedDate());
        restfulWCFServiceVehicle.editMaintenance(item, callbackListener);
    }

    private boolean isFormValid()
    {
        // Short-circuits: later fields are checked only while earlier ones pass.
        return letSecondJourney.isValid() && letFirstJourney.isValid() && letInterval.isValid() && letLastDate.isValid()
                && letLastJoruney.isValid();
    }

    public void doAdd()
    {
        if (isFormValid())
        {
            String[] imeiArray = deviceSelectorFragment.getImeiArray();
            // With no device chosen it shows a hint and opens the drawer instead of sending.
            if (imeiArray.length == 0)
            {
                MessageTools.showToastTextShort(R.string.system_tips_please_choose_devices, getActivity());
                dl.openDrawer(Gravity.RIGHT);
                return;
            }
            MaintenanceForAllInfo maintenanceForAllInfo = new MaintenanceForAllInfo();
            maintenanceForAllInfo.setFirstJourneyInterval(Integer.valueOf(letFirstJourney.getContentText()));
            maintenanceForAllInfo.setJourneyInterval(Integer.valueOf(letSecondJourney.getContentText()));
            maintenanceForAllInfo.setTimeInterval(Integer.valueOf(letInterval.getContentText()));
            maintenanceForAllInfo.setLastMaintenanceJourney(Integer.valueOf(letLastJoruney.getContentText()));
            maintenanceForAllInfo.setLastMaintenanceDate(letLastDate.getSelectedDate());
            // Joins the IMEIs with commas and no trailing separator, e.g. ["A","B","C"] becomes
            // "A,B,C".
            String deviceSssids = "";
            for (String s : imeiArray)
            {
                if (deviceSssids.isEmpty())
                {
                    deviceSssids = s;
                } else
                {
                    deviceSssids += "," + s;
                }
            }
            maintenanceForAllInfo.setImei(deviceSssids);
            // The host activity must be an XFragmentActivity, because the progress shown after
            // this call is cast to that type and later hidden by callbackListener.
            restfulWCFServiceVehicle.addMaintenance(maintenanceForAllInfo, callbackListener);
            ((XFragmentActivity) getActivity()).showProgress();
        }
    }

    /**
     * The activity check comes before hideProgress because hiding progress needs the host
     * activity.
     */
    HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener()
    {
        @Override
        public void callBackSucceed(String s) throws JSONException
        {
            if (getActivity() == null)
            {
                return;
            }
            ((XFragmentActivity) getActivity()).hideProgress();
            // An add response carries a SubmitInfo whose failed items each pair a device key with
            // an error code string.
            if (item == null)
            {
                ResultInfo<SubmitInfo> resultInfo = JsonTools.parseResultInfo(s, SubmitInfo.class);
                // RESULT_OK is set as soon as the state succeeds, even if some devices failed, so
                // the caller still sees a success result when the user leaves later.
                if (resultInfo.getState())
                {
                    getActivity().setResult(Activity.RESULT_OK);
                    SubmitInfo submitInfo = resultInfo.getValue();
                    int failedItemCount = submitInfo.getFailedItems().size();
                    String message = "";
                    if (failedItemCount > 0)
                    {
                        for (TextValueObject failedDesc : submitInfo.getFailedItems())
                        {
                            if (message.isEmpty())
                            {
                                // Each failure becomes "key:tip", one per line. Example: A with
                                // -100 and B with -1 gives "A:" plus the already-exists text, a
                                // newline, then "B:" plus the other text.
                                message = failedDesc.getKey() + ":"
                                        + getTips(Integer.valueOf(failedDesc.getValue()).intValue());
                            } else
                            {
                                message += "\n" + failedDesc.getKey() + ":"
                                        + getTips(Integer.valueOf(failedDesc.getValue()).intValue());
                            }
                        }
                        MessageTools.showToastTextShort(message, getActivity());
                    } else
                    {
                        MessageTools.showSaveSucceedToast(getActivity());
                    }
                    // The screen closes only when no failure message was built, leaving failures
                    // on screen for the user.
                    if (message.isEmpty())
                    {
                        getActivity().finish();
                    }
                } else
                {
                    MessageTools.showSaveFailedToast(getActivity());
                }
            }else{
                // An edit response is parsed with a String value, and only its state is used.
                ResultInfo<String> resultInfo = JsonTools.parseResultInfo(s, String.class);
                if (resultInfo.getState())
                {
                    getActivity().setResult(Activity.RESULT_OK);
                    MessageTools.showSaveSucceedToast(getActivity());
                    getActivity().finish();
                } else
                {
                    MessageTools.showSaveFailedToast(getActivity());
                }
            }
        }

        @Override
        public void callBackFailed() throws JSONException
        {
            if (getActivity() == null)
            {
                return;
            }
            ((XFragmentActivity) getActivity()).hideProgress();
            MessageTools.showSaveFailedToast(getActivity());
        }
    };

    /**
     * Maps a failure code to display text; any code other than -100 gets the same generic string.
     */
    private String getTips(int exceptionCode)
    {
        // -100: the record already exists on the server
        if (exceptionCode == -100)
        {
            return getString(R.string.manage_desc_account_manage_add_relation_existed);
        } else
        {
            return getString(R.string.faild_load_address);
        }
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
