/*
 * Shows the customer record for the signed-in security account and lets the user phone it.
 * onCreate finds the views, shows progress and requests the customer info. The success callback
 * fills the five text views only when the result state is true. Both callbacks hide the progress.
 * A tap on the phone row reads the number back from the displayed text, so the network result and
 * the call action are linked only through that view.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CustomerInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;

import org.json.JSONException;

public class AgentActivity extends MS03BaseActivity {
    TextView tvPhone,tvName,tvTitle,tvContact,tvAddress;
    RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // The listener sits on the whole phone row, and this activity's onClick handles it.
         findViewById(R.id.ll_agent_phone).setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_agent_phone);
        tvName = (TextView) findViewById(R.id.tv_agent_name);
        tvTitle= (TextView) findViewById(R.id.tv_agent_title);
        tvContact= (TextView) findViewById(R.id.tv_agent_contact);
        tvAddress= (TextView) findViewById(R.id.tv_agent_address);
        showProgress();
        serviceUser.getCustomerInfo(MS03Application.getSecurityAccount(),new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String returnString) throws JSONException {
                ResultInfo result =  JsonTools.parseResultInfo(returnString,CustomerInfo.class);
                // A false state leaves the views with their layout text, and progress is still
                // hidden below.
                if(result.getState()){
                   CustomerInfo temp = (CustomerInfo) result.getValue();
                    tvTitle.getWidth();
                    tvName.setText(temp.getCustomerCompany());
                   tvTitle.setText(temp.getCustomerTitle());
                    tvContact.setText(temp.getCustomerContact());
                    tvPhone.setText(temp.getCustomerPhone());
                    tvAddress.setText(temp.getCustomerAddr());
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
    public void onClick(View view){
        super.onClick(view);
        // The number is taken from tvPhone's current text, so it reflects the last successful
        // lookup.
        if (view.getId() == R.id.ll_agent_phone) {
            callNumber(R.string.system_tips_contact_agent_phone,tvPhone.getText().toString());
        }

    }

    /**
     * An empty phone shows a toast instead of a dialog. Otherwise a dialog with the given title is
     * shown, and its click listener dials the number.
     */
    private void callNumber(int titleResId,final String phone){
        // phone cannot be null here, because the caller passes the result of toString().
        if(!phone.isEmpty())
            SystemTools.showAlertDialog(this, titleResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SystemTools.callNO(phone, AgentActivity.this);
                }
            });
        else
            MessageTools.showToastTextShort(R.string.system_tips_contact_member_phone_is_empty,AgentActivity.this);
    }

    @Override
    protected int getTitleResource() {
        return R.string.agent_info;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_agent;
    }
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
