/*
 * Lists users' alarm-receiving settings in a paged list built on ManageSimpleListActivity. search
 * fetches a page for the given condition and hands it to setListViewData. Tapping a row opens
 * ManageAddAlarmContactActivity in edit mode with controlType and request code 911, and a
 * RESULT_OK return re-runs the last search as a refresh. Deleting goes through the adapter's
 * remove listener, which drops only the entries whose ids the server sends back.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserAlarmSettingInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageEmailAlarmSettingAdapter;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * 管理-报警接受设置
 *
 */
public class ManageUserAlarmSettingActivity extends ManageSimpleListActivity {

    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
    /**
     * Last condition passed to search, kept so a returning edit page can refresh with the same
     * filter.
     */
    private Condition currentCondition;
    @Override
    protected int getTitleResource() {
        return R.string.manage_alarm_email_setting;
    }

    @Override
    public void doClickItem(Object item) {
        Intent intent = new Intent(ManageUserAlarmSettingActivity.this, ManageAddAlarmContactActivity.class);
        // The cast assumes list items are UserAlarmSettingInfo, as held by the adapter from
        // getAdapter; putExtra needs the object to be Serializable or Parcelable.
        intent.putExtra("item", (UserAlarmSettingInfo) item);
        intent.putExtra("controlType", 911);
        startActivityForResult(intent, 911);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child activity returning RESULT_OK triggers a
        // refresh.
        if(resultCode == RESULT_OK){
           search(currentCondition, true);
        }
    }

    @Override
    public void search(Condition condition, final boolean isRefresh) {
        currentCondition = condition;
        restfulWCFServiceUser.getUserAlarmSettingList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {
                ReportInfo<UserAlarmSettingInfo> result = JsonTools.parseReportInfo(jsonString, UserAlarmSettingInfo.class);
                // A false state flag brings no message and no change to the list, and neither does
                // a failed request.
                if (result.isState()) {
                    List<UserAlarmSettingInfo> aList = result.getValue();
                    try {
                        // Exceptions thrown while filling the list are printed and not rethrown.
                        setListViewData(aList, isRefresh, result.isHasMore(), result.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    protected MBaseAdapter getAdapter() {
        ManageEmailAlarmSettingAdapter adapter = new ManageEmailAlarmSettingAdapter(ManageUserAlarmSettingActivity.this, null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<UserAlarmSettingInfo>() {
            @Override
            public void doClickRemoveItem(UserAlarmSettingInfo item) {
                // The item's toString is sent as the removal key.
                restfulWCFServiceUser.removeUserAlarmSetting(item.toString(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String jsonString)  throws JSONException {
                        ResultInfo<String> result = JsonTools.parseResultInfo(jsonString, String.class);
                        if (result.getState()) {
                            String userIds = result.getValue();
                            // The server answers with a comma-separated id list, for example
                            // "12,15" splits into "12" and "15", and removeItems drops those
                            // entries from the list.
                            removeItems(userIds.split(","));
                        }else {
                            MessageTools.showDeleteFailedToast(ManageUserAlarmSettingActivity.this);
                        }
                    }
                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(ManageUserAlarmSettingActivity.this);
                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public Class getAddPage() {
        return ManageAddAlarmContactActivity.class;

    }


}
