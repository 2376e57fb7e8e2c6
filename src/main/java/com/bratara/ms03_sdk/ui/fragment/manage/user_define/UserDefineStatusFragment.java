/*
 * Lists user-defined status definitions from the tracker service and lets the user edit or delete
 * each one. onCreate registers a tap handler that opens the status edit screen for the tapped
 * definition. createAdapter links each row's remove action to a server delete that removes the row
 * locally only when the reply's state is true. search saves its condition, requests the list and
 * hands a successful result to setListViewData, while a false state or a failed request ends
 * loading with loadComplete; refresh repeats the saved query.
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
import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageDefineStatusAdapter;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddStatusDefineActivity;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

public class UserDefineStatusFragment extends XListFragment {
    /**
     * One tracker instance serves both the list query and the delete requests of this fragment.
     */
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, so the tap handler is in place before the fragment's view is created.
        setItemListener(new ItemListener<StatusDefineInfo>() {
            @Override
            public void onClickItem(StatusDefineInfo item) {
                Intent intent = new Intent(getActivity(), ManageAddStatusDefineActivity.class);
                // The value 911 is both the controlType extra and the request code, and the
                // definition is sent as the defineStatus extra.
                intent.putExtra("controlType", 911);
                intent.putExtra("defineStatus", item);

                // The host activity starts the request, so the result comes back to it rather than
                // to this fragment.
                getActivity().startActivityForResult(intent, 911);
            }
        });
    }

    @Override
    protected MBaseAdapter createAdapter() {
        // No initial data; the rows appear only after search passes results to setListViewData.
        final ManageDefineStatusAdapter adapter = new ManageDefineStatusAdapter(getActivity(), null);

        adapter.setListeners(new ManageBaseAdapter.ManageListeners<StatusDefineInfo>() {
            @Override
            public void doClickRemoveItem(final StatusDefineInfo item) {
                serviceTracker.removeDefineState(item.getDefineId() + "", new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String resultString) throws JSONException {
                        // Only the reply's state flag matters here; the string value is never
                        // read.
                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(resultString, String.class);
                        if (resultInfo.getState()) {
                            MessageTools.showDeleteSucceedToast(getActivity());
                            // The removal key is getDefineId turned into text, the same string
                            // sent to removeDefineState, so id 5 is removed as "5".
                            adapter.removeItems(new String[]{item.getDefineId() + ""});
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
    public void search(Condition currentCondtion, final boolean isRefresh) {
        // Saving the condition before the request lets refresh rerun this query.
        this.currentCondtion = currentCondtion;

        serviceTracker.getStatusDefineList(currentCondtion, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultString) throws JSONException {
                ResultInfo<StatusDefineInfo> resultInfo = JsonTools.parseResultInfoList(resultString, StatusDefineInfo.class);
                // When the state is false, the list is left unchanged and loading ends.
                if (resultInfo.getState()) {
                    List<StatusDefineInfo> recordItemInfoList = (List<StatusDefineInfo>) resultInfo.getValue();
                    try {
                        // Any exception while applying the list is printed and otherwise
                        // swallowed, so no error reaches the user.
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
                // A failed request ends loading just like a false state, leaving the current rows
                // as they are.
                loadComplete();
            }
        });
    }

    @Override
    public void refresh() {
        // Reruns the saved query with isRefresh set to true.
        search(this.currentCondtion, true);
    }

}
