/*
 * Shows the profile of the family member named by the "userSec" extra and lets the viewer call
 * that member or change their own photo. The account is looked up on the current user, its text
 * fields are filled, and its icon comes from the cached bitmap or is downloaded. When the member
 * is someone else, call buttons appear, and the medical record is hidden for the father account.
 * When the member is the viewer, tapping the icon opens the PhotoTools dialog. onActivityResult
 * handles the returned request codes and sends the final picture to the server through
 * updatePicture.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.common.PhotoTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class MemberDetailActivity extends MS03BaseActivity {
    private TextView tvAge;
    private TextView tvEmail;
    private TextView tvAddress;
    private TextView tvContactUrgentPhone;
    private TextView tvContactUrgentName;
    private TextView tvUserName;
    private TextView tvPassport;
    private TextView tvSex;
    private TextView tvContury;
    private TextView tvMedicalRecord;
    private UserInfo userInfo;
    private PhotoTools photoTools;
    private CircleImageView civIcon;
    /**
     * serviceUser supplies the base URL for downloading the icon; userService, a separate
     * instance, uploads a new picture.
     */
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    private RestfulWCFServiceUser userService = new RestfulWCFServiceUser();
    private TrackerInfo trackerInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    private void initAll() {
        // The camera permission is asked for at start-up, ahead of any photo taken from the icon
        // dialog.
        PermissionUtil.requestPermission(Manifest.permission.CAMERA,this);
        String userSec = getIntent().getStringExtra("userSec");
        photoTools=new PhotoTools(this);
        // The lines below use userInfo and trackerInfo without null checks, so "userSec" must
        // match an account known to the current user, and that account must have a tracker for the
        // call-tracker button.
        userInfo = MS03Application.getInstance().getCurrentUserInfo().findUserInfoByUserSecurityAccount(userSec);
         trackerInfo = userInfo.getFirstTrackerInfo();
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPassport = (TextView) findViewById(R.id.tv_passport);
        tvContactUrgentName = (TextView) findViewById(R.id.tv_urgent_people_name);
        tvContactUrgentPhone = (TextView) findViewById(R.id.tv_urgent_people_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvContury = (TextView) findViewById(R.id.tv_contry);
        tvPassport = (TextView) findViewById(R.id.tv_passport);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvMedicalRecord = (TextView) findViewById(R.id.tv_medical_record);
        civIcon = (CircleImageView) findViewById(R.id.iv_icon);
        // A failure while loading the icon is caught, so the text fields below are still filled.
        try {
            loadUserIcon(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUserName.setText(userInfo.getUserName());
        tvPassport.setText(userInfo.getPassport());
        tvContury.setText(userInfo.getContury());
        tvAge.setText(userInfo.getAge()+"");
        tvMedicalRecord.setText(userInfo.getMedicalRecord());
        // Sex code 0 shows "Male"; any other value shows "Female".
        tvSex.setText(userInfo.getSex() == 0 ? "Male" : "Female");
        tvEmail.setText(userInfo.getUserEmail());
        tvAddress.setText(userInfo.getUserAddress());
        tvContactUrgentPhone.setText(userInfo.getContactUrgentPhone());
        tvContactUrgentName.setText(userInfo.getContactUrgentName());
        findViewById(R.id.ll_urgent_phone).setOnClickListener(this);
        // The call buttons appear only for another member; for the viewer's own profile, the icon
        // becomes the photo editor instead.
        if (!userSec.equals(MS03Application.getSecurityAccount())) {
            findViewById(R.id.iv_call_phone).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_call_tracker).setVisibility(View.VISIBLE);
            findViewById(R.id.dash1).setVisibility(View.VISIBLE);
            findViewById(R.id.dash2).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_call_phone).setOnClickListener(this);
            findViewById(R.id.iv_call_tracker).setOnClickListener(this);
            if(MS03Application.getInstance().getCurrentUserInfo().getFatherUserInfo()!=null){
                if(userSec.equals(MS03Application.getInstance().getCurrentUserInfo().getFatherUserInfo().getUserAccountSec())){
                        findViewById(R.id.ll_medical_record).setVisibility(View.GONE);
                }
            }
        } else {
            civIcon.setOnClickListener(this);
        }
    }

    /**
     * A cached bitmap is used when present; otherwise the image is loaded from "<service
     * url>/Photo/<account>" with R.drawable.icon passed in, and the loaded bitmap is cached on
     * userInfo so later views skip the download.
     */
    private void loadUserIcon(final UserInfo userInfo) throws Exception {
        if (userInfo == null) {
            return;
        }
        Bitmap bitmap = userInfo.getIcon();
        if (bitmap != null) {
            civIcon.setImageBitmap(bitmap);
        } else {
            String userImgUrl = serviceUser.getUrl() + "/Photo/" + userInfo.getUserAccountSec();
            AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();
            asyncImageLoaderTools.asyncLoadImage(civIcon, userImgUrl, R.drawable.icon, new AsyncImageLoaderTools.ImageLoaderListener() {
                @Override
                public void staticMapImageLoad(ImageView imageView, Bitmap roadBitmap) {
                    userInfo.setIcon(roadBitmap);
                }
            });
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.Message_Contact_My_Detail;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_member_detail;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // The phone numbers come from the member, the member's first tracker SIM, or the
        // emergency-phone text shown on screen.
        if (viewId == R.id.iv_call_phone) {//call member
                callNumber(R.string.system_tips_contact_member_phone, userInfo.getUserCellPhone());
        } else if (viewId == R.id.iv_call_tracker) {//call tracker
                callNumber(R.string.system_tips_contact_member_tracker, trackerInfo.getTrackerSimNumber());
        } else if (viewId == R.id.ll_urgent_phone) {//call emergency phone
                String emergencyPhone = ((TextView) findViewById(R.id.tv_urgent_people_phone)).getText().toString();
                callNumber(R.string.system_tips_contact_member_emergency_phone, emergencyPhone);
        } else if (viewId == R.id.iv_icon) {//update icon
                    photoTools.showDialog();
        }
    }

    private void callNumber(final int resourceId, String phone) {
        PermissionUtil.requestPermission(Manifest.permission.CALL_PHONE,this);

    }



@Override
public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Any result other than RESULT_OK is ignored.
        if(resultCode!=RESULT_OK){
        return;
        }
        File file = photoTools.getPhotoFile();
        // Request code 3021 with a photo file shows the picture directly, with no crop and no
        // upload.
        if (file != null && requestCode == 3021) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        civIcon.setImageBitmap(bitmap);
        return;
        }
        int clientOS = Build.VERSION.SDK_INT;
        // Below API 19, missing data starts a crop of the current file, and returned data only
        // closes the dialog.
        if (clientOS < 19) {

        if (data == null) {
        photoTools.doCropPhoto(file);
        } else {
        photoTools.hideDialog();
        System.out.println("set new photo");

        }
        } else {
            // Request code 5558 resolves the picked image to a path, makes it the current photo
            // file and starts a crop.
            if(requestCode==5558) {
                String imgPath=photoTools.selectImage(data);
                File file1=new File(imgPath);
                photoTools.setPhotoFile(file1);
                photoTools.doCropPhoto(file1);
            }else  if(requestCode==3023) {
              if(data==null){
                  photoTools.doCropPhoto(file);
              }else {
                  photoTools.hideDialog();
                  System.out.println("set new photo");
                  Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                  civIcon.setImageBitmap(bitmap);
              }
            } else {
                photoTools.hideDialog();
                System.out.println("set new photo");
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                civIcon.setImageBitmap(bitmap);
                updatePicture(file);
            }
        }
        }

        /**
         * A success reply whose parsed state is true shows the saved toast, caches the new bitmap
         * on userInfo and sends the "action.update_usericon" broadcast; a false state or a failed
         * request shows the failure toast.
         */
        private void updatePicture(final File file) {
        userService.updateUserPicture(file, userInfo.getUserAccountSec(), new HTTPRemote.CallbackListener() {
@Override
public void callBackSucceed(String result) throws JSONException {
        if (JsonTools.parseResultInfo(result, String.class).getState()) {
        MessageTools.showSaveSucceedToast(MemberDetailActivity.this);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        userInfo.setIcon(bitmap);
        SystemTools.sendBroadcast("action.update_usericon", MemberDetailActivity.this);
        } else {
        MessageTools.showSaveFailedToast(MemberDetailActivity.this);
        }
        }

@Override
public void callBackFailed() throws JSONException {
        MessageTools.showSaveFailedToast(MemberDetailActivity.this);

        }
        });
        }
        }
