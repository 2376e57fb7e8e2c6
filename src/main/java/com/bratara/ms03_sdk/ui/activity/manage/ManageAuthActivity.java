/*
 * Shows authorization entries in a paged list, relying on the ManageSimpleListActivity base for
 * paging, list display and the add page. search fetches one page from the user service and hands
 * it to setListViewData with the refresh flag, the more-pages flag and the page number. Tapping an
 * entry opens the edit page for a result, and any RESULT_OK reply reloads the list with the
 * current condition. The adapter's remove action deletes an entry by template id and user account,
 * then drops its row.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.AuthInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageAuthAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;

import org.json.JSONException;

@SuppressWarnings("rawtypes")
public class ManageAuthActivity extends ManageSimpleListActivity<AuthInfo> {
    /**
     * One service instance serves both paging and removal.
     */
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_auth;
    }

    @Override
    public void doClickItem(AuthInfo data) {
        Intent intent=new Intent(this,ManageEditAuthItemActivity.class);
        // putExtra with an object requires AuthInfo to be Serializable or Parcelable.
        intent.putExtra("authInfo", data);
        // The request code is not checked on return; any RESULT_OK triggers a refresh.
        this.startActivityForResult(intent, 555002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The add (912) and edit (555002) pages both report a save with RESULT_OK.
        if (resultCode == RESULT_OK) search(currentCondtion, true);
    }

    @Override
    public Class getAddPage() {
        return ManageAuthTemplateActivity.class;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        // Progress is hidden on success, on failure and when the reply's state is false; a false
        // state leaves the list unchanged.
        showProgress();
        serviceUser.getAuthList(condition, new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String resultObject) throws JSONException {
                ReportInfo<AuthInfo> data = JsonTools.parseReportInfo(resultObject, AuthInfo.class);
                if(data.isState()){
                    try {
                        // An exception here is only printed, and hideProgress below still runs.
                        setListViewData(data.getValue(), isRefresh, data.isHasMore(), data.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });
    }


    @Override
    protected MBaseAdapter<AuthInfo> getAdapter() {
        // Starts with null data; rows arrive later through setListViewData.
        ManageAuthAdapter authAdapter=new ManageAuthAdapter(this,null);
        authAdapter.setListeners(new ManageBaseAdapter.ManageListeners<AuthInfo>() {
            @Override
            public void doClickRemoveItem(final AuthInfo item) {
                showProgress();
                // The template id is sent as a string, together with the entry's user account.
                serviceUser.removeAuth(item.getTemplateId() + "", item.getUserAccount(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String resultObject) throws JSONException {
                        ResultInfo resultInfo = JsonTools.parseResultInfo(resultObject, Boolean.class);
                        if(resultInfo.getState()){
                            MessageTools.showSaveSucceedToast(ManageAuthActivity.this);
                        }else{
                            MessageTools.showSaveFailedToast(ManageAuthActivity.this);
                        }
                        // Runs whatever the reply's state, so the row is dropped from the list,
                        // keyed by item.toString(), whenever a reply parses.
                        removeItems(new String[]{item.toString()});
                        hideProgress();
                    }
                    @Override
                    public void callBackFailed() throws JSONException {
                        // On a failed call the row stays in the list.
                        MessageTools.showSaveFailedToast(ManageAuthActivity.this);
                        hideProgress();
                    }
                });
            }
        });
        return authAdapter;
    }
}
