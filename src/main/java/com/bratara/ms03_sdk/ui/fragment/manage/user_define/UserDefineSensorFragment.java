/*
 * Lists user-defined sensor definitions from the tracker service, with a delete action and an edit
 * action on each row. createAdapter links each row's remove action to a server delete and drops
 * the row locally only when the server reports success. onCreate registers the tap handler that
 * opens the sensor edit screen. search stores its condition before sending the request so that
 * refresh can repeat it, and the reply ends loading through either setListViewData or
 * loadComplete.
 */
package com.bratara.ms03_sdk.ui.fragment.manage.user_define;

import android.content.Intent;
import android.os.Bundle;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SensorDefineInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageDefineSensorAdapter;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddSensorDefineActivity;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

public class UserDefineSensorFragment extends XListFragment {
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();

    @Override
    protected MBaseAdapter createAdapter() {
        // Created empty; its rows are filled in by search through setListViewData.
        final ManageDefineSensorAdapter adapter = new ManageDefineSensorAdapter(getActivity(), null);

        adapter.setListeners(new ManageBaseAdapter.ManageListeners<SensorDefineInfo>() {
            @Override
            public void doClickRemoveItem(final SensorDefineInfo item) {
                trackerService.removeDefineSensor(item.getDefineID() + "", new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String resultString) throws JSONException {
                        // Only the state flag of the delete reply is checked; its string value is
                        // ignored.
                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(resultString, String.class);
                        if (resultInfo.getState()) {
                            MessageTools.showDeleteSucceedToast(getActivity());
                            // The row is removed by its id as text, the same string sent in the
                            // delete request; for id 12 both are "12".
                            adapter.removeItems(new String[]{item.getDefineID() + ""});
                        } else {
                            MessageTools.showDeleteFailedToast(getActivity());
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(getActivity());
                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, which runs before the fragment's view is created.
        setItemListener(new ItemListener<SensorDefineInfo>() {
            @Override
            public void onClickItem(SensorDefineInfo item) {
                Intent intent = new Intent(getActivity(), ManageAddSensorDefineActivity.class);
                // controlType and the request code are both 911, and the tapped definition is
                // passed as the defineSensor extra.
                intent.putExtra("controlType", 911);
                intent.putExtra("defineSensor", item);

                // Started on the host activity, so that activity receives the result.
                getActivity().startActivityForResult(intent, 911);
            }
        });
    }

    @Override
    public void search(final Condition currentCondtion, final boolean isRefresh) {
        // Storing the condition first lets refresh repeat exactly this query.
        this.currentCondtion = currentCondtion;

        trackerService.getSensorDefineList(currentCondtion, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultString) throws JSONException {
                ResultInfo<SensorDefineInfo> resultInfo = JsonTools.parseResultInfoList(resultString, SensorDefineInfo.class);
                // When the state is false, the list is not updated and loading ends.
                if (resultInfo.getState()) {
                    List<SensorDefineInfo> recordItemInfoList = (List<SensorDefineInfo>) resultInfo.getValue();
                    try {
                        // Exceptions while applying the data are only printed, so the user sees no
                        // error.
                        setListViewData(recordItemInfoList, isRefresh, false, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadComplete();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request ends loading the same way as a false state, without changing
                // the list.
                loadComplete();
            }
        });
    }

    @Override
    public void refresh() {
        // Repeats the query saved by the last search, this time with isRefresh set to true.
        search(this.currentCondtion, true);
    }
}
