/*
 * Shows a form for one driver's name, age, license, identity, phones, sex and photo, and sends it
 * to the driver service as an add or an edit. The intent's controlType picks the start: 911 fills
 * the form from a serialized DriverInfo, 910 fetches the driver by id and fills the form when the
 * reply arrives, and any other value leaves it empty. Filling the form also downloads the driver's
 * photo and caches it on external storage, so driverPhoto can hold a file even when the user picks
 * none. Photos the user picks or captures come back through onActivityResult with PhotoTools'
 * help, and the right button validates the form, saves it and finishes the activity on success.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PhotoTools;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class ManageAddDriverActivity extends MS03BaseActivity {

    private LabelEditText edName;
    private LabelEditText edAge;
    private LabelEditText edLicense;
    private LabelEditText edIdentity;
    private LabelEditText edCellPhone;
    private LabelEditText edTelePhone;
    private ImageView imageViewIcon;
    private RadioGroup rgSex;
    private RestfulWCFServiceDriver restfulWCFServiceDriver = new RestfulWCFServiceDriver();
    private PhotoTools photoTools;
    /**
     * File sent with the save: either the downloaded photo cached by initDriverInfo or the one
     * last picked in onActivityResult, whichever was assigned last; it is null if neither happened
     * or caching failed.
     */
    private File driverPhoto;
    /**
     * Driver shown in the form. It stays null for a new driver, and in the 910 case until the
     * fetch succeeds; the save step checks this before an edit.
     */
    private DriverInfo currentDriverInfo;
    /**
     * Defaults to 911 both here and when the intent carries no controlType extra, so a bare intent
     * takes the 911 path.
     */
    private int controlType = 911;
    AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_add_driver;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_driver_add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightOKButtomVisibility(View.VISIBLE);
        initAllComponent();
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    private void initAllComponent() {
        photoTools = new PhotoTools(this);
        controlType = getIntent().getIntExtra("controlType", 911);
        edName = (LabelEditText) findViewById(R.id.led_driver_name);
        edAge = (LabelEditText) findViewById(R.id.led_driver_age);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        edLicense = (LabelEditText) findViewById(R.id.led_driver_license);
        edIdentity = (LabelEditText) findViewById(R.id.led_driver_id);
        edCellPhone = (LabelEditText) findViewById(R.id.led_driver_cellphone);
        edTelePhone = (LabelEditText) findViewById(R.id.led_driver_telephone);
        imageViewIcon = (ImageView) findViewById(R.id.iv_photo);
        // The whole photo row opens the PhotoTools dialog; its camera, gallery and crop results
        // arrive in onActivityResult.
        findViewById(R.id.ll_driver_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoTools.showDialog();
            }
        });
        if (controlType == 911) {
            currentDriverInfo = (DriverInfo) getIntent().getSerializableExtra("driverInfo");
            setMainTitle(R.string.manage_desc_driver);
            initDriverInfo();
        } else {
            if (910 == controlType) {
                setMainTitle(R.string.manage_desc_driver);
                // A missing driverId extra becomes 0, which is sent as the text "0".
                int driverId = getIntent().getIntExtra("driverId", 0);
                HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String resultJson) throws JSONException {
                        ResultInfo resultInfo = JsonTools.parseResultInfo(resultJson, DriverInfo.class);
                        // On a false state, or on a failed call (whose handler is empty), the form
                        // stays empty and currentDriverInfo stays null, so a later save shows the
                        // failed toast.
                        if (resultInfo.getState()) {
                            currentDriverInfo = (DriverInfo) resultInfo.getValue();
                            initDriverInfo();
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                };
                restfulWCFServiceDriver.getDriver(driverId + "", callbackListener);

            } else {
                setMainTitle(R.string.manage_driver_add);
            }
        }
    }

    private void initDriverInfo() {
        edName.setContentText(currentDriverInfo.getDriverName());
        // The int age is turned into text by concatenation, e.g. 35 becomes "35".
        edAge.setContentText(currentDriverInfo.getDriverAge() + "");
        edLicense.setContentText(currentDriverInfo.getDrivingLicense());
        edIdentity.setContentText(currentDriverInfo.getDriverIdentity());
        edTelePhone.setContentText(currentDriverInfo.getDriverPhone());
        edCellPhone.setContentText(currentDriverInfo.getDriverCellphone());
        // The photo url is the service url plus "/Picture/" plus the driver id, as in the driver
        // list. For example, id 42 gives "<url>/Picture/42".
        String url = restfulWCFServiceDriver.getUrl() + "/Picture/" + currentDriverInfo.getDriverId();
        asyncImageLoaderTools.asyncLoadImage(imageViewIcon, url, R.drawable.user, new AsyncImageLoaderTools.ImageLoaderListener() {
            @Override
            public void staticMapImageLoad(ImageView iv, Bitmap bitmap) {
                iv.setImageDrawable(new BitmapDrawable(bitmap));
                //save driver icon to a file.
                try {
                    // The cached file is named after the driver id under external storage, e.g. id
                    // 42 gives "<external>/icon_driver_42", so the same driver reuses one file.
                    driverPhoto = new File(Environment.getExternalStorageDirectory() + "/icon_driver_" + currentDriverInfo.getDriverId());
                    if (!driverPhoto.exists()) {
                        driverPhoto.createNewFile();
                    }
                    // Opening the stream truncates any earlier contents, and the finally block
                    // closes it even when compress or flush throws.
                    FileOutputStream fOut = new FileOutputStream(driverPhoto);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the field on any error means the save sends no photo instead of a
                    // half-written file.
                    driverPhoto = null;
                }
            }
        });
        ((RadioButton) findViewById(R.id.cb_male)).setChecked(currentDriverInfo.getDriverSex() == 0);
        ((RadioButton) findViewById(R.id.cb_female)).setChecked(currentDriverInfo.getDriverSex() == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoTools keeps the file the camera or crop writes to; it is read before any check
        // because every branch below uses it.
        File tmpPhoto = photoTools.getPhotoFile();
        // Request 3021 with a known file is handled before the result code is checked, so its
        // photo is taken and shown even when the result is not RESULT_OK.
        if (tmpPhoto != null && requestCode == 3021) {
            driverPhoto = tmpPhoto;
            Bitmap cameraBitmap = BitmapFactory.decodeFile(tmpPhoto.getPath());
            imageViewIcon.setImageBitmap(cameraBitmap);
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        // Below API 19 a result with no data is cropped first; one with data accepts the file
        // without refreshing the preview image.
        if (Build.VERSION.SDK_INT < 19) {
            if (data == null) {
                photoTools.doCropPhoto(tmpPhoto);
            } else {
                photoTools.hideDialog();
                System.out.println("set new photo");
                driverPhoto = tmpPhoto;
            }
        } else {
            if (requestCode == 5558) {
                // Request 5558 resolves the picked image to a path, makes that file PhotoTools'
                // current file and sends it to cropping, whose result returns here later.
                String path = photoTools.selectImage(data);
                File avatar = new File(path);
                photoTools.setPhotoFile(avatar);
                photoTools.doCropPhoto(avatar);
            } else if (requestCode == 3023) {
                if (data == null) {
                    photoTools.doCropPhoto(tmpPhoto);
                } else {
                    photoTools.hideDialog();
                    System.out.println("set new photo");
                    driverPhoto = tmpPhoto;
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(tmpPhoto.getPath());
                    imageViewIcon.setImageBitmap(cameraBitmap);
                }
            } else {
                // Any other request code accepts the current file and shows it at once.
                photoTools.hideDialog();
                System.out.println("set new photo");
                driverPhoto = tmpPhoto;
                Bitmap cameraBitmap = BitmapFactory.decodeFile(tmpPhoto.getPath());
                imageViewIcon.setImageBitmap(cameraBitmap);
            }
        }
    }

    @Override
    protected void doClickRightButton(View v) {
        // Saving happens only when all six text fields pass their own isValid check; otherwise the
        // click does nothing here.
        if (this.edName.isValid() && this.edAge.isValid() && this.edLicense.isValid() &&
                this.edIdentity.isValid() && this.edTelePhone.isValid() && this.edCellPhone.isValid()) {
            showProgress();
            DriverInfo driverInfo = new DriverInfo();
            // Age is parsed as a float and truncated, so "35.7" is saved as 35; text that does not
            // parse as a number throws here.
            driverInfo.setDriverAge((int) Float.parseFloat(this.edAge.getContentText()));
            driverInfo.setDriverName(this.edName.getContentText());
            driverInfo.setDriverCellphone(this.edCellPhone.getContentText());
            // Male maps to 0 and anything else, including no selection, to 1, matching the mapping
            // used when the form is filled.
            driverInfo.setDriverSex(this.rgSex.getCheckedRadioButtonId() == R.id.cb_male ? 0 : 1);
            driverInfo.setDrivingLicense(this.edLicense.getContentText());
            driverInfo.setDriverIdentity(this.edIdentity.getContentText());
            driverInfo.setDriverPhone(this.edTelePhone.getContentText());
            // Only 912 adds a new driver; 910, 911 and every other value take the edit path, which
            // needs a loaded driver.
            if (controlType == 912) {
                this.restfulWCFServiceDriver.addDriver(driverInfo, MS03Application.getSecurityAccount(), driverPhoto, this.saveCallbackListener);
            } else {
                if (currentDriverInfo == null) {
                    MessageTools.showSaveFailedToast(this);
                    hideProgress();
                    return;
                }
                // The edited driver keeps the id of the loaded one so the service updates that
                // record.
                driverInfo.setDriverId(currentDriverInfo.getDriverId());
                this.restfulWCFServiceDriver.editDriver(driverInfo, MS03Application.getSecurityAccount(), driverPhoto, this.saveCallbackListener);
            }
        }
    }

    private HTTPRemote.CallbackListener saveCallbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String resultJson) throws JSONException {
            // The reply value is parsed as a String; only the state flag decides the outcome.
            ResultInfo resultInfo = JsonTools.parseResultInfo(resultJson, String.class);
            if (resultInfo.getState()) {
                MessageTools.showSaveSucceedToast(ManageAddDriverActivity.this);
                // RESULT_OK tells the calling screen that a save went through.
                setResult(RESULT_OK);
                finish();
            } else {
                MessageTools.showSaveFailedToast(ManageAddDriverActivity.this);
            }
            hideProgress();
        }

        @Override
        public void callBackFailed() throws JSONException {
            MessageTools.showSaveFailedToast(ManageAddDriverActivity.this);
            hideProgress();
        }
    };

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
