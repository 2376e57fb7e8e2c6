/*
 * Manages the user's custom MAC address entries as a single unpaged list. search asks the MAC
 * address service for entries, turns the reply's value string into User_Mac_Address items and
 * replaces the list. Deleting an entry sends its ID and then reloads the list. Tapping an entry
 * opens ManageAddDefineMacAddressActivity with that entry, the add page is the same activity, and
 * a RESULT_OK from either reloads the list.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceMacAddress;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.User_Mac_Address;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageMacAddressAdapter;

import java.util.List;

import org.json.JSONException;

public class ManageMacAddressActivity extends ManageSimpleListActivity<User_Mac_Address> {


    private RestfulWCFServiceMacAddress serviceMacAddress = new RestfulWCFServiceMacAddress();


    @Override
    public void doClickItem(User_Mac_Address item) {
        Intent intent = new Intent(this, ManageAddDefineMacAddressActivity.class);
        // Type 911 and the entry are passed to the editor. The request code 10088 is not checked
        // when it returns.
        intent.putExtra("type", 911);
        intent.putExtra("item", item);

        startActivityForResult(intent, 10088);
    }

    @Override
    public Class getAddPage() {
        return ManageAddDefineMacAddressActivity.class;
    }


    @Override
    protected int getTitleResource() {
        return R.string.Customer_Mac_Address_Title;
    }


    @Override
    protected MBaseAdapter<User_Mac_Address> getAdapter() {
        ManageMacAddressAdapter adapter = new ManageMacAddressAdapter(this,null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<User_Mac_Address>() {
            @Override
            public void doClickRemoveItem(User_Mac_Address item) {
                showProgress();
                // Deletion is by the entry's ID. The spinner shown above is hidden in both
                // callbacks.
                serviceMacAddress.deleteMacAddress(item.getUserMacAddressId(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo = ResultInfo.format(result);
                        if (resultInfo.getState()) {
                            // On success the list is reloaded from the server instead of removing
                            // the row locally.
                            search(currentCondtion, true);
                            MessageTools.showDeleteSucceedToast(ManageMacAddressActivity.this);
                        } else {
                            MessageTools.showDeleteFailedToast(ManageMacAddressActivity.this);
                        }
                        hideProgress();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(ManageMacAddressActivity.this);
                        hideProgress();
                    }
                });
            }
        });

        return adapter;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {

        // The spinner is hidden in both callbacks, but a JSONException thrown while parsing leaves
        // callBackSucceed before hideProgress runs.
        showProgress();
        serviceMacAddress.getMacAddressList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);

                List<User_Mac_Address> listTrackInfo;
                if (resultInfo.getState()) {
                    // The entries are built from the reply's value string by getInstanceList; a
                    // false state flag leaves the list unchanged.
                    listTrackInfo = User_Mac_Address.getInstanceList(resultInfo.getValue());

                    try {
                        // hasMore is passed as false and the page as 0, so the reply is handled as
                        // one complete page. Exceptions are printed and skipped, so hideProgress
                        // still runs.
                        setListViewData(listTrackInfo, isRefresh, false,0);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return triggers a refresh search, whatever the request code.
        if (resultCode == RESULT_OK) {
            search(currentCondtion, true);
        }
    }
}
