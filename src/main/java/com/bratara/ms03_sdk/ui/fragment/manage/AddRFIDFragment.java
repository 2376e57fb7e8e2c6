/*
 * Shows a form to add RFID cards from a number, a count that defaults to 1 and a driver. The
 * driver is picked from the current user's full driver list, loaded when the view is created.
 * doAdd checks all three fields, sends one request with a progress dialog and, on success,
 * finishes the host activity with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.RestfulWCFServiceRFID;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddRFIDFragment extends Fragment
{
    private View currentView;
    private LabelEditText edRFID;
    private LabelEditText edDriver;
    private LabelEditText edRFIDCount;
    private DefineProgressDialog defineProgressDialog;
    private RestfulWCFServiceRFID restfulWCFServiceRFID = new RestfulWCFServiceRFID();
    private RestfulWCFServiceDriver restfulWCFServiceDriver = new RestfulWCFServiceDriver();
    /**
     * Query for the driver list; initAllComponents sets its account before loadDriverList sends
     * it.
     */
    private Condition currentCondition = new Condition();

    public AddRFIDFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        currentView = inflater.inflate(R.layout.fragment_add_rfid, container, false);
        initAllComponents();
        return currentView;
    }

    private void loadDriverList()
    {
        // One page of up to 999999 rows, so the driver list arrives in a single response.
        currentCondition.setPageSize(999999);
        restfulWCFServiceDriver.getDriverList(currentCondition, MS03Application.getSecurityAccount(),
                new HTTPRemote.CallbackListener()
                {
                    @Override
                    public void callBackSucceed(String s) throws JSONException
                    {
                        ReportInfo<DriverInfo> reportInfo = JsonTools.parseReportInfo(s, DriverInfo.class);
                        if (reportInfo.isState())
                        {
                            List<DriverInfo> driverInfoList = reportInfo.getValue();
                            List<TextValueObject> textValueObjectsDriver = new ArrayList<>();
                            for (DriverInfo driverInfo : driverInfoList)
                            {
                                // Each option shows the driver name; its value is the driver id as
                                // a string, which doAdd reads as driverSssid.
                                textValueObjectsDriver.add(new TextValueObject(driverInfo.getDriverName(), driverInfo
                                        .getDriverId() + ""));
                            }
                            edDriver.setSpinnerData(textValueObjectsDriver);
                        }
                    }

                    // On failure the driver spinner stays empty and nothing is shown.
                    @Override
                    public void callBackFailed() throws JSONException
                    {
                    }
                });
    }

    private void initAllComponents()
    {
        defineProgressDialog = new DefineProgressDialog(getActivity(), getString(R.string.system_loading));
        // The account must be on the condition before loadDriverList runs at the end of this
        // method.
        String account = MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec();
        currentCondition.setSecurityAccount(account);
        edRFID = (LabelEditText) currentView.findViewById(R.id.led_new_rfid_number);
        edRFIDCount = (LabelEditText) currentView.findViewById(R.id.led_new_rfid_count);
        // The count starts at 1, so a user who adds a single card need not fill it in.
        edRFIDCount.setContentText("1");
        edDriver = (LabelEditText) currentView.findViewById(R.id.led_driver);
        loadDriverList();
    }

    public void doAdd()
    {
        // Short-circuits in this order: number, then driver, then count.
        if (edRFID.isValid() && edDriver.isValid() && edRFIDCount.isValid())
        {
            final String account = MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec();
            final String rfid = edRFID.getContentText().toString();
            final String driverSssid = edDriver.getSelectValue();
            // Integer.valueOf throws NumberFormatException on text that is not an integer, so this
            // relies on the count's isValid.
            int count = Integer.valueOf(edRFIDCount.getContentText()).intValue();
            defineProgressDialog.show();
            restfulWCFServiceRFID.addNewRFID(rfid, driverSssid, count, account, new HTTPRemote.CallbackListener()
            {

                @Override
                public void callBackSucceed(String s) throws JSONException
                {
                    // Dismissed before the activity check so the dialog closes even when the
                    // fragment is detached.
                    defineProgressDialog.dismiss();
                    if (getActivity() == null)
                    {
                        return;
                    }
                    ResultInfo<Boolean> resultInfo = JsonTools.parseResultInfo(s, Boolean.class);
                    if (resultInfo.getState())
                    {
                        MessageTools.showSaveSucceedToast(getActivity());
                        // The result carries no intent; the caller learns only that something was
                        // added.
                        getActivity().setResult(Activity.RESULT_OK, null);
                        getActivity().finish();
                    } else
                    {
                        MessageTools.showSaveFailedToast(getActivity());
                    }
                }

                @Override
                public void callBackFailed() throws JSONException
                {
                    // A failed request only closes the dialog, with no message.
                    defineProgressDialog.dismiss();
                }
            });
        }
    }

}
