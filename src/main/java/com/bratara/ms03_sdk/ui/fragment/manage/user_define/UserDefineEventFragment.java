/*
 * Lists user-defined alarm event definitions from the tracker service and lets the user open or
 * delete each one. createAdapter links each row's remove action to a server delete, and the row is
 * dropped from the adapter only when the reply's state is true. initAllComponent makes a tapped
 * row open the event edit screen. search loads results into the list through the inherited
 * setListViewData, and refresh reruns it as a refresh with the inherited current condition.
 */
package com.bratara.ms03_sdk.ui.fragment.manage.user_define;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.AlarmDefineInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageDefineAlarmAdapter;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddEventDefineActivity;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

public class UserDefineEventFragment extends XListFragment {
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();

    @Override
    protected MBaseAdapter createAdapter() {
        // The adapter starts with no data; its rows come only from search results passed to
        // setListViewData.
        final ManageDefineAlarmAdapter alarmAdapter = new ManageDefineAlarmAdapter(getActivity(), null);
        alarmAdapter.setListeners(new ManageBaseAdapter.ManageListeners<AlarmDefineInfo>() {
            @Override
            public void doClickRemoveItem(final AlarmDefineInfo item) {
                restfulWCFServiceTracker.removeDefineEvent(item.getDefineID() + "", new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String resultString) throws JSONException {
                        // The delete reply's payload is not used; only its state flag chooses
                        // between the success and failure toasts.
                        ResultInfo<?> resultInfo = JsonTools.parseResultInfo(resultString, String.class);

                        if (resultInfo.getState()) {
                            MessageTools.showDeleteSucceedToast(getActivity());
                            // The removal key is the id converted to text, the same string sent in
                            // the delete request, so id 7 is removed as "7".
                            alarmAdapter.removeItems(new String[]{item.getDefineID() + ""});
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
        return alarmAdapter;
    }

    public void clear() {
        getAdapter().clear();
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();

        setItemListener(new ItemListener<AlarmDefineInfo>() {
            @Override
            public void onClickItem(AlarmDefineInfo item) {
                Intent intent = new Intent(getActivity(), ManageAddEventDefineActivity.class);
                // The value 911 is used both as the controlType extra and as the request code, and
                // the tapped definition travels as the defineAlarm extra.
                intent.putExtra("controlType", 911);
                intent.putExtra("defineAlarm", item);

                // The request is started on the host activity, so the result goes to that
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(intent, 911);
            }
        });
    }

    @Override
    public void search(Condition condition, final boolean isRefresh) {
        showProgress();
        restfulWCFServiceTracker.getEventDefineList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultString) throws JSONException {
                ResultInfo<AlarmDefineInfo> resultInfo = JsonTools.parseResultInfoList(resultString, AlarmDefineInfo.class);
                if (resultInfo.getState()) {
                    List<AlarmDefineInfo> recordItemInfoList = (List<AlarmDefineInfo>) resultInfo.getValue();
                    try {
                        // isRefresh is passed through unchanged; any exception while applying the
                        // data is only printed and never shown to the user.
                        setListViewData(recordItemInfoList, isRefresh, false, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A false state calls finishedLoad with 0 and false and leaves the list data
                    // untouched.
                    finishedLoad(0, false);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request only hides the progress indicator that search showed at its
                // start.
                hideProgress();
            }
        });
    }

    @Override
    public void refresh() {
        // Reruns the query held in the inherited currentCondtion field with isRefresh set to true.
        search(this.currentCondtion, true);
    }
}
