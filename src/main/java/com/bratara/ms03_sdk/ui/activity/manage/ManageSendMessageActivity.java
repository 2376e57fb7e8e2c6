/*
 * Screen with a single message text field and the right OK button shown; pressing that button runs
 * only the base class handling.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.util.ArrayList;

/**
 * Title: ManageSendMessageActivity
 * Description: 发短信给当前账户
 */
public class ManageSendMessageActivity extends MS03BaseActivity {
    private EditText edMessage;//信息内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllConponent();
    }

    @Override
    protected void doClickRightButton(View v) {
        // Adds nothing of its own; the text in edMessage is not read here.
        super.doClickRightButton(v);
    }

    private void initAllConponent() {

        // The OK button is shown as soon as the screen is set up.
        setRightOKButtomVisibility(View.VISIBLE);
        edMessage = (EditText) findViewById(R.id.ed_message);
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_desc_account_manage_send_messgae;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_send_message;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // null means this screen offers no menu entries.
        return null;
    }
}
