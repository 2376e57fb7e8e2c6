/*
 * Edits a user's year count. It reads the account, the user object, the current year count and a
 * field name from the launching intent. It shows the count in a MeiPicker and fills a table with
 * the account's credit purchases from getCredit. For a root account the picker is disabled and the
 * confirm button hidden. Confirming sends the change in whole years through updateUserInfo; on
 * success the new value and the field name go back to the caller as RESULT_OK and the screen
 * closes.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TransferInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageUserYearCountActivity extends MS03BaseActivity {
    private String userAccount;
    //用于上传请求的字段
    private String field;
    /**
     * Sent back to the server with a changed year count; its day credit is the baseline for that
     * change.
     */
    private UserInfo userInfo;
    private MeiPicker mpUserYearCount;
    private TableLayout tlUserYearCount;

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponets();
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    private void initAllComponets() {
        mpUserYearCount = (MeiPicker)findViewById(R.id.mp_user_yearcount);
        tlUserYearCount = (TableLayout)findViewById(R.id.tl_user_year_count);
        userAccount = getIntent().getStringExtra("userAccount");
        userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
        // Integer.valueOf below needs this extra to be an integer string.
        String yearCount = getIntent().getStringExtra("yearCount");
        field = getIntent().getStringExtra("field");
        // Defaults to false, so a missing extra leaves the picker editable and the confirm button
        // visible.
        boolean isRoot = getIntent().getBooleanExtra("isRoot", false);
        //如果当前用户是主账号，则不允许修改，否则可修改
        mpUserYearCount.setEnabled(!isRoot);
        //设置按钮
        setRightOKButtomVisibility(isRoot ? View.GONE: View.VISIBLE);
        //设置值
        mpUserYearCount.setNumberValue(Integer.valueOf(yearCount));
        //数据走起
        serviceUser.getCredit(userAccount, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {
                // Each TransferInfo becomes one table row; a false state or a failed request adds
                // no rows.
                ResultInfo<List<TransferInfo>> resultInfo = JsonTools.parseResultInfoList(jsonString, TransferInfo.class);
                if (resultInfo.getState()) {
                    List<TransferInfo> jsonList = resultInfo.getValue();
                    for(TransferInfo transferInfo : jsonList){
                       addRow(transferInfo);
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    /**
     * A row shows the buy time, formatted by DateTools.date2String with argument 0, and the bought
     * days as whole years. Integer division drops the remainder, e.g. 400 days shows 1 and 1095
     * shows 3.
     */
    private void addRow(TransferInfo transferInfo) {
        TableRow tableRow = new TableRow(this);
        tableRow.addView(createTextView(DateTools.date2String(transferInfo.getBuyTime(), 0)));
        tableRow.addView(createTextView(transferInfo.getBuyDayValue()/365+""));
        tlUserYearCount.addView(tableRow);
    }

    private TextView createTextView(String value) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.main_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    @Override
    protected int getTitleResource() {
        return R.string.setting_user_yearcount;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected void doClickRightButton(View rightButton) {
        showProgress();
        // Current credit in whole years, e.g. 800 days / 365 = 2. The request carries only the
        // change, so picking 5 sets yearCount to 3.
        int curentYearCount = userInfo.getUserDayCredit()/365;
        userInfo.setYearCount(mpUserYearCount.getNumberValue() - curentYearCount);
        serviceUser.updateUserInfo(userInfo, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {
                hideProgress();
                // Parsed as a raw ResultInfo because only the state flag is read.
                ResultInfo resultInfo = JsonTools.parseObject(jsonString, ResultInfo.class);
                if (resultInfo.getState()) {
                    Intent intent = new Intent();
                    // The caller gets the picked value as a string plus the field name it passed
                    // in, so it can tell which field changed.
                    intent.putExtra("value", mpUserYearCount.getNumberValue() + "");
                    intent.putExtra("field", field);
                    setResult(Activity.RESULT_OK, intent);
                    MessageTools.showSaveSucceedToast(ManageUserYearCountActivity.this);
                    finish();
                }else {
                    MessageTools.showSaveFailedToast(ManageUserYearCountActivity.this);
                }

            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request only hides the progress; the screen stays open with the picked
                // value.
                hideProgress();
            }
        });
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_user_year_count;
    }
}
