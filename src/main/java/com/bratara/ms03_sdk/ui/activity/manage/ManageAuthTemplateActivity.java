/*
 * Edits or creates a function permission template. onCreate binds the views and reads controlType.
 * In edit mode it takes an existing AuthInfo from the intent; in create mode it fills the account
 * combobox with the current user and its children. It then requests the permission values and
 * builds one ListView page per function group inside a ViewPager. Swiping or the arrow images keep
 * currentIndex and the bulk inherit and show switches in step with the visible page, and those
 * switches act on that page's adapter. The confirm button joins every page's selections into one
 * string, then either returns it to the caller or submits a new template to the server.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.AuthInfo;
import com.bratara.meisdk.model.FunctionTemplate;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageAuthOptionAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能权限模板
 */

public class ManageAuthTemplateActivity extends MS03BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout llPanel;
    /**
     * A value of 911 means editing an existing template, and 911 is also the default when the
     * extra is absent; any other value creates a new one. Both onCreate and doClickRightButton
     * branch on it.
     */
    private int controlType;
    private TextView tvTitle;
    private SwitchButton sbAllInhreit, sbInherit, sbUse,sbAllShow;
    private SimpleCombobox cbAccount;
    private EditText edName, edRemarks;
    private ViewPager vpOptions;
    private ImageView ivLeftSwitch, ivRightSwitch;
    /**
     * Index into lst of the page on screen. onPageScrolled and the arrow clicks keep it in step,
     * and onCheckedChanged reads it to pick which page's adapter the bulk switches act on.
     */
    private int currentIndex = 0;
    /**
     * Holds one ListView per function group, filled when getAuthValue succeeds. The same list
     * object is handed to MyAdapter, so the activity and the pager see the same pages.
     */
    private List<View> lst =new ArrayList<>();
    /**
     * Stays null until the option pages have loaded, and doClickRightButton returns early while it
     * is null.
     */
    private MyAdapter myAdapter;
    private AuthInfo authInfo =new AuthInfo();
    private RestfulWCFServiceUser serviceUser=new RestfulWCFServiceUser();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llPanel = (LinearLayout) findViewById(R.id.ll_panel);
        controlType = getIntent().getIntExtra("controlType", 911);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        sbAllInhreit = (SwitchButton) findViewById(R.id.sb_all_inhreit);
        sbInherit = (SwitchButton) findViewById(R.id.sb_inherit);
        sbUse = (SwitchButton) findViewById(R.id.sb_use);
        sbAllShow = (SwitchButton) findViewById(R.id.sb_all_show);
        edName = (EditText) findViewById(R.id.ed_name);
        edRemarks = (EditText) findViewById(R.id.ed_remark);
        sbAllInhreit.setOnCheckedChangeListener(this);
        sbAllShow.setOnCheckedChangeListener(this);
        cbAccount = (SimpleCombobox) findViewById(R.id.cb_account);
        vpOptions = (ViewPager) findViewById(R.id.vp_option);
        ivLeftSwitch = (ImageView) findViewById(R.id.iv_left_switch);
        ivRightSwitch = (ImageView) findViewById(R.id.iv_right_switch);
        ivLeftSwitch.setOnClickListener(this);
        ivRightSwitch.setOnClickListener(this);
        setRightOKButtomVisibility(View.VISIBLE);
        vpOptions.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Before the pages load there is nothing to sync. Each scroll callback makes the
                // page at position current, shows its group name from the tag as the title and
                // sets both bulk switches from that page's adapter state.
                if(lst.size()>0){
                    currentIndex=position;
                    ListView currentListView = (ListView)lst.get(position);
                    tvTitle.setText(currentListView.getTag().toString());
                    ManageAuthOptionAdapter adapter = (ManageAuthOptionAdapter) currentListView.getAdapter();
                    sbAllInhreit.setChecked(adapter.isInherit());
                    sbAllShow.setChecked(adapter.isShow());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        int templateId = 0;
        String authAccount = "";
        if (911 == controlType) {//修改
             // Edit mode reads the template id and the setting account from the passed AuthInfo so
             // the request returns that template's values. It also hides llPanel, whose fields are
             // read only when creating.
             authInfo = (AuthInfo) getIntent().getSerializableExtra("authInfo");
             templateId=authInfo.getTemplateId();
             authAccount=authInfo.getSetByUserAccount();
            llPanel.setVisibility(View.GONE);
        }  else {
            // Create mode offers the current user first, then its child users, as account choices.
            // templateId stays 0 and the account stays empty for the request below.
            List<UserInfo> userInfos = new ArrayList<>();
            UserInfo currentUser = MS03Application.getInstance().getCurrentUserInfo();
            userInfos.addAll(currentUser.getChilds());
            userInfos.add(0, currentUser);
            List<TextValueObject> textValueObjects = new ArrayList<>();
            for (UserInfo user : userInfos) {
                textValueObjects.add(new TextValueObject(user.getUserName(), user.getUserAccount()));
            }
            cbAccount.setItems(textValueObjects);
        }
        serviceUser.getAuthValue(this, MS03Application.getSecurityAccount(), templateId, authAccount, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<List<FunctionTemplate>> resultInfo = JsonTools.parseResultInfoList(result, FunctionTemplate.class);
                if (resultInfo.getState()) {
                    // Only the first returned item is used; each of its children is one function
                    // group that may become a page.
                    List<FunctionTemplate> functionTemplates = resultInfo.getValue().get(0).getChildren();
                    for (int i = 0; i < functionTemplates.size(); i++) {
                        // The group with function id 65794 gets no page, so page indexes need not
                        // match the children's indexes.
                        if(functionTemplates.get(i).getFunctionId()!=65794) {
                            ListView listView = (ListView) View.inflate(ManageAuthTemplateActivity.this, R.layout.view_auth_option, null);
                            listView.setAdapter(new ManageAuthOptionAdapter(ManageAuthTemplateActivity.this, functionTemplates.get(i).getChildren()));
                            // The tag holds the group text and is read back as the title when the
                            // page scrolls into view.
                            listView.setTag(functionTemplates.get(i).getText());
                            lst.add(listView);
                        }
                    }
                    // The pager is built only after all pages exist. An unsuccessful state or a
                    // failed call leaves myAdapter null and the pager empty.
                    myAdapter=new MyAdapter(lst);
                    vpOptions.setAdapter(myAdapter);

                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.iv_right_switch) {
            // The index is moved first and clamped on overflow. When clamped, the page is not
            // changed. The upper bound is the last page.
            ++currentIndex;
            if (currentIndex >= lst.size()) {
                currentIndex = Math.max(lst.size() - 1, 0);
                return;
            }
            vpOptions.setCurrentItem(currentIndex);
        } else if (vId == R.id.iv_left_switch) {
            --currentIndex;
            if (currentIndex < 0) {
                currentIndex = 0;
                return;
            }
            vpOptions.setCurrentItem(currentIndex);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_auth;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_auth_template;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {
        if (myAdapter == null) {
            return;
        }
        // Edit mode sends no request. It hands the joined selection string back to the caller as
        // the templateString extra and closes.
        if(controlType ==911) {
            Intent intent = new Intent();
            intent.putExtra("templateString",myAdapter.getTemplateString());
            this.setResult(RESULT_OK,intent);
            this.finish();
        }else{
            // Create mode gathers the form fields and the joined selections into a new AuthInfo.
            // The progress indicator is hidden in both callbacks, and the screen closes with
            // RESULT_OK only when the server reports success.
            showProgress();
            AuthInfo info=new AuthInfo();
            info.setInUse(sbUse.isChecked());
            info.setAutoInherit(sbInherit.isChecked());
            info.setSetByUserAccount(MS03Application.getSecurityAccount());
            info.setTemplateRemarks(edRemarks.getText().toString());
            info.setSecurityUserAccounts(cbAccount.getSeletedStrings());
            info.setTemplateStr(myAdapter.getTemplateString());
            info.setTemplateName(edName.getText().toString());
            serviceUser.addNewAuth(info, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String result) throws JSONException {
                    hideProgress();
                    ResultInfo<String> resultInfo= JsonTools.parseResultInfo(result,String.class);
                    if(resultInfo.getState()){
                        MessageTools.showAddSucceedToast(ManageAuthTemplateActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        MessageTools.showAddFailedToast(ManageAuthTemplateActivity.this);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    hideProgress();
                    MessageTools.showAddFailedToast(ManageAuthTemplateActivity.this);
                }
            });
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int vId=buttonView.getId();
        // no option page loaded for the current index yet
        if (currentIndex >= lst.size()) {
            return;
        }
        ListView currentListView = (ListView)lst.get(currentIndex);
        //根据ListView对象获得Adapter
        ManageAuthOptionAdapter adapter = (ManageAuthOptionAdapter) currentListView.getAdapter();
        // The bulk switches change only the current page's adapter; other pages keep their own
        // settings.
        if(vId ==R.id.sb_all_inhreit){
            adapter.setAllInHerite(isChecked);
        }else if(vId == R.id.sb_all_show){
            adapter.setAllShow(isChecked);
        }

    }

    /**
     * Serves the prebuilt ListViews directly as pages. instantiateItem adds the view and returns
     * that view as the page key, which is why isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {
        List<View> viewLists;

        public MyAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

        /**
         * Joins each page's selected string in page order with a "|" separator, so pages giving
         * "a", "b" and "c" produce "a|b|c". No separator is added while the running string is
         * still empty, so if the first page gives "" the second page's string comes first with
         * nothing before it.
         */
        public String getTemplateString() {
            String str = "";
            for (View view : viewLists) {
                ListView listView = (ListView) view;
                ManageAuthOptionAdapter adapter = (ManageAuthOptionAdapter) listView.getAdapter();
                if (str.equals("")) {
                    str = adapter.getSelectedString();
                } else {
                    str += "|" + adapter.getSelectedString();
                }
            }
            return str;
        }
    }
}
