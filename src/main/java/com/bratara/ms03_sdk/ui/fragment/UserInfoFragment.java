/*
 * Shows one user's profile in a pull-to-refresh scroll view and sends tapped rows to editor
 * screens, then writes returned values back into the views and into two UserInfo objects.
 * onCreateView calls initAllComponents, which takes the shown user from the "userInfo" argument
 * or, when there are no arguments, the application's current user. It keeps that object in
 * userInfoFather and the object returned by its getSimpleUerInfo in userInfo, then fills the rows
 * through setValue. onClick opens an editor for one field, or a fingerprint or password check
 * before the credit editor; onActivityResult handles those results and the photo steps driven by
 * PhotoTools, showing the image in the round icon and uploading it through updatePicture. isSelf
 * is set when the shown account equals the logged-in account, and it blocks edits to the tracker
 * limit, the credit count and the expiry date.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.common.PhotoTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.SystemTempleTools;
import com.bratara.ms03_sdk.ui.activity.PasswordActivity;
import com.bratara.ms03_sdk.ui.activity.ScannerFingerActivity;
import com.bratara.ms03_sdk.ui.activity.UpdateInfoFieldActivity;
import com.bratara.ms03_sdk.ui.activity.ValidPasswordActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageUserYearCountActivity;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrHandler;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.header.StoreHouseHeader;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 用户信息
 */
public class UserInfoFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener,View.OnClickListener{

    /**
     * Field keys sent to UpdateInfoFieldActivity as "single_field" and matched again in
     * updateFieldValue when an editor returns its "field" extra; onDateSet also sends the expiry
     * key to the server.
     */
    public static final String  FIELD_USER_NAME = "user_name";
    public static final String  FIELD_USER_LIMIT = "user_tracker_limit";
    public static final String  FIELD_USER_EMAIL = "user_email";
    public static final String  FIELD_USER_ADDRESS = "user_address";
    public static final String  FIELD_USER_TELEPHONE = "user_telephone";
    public static final String  FIELD_USER_CELLPHONE = "user_cellphone";
    public static final String  FIELD_USER_REMARK = "user_remark";
    public static final String  FIELD_USER_EXPIRED_DATE = "user_expired_time";
    public static final String  FIELD_USER_YEARCOUNT= "user_day_credit";

    /**
     * Broadcast action sent after a field edit comes back OK under REQUEST_CODE, so other screens
     * can reload the profile.
     */
    public static final String ACTION = "CHANGE_USERINFO";

    /**
     * Value views for each profile row; setValue fills them all at once, and updateFieldValue
     * rewrites one at a time.
     */
    private TextView   tvName;
    private TextView   tvEmail;
    private TextView   tvAddress;
    private TextView   tvLimit;
    private TextView   tvExpiredDate;
    private TextView   tvTelePhone;
    private TextView   tvCellPhone;
    private TextView   tvRemark;
    private TextView   tvYearCount;
    private TextView   tvPassword;

    /**
     * Label of the credit row; initAllComponents sets its text by credit type and disables it when
     * template entry 65555 holds 1.
     */
    private TextView   tvLabelCredit;

    private ScrollView scrollView;
    /**
     * Pull-to-refresh container whose handler downloads userInfo again; both callbacks call
     * refreshComplete, so the pull ends whether or not the request succeeds.
     */
    private PtrFrameLayout ptrFrame;
    /**
     * Shared by UpdateInfoFieldActivity and ManageUserYearCountActivity; onActivityResult reads
     * the "field" and "value" extras the same way for both.
     */
    private final int REQUEST_CODE = 2001;
    private static final String DATEPICKER_TAG = "datepicker";
    private View               currentView;
    /**
     * User being shown; its account id keys every server call and the icon URL, and each edit is
     * applied to it.
     */
    private UserInfo           userInfo;
    /**
     * Object the user was taken from, either the argument or the application's current user;
     * updateFieldValue mirrors edits into it when it is set, so other holders of that object see
     * the new values.
     */
    private UserInfo           userInfoFather;
    /**
     * True when the shown account is the logged-in one; onClick then ignores taps on the limit,
     * credit and expiry rows.
     */
    private boolean isSelf=false;

    private CircleImageView cvIcon;
    //照片
    private PhotoTools photoTools;
    /**
     * Read in onClick for the "supported_finger" flag, which picks fingerprint or password
     * checking.
     */
    private SettingTools settingTools;


    /**
     * Used for the picture upload, the refresh download and the icon URL; onDateSet makes its own
     * instance instead.
     */
    private RestfulWCFServiceUser userService=new RestfulWCFServiceUser();

    /**
     * Request codes for the two verification screens; either one, returned OK, opens
     * ManageUserYearCountActivity.
     */
    public static final int REQUEST_CODE_FINGERPrint = 7777;
    public static final int REQUEST_CODE_VALIDPASSWORD = 8888;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any input
     * must come through getArguments.
     */
    public UserInfoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.fragment_userinfo,container,false);
        // Created before initAllComponents registers the click listeners, because the icon row's
        // click goes straight to photoTools.showDialog.
        photoTools = new PhotoTools(getContext());
        initAllComponents();
        return currentView;
    }

    /**
     * Uploads the image file for the shown account. Only when the reply's state is true does it
     * decode the same file into userInfo's cached icon and broadcast action.update_usericon. A
     * failed upload shows a failure toast and leaves the cached icon as it was, even though
     * onActivityResult has already put the new bitmap on screen.
     */
    private void updatePicture(final File file){
        userService.updateUserPicture(file, userInfo.getUserAccountSec(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                ResultInfo<String> result=JsonTools.parseResultInfo(response,String.class);

                if(result.getState()){


                    MessageTools.showSaveSucceedToast(getContext());
                    if(file!=null){
                        //更新用户头像
                        Bitmap bitmap= BitmapFactory.decodeFile(file.getPath());
                        userInfo.setIcon(bitmap);
                        //发送广播
                        SystemTools.sendBroadcast("action.update_usericon", getContext());
                    }

                }else{
                    MessageTools.showSaveFailedToast(getContext());
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showSaveFailedToast(getContext());
            }
        });
    }

    /**
     * Uses the bitmap cached on userInfo when there is one; otherwise it asks
     * AsyncImageLoaderTools to load the service URL plus "/Photo/" plus the account id into
     * cvIcon, passing R.drawable.icon to the loader.
     */
    public void loadIcon(){
        Bitmap picture=userInfo.getIcon();
        if(picture!=null){
            cvIcon.setImageBitmap(picture);
        }else{
            //请求网络获取图片
            String url=userService.getUrl()+"/Photo/"+userInfo.getUserAccountSec();

            new AsyncImageLoaderTools().asyncLoadImage(cvIcon,url,R.drawable.icon,new AsyncImageLoaderTools.ImageLoaderListener(){

                @Override
                public void staticMapImageLoad(ImageView imageView, Bitmap bitmap) {

                }
            });
        }

    }

    /**
     * The order matters: userInfo must be chosen before loadIcon and setValue read it, and the
     * value views must be found before setValue fills them. The refresh handler reads userInfo
     * only later, when a pull starts.
     */
    private void initAllComponents() {
        settingTools = new SettingTools(getContext());

        cvIcon = (CircleImageView) currentView.findViewById(R.id.iv_icon);

        //动态申请相机权限
        PermissionUtil.requestPermission("android.permission.CAMERA",getActivity());

        // Read from the logged-in user, not the shown one, so whether the credit row or the expiry
        // and limit rows appear follows the viewer's account.
        boolean isYearCount= MS03Application.getInstance().getCurrentUserInfo().isUseYearCount();

        Bundle bundle=getArguments();

        scrollView= (ScrollView) currentView.findViewById(R.id.sc_userinfo);
        ptrFrame= (PtrFrameLayout) currentView.findViewById(R.id.pfl_userinfo);
        // The header is set as the header view and also registered as a UI handler, so it gets the
        // frame's pull-state callbacks and draws "loading".
        StoreHouseHeader header=new StoreHouseHeader(getActivity());
        header.setPadding(0, SystemTools.dip2px(getActivity(),15),0,0);
        header.initWithString("loading");
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                userService.getUserInfo(userInfo.getUserAccountSec(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String response) throws JSONException {
                        ResultInfo<UserInfo> userInfoResult= JsonTools.parseResultInfo(response,UserInfo.class);
                        if(userInfoResult.getState()){
                            UserInfo temp = userInfoResult.getValue();
                            // Copies the reply into the existing userInfo object instead of
                            // replacing it, then rebinds every row with setValue; a false state
                            // leaves the rows unchanged.
                            userInfo.cloneSimple(temp);
                            setValue();   //绑定数据
                        }
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        ptrFrame.refreshComplete();
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the scroll view is scrolled to the top.
                return scrollView.getScrollY() == 0;
            }
        });

        // With arguments, the shown user is the "userInfo" argument; without them, the logged-in
        // user is shown and isSelf is set at once.
        if(bundle!=null){
            UserInfo userInfo1= (UserInfo) getArguments().get("userInfo");
            userInfo=userInfo1.getSimpleUerInfo();
            userInfoFather=userInfo1;
        }else{
            //加载当前用户信息
            isSelf=true;
            userInfoFather=MS03Application.getInstance().getCurrentUserInfo();
            userInfo = userInfoFather.getSimpleUerInfo();
        }
        // This also sets isSelf when the argument is the logged-in account itself, so your own
        // restricted rows stay locked whichever way the fragment was opened.
        if (userInfo.getUserAccountSec().equals(MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec())) {
            //当前用户
            isSelf = true;
        }

        loadIcon();

        currentView.findViewById(R.id.ly_icon).setOnClickListener(this);

        tvLabelCredit = (TextView) currentView.findViewById(R.id.tv_label_credit);

        tvName= (TextView) currentView.findViewById(R.id.txt_name);
        tvEmail= (TextView) currentView.findViewById(R.id.txt_email);
        tvAddress= (TextView) currentView.findViewById(R.id.txt_address);
        tvLimit= (TextView) currentView.findViewById(R.id.txt_device_limit);
        tvExpiredDate= (TextView) currentView.findViewById(R.id.txt_expired_date);
        tvTelePhone= (TextView) currentView.findViewById(R.id.txt_simno);
        tvCellPhone= (TextView) currentView.findViewById(R.id.txt_cell);
        tvRemark=(TextView)currentView.findViewById(R.id.txt_remark);
        tvYearCount=(TextView)currentView.findViewById(R.id.txt_yearcount);
        tvPassword =(TextView)currentView.findViewById(R.id.txt_password);

        // Credit type 1 labels the row with the yearly wording and type 2 with the monthly
        // wording; any other type keeps the layout's label.
        int creditType = SystemTools.getCreditType(getActivity());
        if(isYearCount){
            currentView.findViewById(R.id.ly_yearcount).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.ly_expired_date).setVisibility(View.GONE);
            currentView.findViewById(R.id.ly_device_limit).setVisibility(View.GONE);
            //设置label_credit
            if(creditType == 1){
                tvLabelCredit.setText(R.string.setting_user_yearcount);
            } else if(creditType == 2){
                tvLabelCredit.setText(R.string.setting_user_monthcount);
            }

        }else{
            currentView.findViewById(R.id.ly_yearcount).setVisibility(View.GONE);
            currentView.findViewById(R.id.ly_expired_date).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.ly_device_limit).setVisibility(View.VISIBLE);
        }

        // Runs after the views are found and the row visibility is set, so every row starts with
        // the shown user's values.
        setValue();

        // The icon row got its listener earlier; each of these rows is handled by a branch in
        // onClick.
        currentView.findViewById(R.id.ly_name).setOnClickListener(this);
        currentView.findViewById(R.id.ly_email).setOnClickListener(this);
        currentView.findViewById(R.id.ly_address).setOnClickListener(this);
        currentView.findViewById(R.id.ly_device_limit).setOnClickListener(this);
        currentView.findViewById(R.id.ly_simno).setOnClickListener(this);
        currentView.findViewById(R.id.ly_cell).setOnClickListener(this);
        currentView.findViewById(R.id.ly_remark).setOnClickListener(this);
        currentView.findViewById(R.id.ly_password).setOnClickListener(this);
        currentView.findViewById(R.id.ly_yearcount).setOnClickListener(this);
        currentView.findViewById(R.id.ly_expired_date).setOnClickListener(this);

        //模板取值

        SystemTemplate systemTemplate = MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap().get(65555);

        // A missing template entry leaves the label enabled; only the value 1 disables it.
        if (systemTemplate != null) {
            if(systemTemplate.getValue() == 1){
                    tvLabelCredit.setEnabled(false);
            }
        }

        //判断是否是单里程模式
        boolean isOdo = SystemTempleTools.isOdo(getContext());
        // Runs after the credit block, so in this mode the expiry row is hidden even when the
        // credit branch made it visible.
        currentView.findViewById(R.id.ll_pannel).setVisibility(isOdo?View.GONE:View.VISIBLE);
        if(isOdo){
            //隐藏到期时间
            currentView.findViewById(R.id.ly_expired_date).setVisibility(View.GONE);
        }
    }

    /**
     * Fills every row from userInfo. The credit row divides the day credit by 365 for credit type
     * 1 and by 30 for type 2, and any other type leaves its text unchanged. The tracker limit is
     * cast to int before display, so 5.0 shows as "5" and 5.9 also shows as "5".
     */
    private void setValue(){
        tvRemark.setText(this.userInfo.getUserRemark());
        int creditType = SystemTools.getCreditType(getActivity());
        if(creditType == 1){
            tvYearCount.setText(this.userInfo.getUserDayCredit()/365+"");
        } else if(creditType == 2){
            tvYearCount.setText(this.userInfo.getUserDayCredit()/30+"");
        }
        tvName.setText(this.userInfo.getUserName());
        tvEmail.setText(this.userInfo.getUserEmail());
        tvAddress.setText(this.userInfo.getUserAddress());
        tvLimit.setText((int)this.userInfo.getUserTrackerLimit()+"");
        tvExpiredDate.setText(DateTools.date2String(this.userInfo.getUserExpiredTime(),0));
        tvTelePhone.setText(this.userInfo.getUserTelePhone());
        tvCellPhone.setText(this.userInfo.getUserCellPhone());
    }

    /**
     * Each editable row sets value, field and label and then reaches the shared
     * UpdateInfoFieldActivity launch at the end. The icon, credit and password rows return early
     * after opening their own screens.
     */
    @Override
    public void onClick(View v) {
        Intent intent ;
        String value="",field="",label="";
        int id = v.getId();
        if (id == R.id.ly_name) {
            value=tvName.getText().toString();
            field=FIELD_USER_NAME;
            label=getString(R.string.setting_user_name);
        } else if (id == R.id.ly_icon) {

            //选择拍照还是选择本地相册
            photoTools.showDialog();

            return;

        } else if (id == R.id.ly_email) {
            value=tvEmail.getText().toString();
            field=FIELD_USER_EMAIL;
            label=getString(R.string.setting_user_email);
        } else if (id == R.id.ly_address) {
            value=tvAddress.getText().toString();
            field=FIELD_USER_ADDRESS;
            label=getString(R.string.setting_user_address);
        } else if (id == R.id.ly_remark) {
            value=tvRemark.getText().toString();
            field=FIELD_USER_REMARK;
            label=getString(R.string.setting_user_remark);
        } else if (id == R.id.ly_simno) {
            value=tvTelePhone.getText().toString();
            field=FIELD_USER_TELEPHONE;
            label=getString(R.string.setting_user_tel);
        } else if (id == R.id.ly_cell) {
            value=tvCellPhone.getText().toString();
            field=FIELD_USER_CELLPHONE;
            label=getString(R.string.setting_user_cell);
        } else if (id == R.id.ly_device_limit) {
            // Only another user's limit can be edited; on your own account the tap does nothing.
            if(isSelf){
                return;
            }
            value=tvLimit.getText().toString();
            field=FIELD_USER_LIMIT;
            label=getString(R.string.setting_user_tracker_limit);
        } else if (id == R.id.ly_yearcount) {
            //年计数(只有上级管理员，才能修改)
            if(isSelf){
                return;
            }
            //跳转至指纹解锁或密码验证;设置年计时
            boolean isSupportFingerPrint = settingTools.getBooleanSharedWithDefault("supported_finger",false);
            if (isSupportFingerPrint) {
                Intent i = new Intent(getActivity(), ScannerFingerActivity.class);
                startActivityForResult(i, REQUEST_CODE_FINGERPrint);
            } else {
                Intent i = new Intent(getActivity(), ValidPasswordActivity.class);
                startActivityForResult(i, REQUEST_CODE_VALIDPASSWORD);
            }
            return;

        } else if (id == R.id.ly_expired_date) {
            //到期时间(只有上级管理员，才能修改到期时间)
            if(isSelf){
                return;
            }
            // The editor gets the expiry as milliseconds since the epoch in decimal text, not as
            // the formatted date the row shows.
            value=userInfo.getUserExpiredTime().getTime()+"";
            field=FIELD_USER_EXPIRED_DATE;
            label=getString(R.string.setting_user_expireddate);
        } else if (id == R.id.ly_password) {
            //修改密码
            UserInfo temp = new UserInfo();
            temp.setUserAccountSec(userInfo.getUserAccountSec());
            temp.setUserPassword(userInfo.getUserPassword());
            intent = new Intent(getActivity(), PasswordActivity.class);
            intent.putExtra("userInfo", temp);
            intent.putExtra("type", PasswordActivity.TYPE_SETUSER_PASSWORD);
            startActivity(intent);
            return;
        }

        // Shared launch for the text rows: field key, current text, label, the "user" type, the
        // account id and the whole userInfo.
        intent=new Intent(getActivity(),UpdateInfoFieldActivity.class);
        intent.putExtra("single_field",field);
        intent.putExtra("single_value",value);
        intent.putExtra("single_label",label);
        intent.putExtra("type","user");
        intent.putExtra("ssid", userInfo.getUserAccountSec());
        intent.putExtra("userInfo", userInfo);
        startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * Results other than RESULT_OK are ignored. Request code 3021 with a photo file only previews
     * the file. REQUEST_CODE writes the returned field back, and the two verification codes open
     * the credit editor. Any other code is treated as a photo step, with separate paths below and
     * from platform level 19.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        FragmentActivity act = getActivity();

        if (resultCode == Activity.RESULT_OK){
            //如果是拍照的相片这特殊处理
            File photoFile=photoTools.getPhotoFile();
            if(photoFile!=null && requestCode==3021){

                if(photoFile == null){
                    return;
                }
                //更新用户头像
                Bitmap bitmap= BitmapFactory.decodeFile(photoFile.getPath());
                cvIcon.setImageBitmap(bitmap);

                return;

            }

            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_CODE){
                MessageTools.showSaveSucceedToast(getActivity());

                // updateFieldValue calls equals on the field, so the returning screen must supply
                // a non-null "field" extra.
                String value=data.getStringExtra("value");
                String field=data.getStringExtra("field");

                //更新字段信息
                updateFieldValue(field, value);

                //发送广播
                SystemTools.sendBroadcast(ACTION, getActivity());

            } else if (requestCode == REQUEST_CODE_FINGERPrint || requestCode == REQUEST_CODE_VALIDPASSWORD) {
                //验证通过,设置年计时
                Intent i = new Intent(getActivity(), ManageUserYearCountActivity.class);
                i.putExtra("field", FIELD_USER_YEARCOUNT);
                // isRoot is true only when the shown account equals the logged-in account.
                boolean isRoot = userInfo.getUserAccountSec().equals(
                        MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec());
                i.putExtra("isRoot", isRoot);
                // Passes the credit text as shown, already divided by 365 or 30 by setValue.
                i.putExtra("yearCount", tvYearCount.getText().toString());
                i.putExtra("userAccount", userInfo.getUserAccountSec());
                i.putExtra("userInfo", userInfo);
                startActivityForResult(i, REQUEST_CODE);
            } else {
                // Below level 19, null data sends the current photo file to cropping; otherwise
                // the dialog is hidden, the file is decoded into cvIcon and uploaded.
                if (Build.VERSION.SDK_INT < 19)//19以下
                {
                    if
                            (data == null)//data为空时裁剪照片
                    {

                        photoTools.doCropPhoto(photoFile);
                    } else {
                        photoTools.hideDialog();

                        System.out.println("set new photo");

                        if(photoFile == null){
                            return;
                        }
                        //更新用户头像
                        Bitmap bitmap= BitmapFactory.decodeFile(photoFile.getPath());
                        cvIcon.setImageBitmap(bitmap);
                        //上传图片
                        updatePicture(photoFile);
                    }
                } else//19以上
                {

                    // Code 5558 turns the picked image into a File, stores it as the photo file
                    // and sends it to cropping, so a later crop result reads it through
                    // getPhotoFile.
                    if (requestCode == 5558) {
                        String newPath = photoTools.selectImage(data);
                        File file = new File(newPath);
                        photoTools.setPhotoFile(file);
                        photoTools.doCropPhoto(file);

                    } else if (requestCode == 3023) {

                        // Under code 3023, null data sends the file to cropping; non-null data
                        // only previews it, with no upload.
                        if (data == null)//data为空时裁剪照片
                        {
                            photoTools.doCropPhoto(photoFile);
                        } else {
                            photoTools.hideDialog();

                            System.out.println("set new photo");

                            if(photoFile == null){
                                return;
                            }
                            //更新用户头像
                            Bitmap bitmap= BitmapFactory.decodeFile(photoFile.getPath());
                            cvIcon.setImageBitmap(bitmap);
                        }

                    } else {
                        // This branch both shows the photo and uploads it.
                        photoTools.hideDialog();

                        System.out.println("set new photo");
                        if(photoFile == null){
                            return;
                        }
                        //更新用户头像
                        Bitmap bitmap= BitmapFactory.decodeFile(photoFile.getPath());
                        cvIcon.setImageBitmap(bitmap);
                        //上传图片
                        updatePicture(photoFile);
                    }

                }
            }
        }
    }

    /**
     * Maps a field key to its value view and setter, applies the value to userInfoFather when set
     * and then to userInfo, and writes the raw string into that view. The limit is parsed with
     * Double.valueOf and the credit with Integer.valueOf, so non-numeric text for either throws
     * NumberFormatException before any view changes.
     */
    private void updateFieldValue(String field, String value) {
        int viewId = R.id.txt_name;
        if(field.equals(FIELD_USER_NAME)){
            viewId = R.id.txt_name;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserName(value);
            }
            this.userInfo.setUserName(value);
        }else if(field.equals(FIELD_USER_LIMIT)){
            viewId = R.id.txt_device_limit;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserTrackerLimit(Double.valueOf(value));
            }
            this.userInfo.setUserTrackerLimit(Double.valueOf(value));
        }else if(field.equals(FIELD_USER_EMAIL)){
            viewId = R.id.txt_email;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserEmail(value);
            }
            this.userInfo.setUserEmail(value);
        }else if(field.equals(FIELD_USER_REMARK)){
            viewId = R.id.txt_remark;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserRemark(value);
            }
            this.userInfo.setUserRemark(value);
        }else if(field.equals(FIELD_USER_EXPIRED_DATE)){
            viewId = R.id.txt_expired_date;
        }else if(field.equals(FIELD_USER_ADDRESS)){
            viewId = R.id.txt_address;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserAddress(value);
            }
            this.userInfo.setUserAddress(value);
        }else if(field.equals(FIELD_USER_TELEPHONE)){
            viewId = R.id.txt_simno;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserTelePhone(value);
            }
            this.userInfo.setUserTelePhone(value);
        }else if(field.equals(FIELD_USER_CELLPHONE)){
            viewId = R.id.txt_cell;
            if(this.userInfoFather!=null){
                this.userInfoFather.setUserCellPhone(value);
            }
            this.userInfo.setUserCellPhone(value);
        }else if (field.equals(FIELD_USER_YEARCOUNT)) {
            viewId = R.id.txt_yearcount;
            if(this.userInfoFather!=null){
                this.userInfoFather.setTrackerPerYear(Integer.valueOf(value));
            }
            this.userInfo.setTrackerPerYear(Integer.valueOf(value));
        }
        TextView textView=(TextView)currentView.findViewById(viewId);
        textView.setText(value);
    }


    /**
     * The Date constructor takes the year minus 1900 and a zero-based month, matching the month
     * the picker reports. The formatted string is saved on the server, and only a true state
     * writes it into the expiry view through updateFieldValue.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        final String value=DateTools.date2String(new Date(year-1900,month,day),0);

        final RestfulWCFServiceUser userService=new RestfulWCFServiceUser();
        userService.updateUserInfoSingleField(this.userInfo.getUserAccountSec(), FIELD_USER_EXPIRED_DATE, value,new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                ResultInfo<String> state=JsonTools.parseObject(response,ResultInfo.class);
                if(state.getState()){
                    MessageTools.showSaveSucceedToast(getActivity());

                    //更新信息字段值
                    updateFieldValue(FIELD_USER_EXPIRED_DATE,value);
                }else{
                    MessageTools.showSaveFailedToast(getActivity());
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showSaveFailedToast(getActivity());
            }
        });
    }

    /**
     * Opens the picker at the shown user's current expiry date, limits it to the set year range
     * and closes it on a single day tap; the chosen date reaches onDateSet because this fragment
     * is passed as the listener.
     */
    private void showDatePicker(){
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(userInfo.getUserExpiredTime());

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        this, calendar.get(Calendar.YEAR),  calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), false);
        datePickerDialog.setYearRange(1985, 2028);

        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
    }


}
