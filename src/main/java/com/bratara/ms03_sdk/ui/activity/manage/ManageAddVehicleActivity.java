/*
 * Screen for creating or editing one vehicle record, with its photo, and sending it to the vehicle
 * service. initAllComponents binds the form, fills the device spinner from the current user and
 * requests the driver list in the background. Based on the controlType intent extra, it then fills
 * the form from a passed VehicleInfo, fetches the vehicle by id, or leaves the form blank.
 * initVehicleInfo copies the record into the fields and downloads its picture into a local file.
 * Camera, gallery and crop results come back through onActivityResult and replace that file. The
 * confirm button validates every field, builds a fresh VehicleInfo and sends it with the file; the
 * shared listener ll reports the outcome and closes the screen on success.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.PhotoTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.VehicleInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageAddVehicleActivity extends MS03BaseFragmentActivity {

    private LabelEditText edVehicleVIN;
    private LabelEditText edLicensePlate;
    private LabelEditText edModel;
    private LabelEditText edColor;
    private LabelEditText edEngineNumber;
    private LabelEditText cbDevice;
    private LabelEditText cbDriver;
    private LabelEditText detBuyDate;

    /**
     * Created in initAllComponents; holds the file being captured or cropped, which
     * onActivityResult reads back.
     */
    private PhotoTools photoTools;
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    // 911 edits the vehicle passed in the intent, 910 loads it by id, anything else adds a new one
    private int controlType = 911;
    /**
     * Null in add mode, and in mode 910 until the server reply arrives; on save its carId
     * identifies the record being edited.
     */
    private VehicleInfo currentVehicleInfo;
    private AsyncImageLoaderTools asyncImageLoaderTools = new AsyncImageLoaderTools();
    private ImageView imageViewIcon;
    /**
     * File uploaded with the save; set by a camera or crop result or by the downloaded picture,
     * and null when neither produced one.
     */
    private File photo;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_add_vehicle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initAllComponents();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read before any branch; only the first branch below checks it for null.
        File file = photoTools.getPhotoFile();
        // For request 3021 with RESULT_OK, the file held by PhotoTools is shown and kept as the
        // photo.
        if (file != null && requestCode == 3021 && resultCode == RESULT_OK) {
            photo = file;
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            imageViewIcon.setImageBitmap(bm);
            return;
        }
        // A cancelled or failed result for any other request leaves photo and the image unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Below API 19, a null intent means the capture finished and the file goes on to cropping;
        // a non-null intent is taken as the cropped result and becomes the photo.
        if (Build.VERSION.SDK_INT < 19) {
            if (data == null) {
                photoTools.doCropPhoto(file);
            } else {
                photoTools.hideDialog();
                System.out.println("set new photo");
                photo = file;
                Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                imageViewIcon.setImageBitmap(bm);
            }
        } else {
            if (requestCode == 5558) {
                // The picked image's path becomes PhotoTools' file before cropping, so the crop
                // result handled later decodes that file.
                String path = photoTools.selectImage(data);
                File newFile = new File(path);
                photoTools.setPhotoFile(newFile);
                photoTools.doCropPhoto(newFile);
            } else if (requestCode == 3023) {
                // Same null/non-null split as the pre-19 path: null sends the file to crop,
                // otherwise it becomes the photo.
                if (data == null) {
                    photoTools.doCropPhoto(file);
                } else {
                    photoTools.hideDialog();
                    System.out.println("set new photo");
                    photo = file;
                    Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                    imageViewIcon.setImageBitmap(bm);
                }
            } else {
                // Any other request code with RESULT_OK takes the current file as the final photo.
                photoTools.hideDialog();
                System.out.println("set new photo");
                photo = file;
                Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                imageViewIcon.setImageBitmap(bm);
            }
        }
    }

    private void initAllComponents() {
        photoTools = new PhotoTools(this);
        imageViewIcon = (ImageView) findViewById(R.id.iv_photo);
        this.setRightOKButtomVisibility(View.VISIBLE);
        findViewById(R.id.ll_driver_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoTools.showDialog();
            }
        });

        edVehicleVIN = (LabelEditText) findViewById(R.id.led_vehicle_vin);
        edLicensePlate = (LabelEditText) findViewById(R.id.led_vehicle_licenseplate);
        edModel = (LabelEditText) findViewById(R.id.led_vehicle_model);
        edColor = (LabelEditText) findViewById(R.id.led_vehicle_color);
        edEngineNumber = (LabelEditText) findViewById(R.id.led_vehicle_enginenumber);

        cbDevice = (LabelEditText) findViewById(R.id.led_select_device);
        cbDriver = (LabelEditText) findViewById(R.id.led_select_driver);
        detBuyDate = (LabelEditText) findViewById(R.id.let_buydate);
        // Filled synchronously before initVehicleInfo runs, so its setSelectedByName on the device
        // id has entries to match.
        cbDevice.setSpinnerData(MS03Application.getInstance().getCurrentUserInfo().getAllTrackersItems());



        // Start index 0, page size 99999 and an empty key ask for the drivers in a single page.
        Condition condition = new Condition();
        condition.setStartIndex(0);
        condition.setPageSize(99999);
        condition.setKey("");
        RestfulWCFServiceDriver restfulWCFServiceDriver = new RestfulWCFServiceDriver();

        // Answered asynchronously; the driver is preselected here only if currentVehicleInfo is
        // already set when the reply is handled, because initVehicleInfo never selects a driver.
        restfulWCFServiceDriver.getDriverList(condition, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resultObject) throws JSONException {
                ReportInfo<DriverInfo> data = JsonTools.parseReportInfo(resultObject, DriverInfo.class);
                List<DriverInfo> list = data.getValue();
                try {
                    List<TextValueObject> driverList = new ArrayList<>();
                    for (DriverInfo driverInfo : list) {
                        // The driver id is stored as the option's value string; doClickRightButton
                        // parses it back with Integer.valueOf.
                        driverList.add(new TextValueObject(driverInfo.getDriverName(), driverInfo.getDriverId() + ""));
                    }
                    cbDriver.setSpinnerData(driverList);
                    if (currentVehicleInfo != null)
                        cbDriver.setSelectedByName(currentVehicleInfo.getDriverId() + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });


        // A missing extra gives 911, so the passed vehicleInfo is expected.
        controlType = this.getIntent().getIntExtra("controlType", 911);
        if (controlType == 911) {
            this.setMainTitle(R.string.manage_vehicle);
            currentVehicleInfo = (VehicleInfo) this.getIntent().getSerializableExtra("vehicleInfo");
            initVehicleInfo();
        } else if (controlType == 910) {
            this.setMainTitle(R.string.manage_vehicle);
            // A missing vehicleId gives 0, which is still sent as "0".
            int id = this.getIntent().getIntExtra("vehicleId", 0);
            restfulWCFServiceVehicle.getVehicle(id + "", MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String resultObject) throws JSONException {
                    ResultInfo result = JsonTools.parseResultInfo(resultObject, VehicleInfo.class);
                    // On a false state or a failed call, currentVehicleInfo stays null, the form
                    // stays blank, and saving shows the failed toast.
                    if (result.getState()) {
                        currentVehicleInfo = (VehicleInfo) result.getValue();
                        initVehicleInfo();
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {

                }
            });
        } else
            this.setMainTitle(R.string.manage_vehicle_add);
    }

    /**
     * Requires currentVehicleInfo to be non-null.
     */
    private void initVehicleInfo() {
        edVehicleVIN.setContentText(currentVehicleInfo.getChassisNumber());
        edLicensePlate.setContentText(currentVehicleInfo.getLicensePlate());
        edModel.setContentText(currentVehicleInfo.getCarType());
        edColor.setContentText(currentVehicleInfo.getColor());
        edEngineNumber.setContentText(currentVehicleInfo.getEngineNumber());

        cbDevice.setSelectedByName(currentVehicleInfo.getSssid());
        detBuyDate.setContentText(currentVehicleInfo.getBuyDate());
        // The current time in the t parameter makes every load use a different URL; example shape:
        // base + "/Picture/12?t=" + millis.
        String empImag = restfulWCFServiceVehicle.getUrl() + "/Picture/" + currentVehicleInfo.getCarId() + "?t=" + DateTools.getNow().getTime();
        asyncImageLoaderTools.asyncLoadImage(imageViewIcon
                , empImag, R.drawable.user, new AsyncImageLoaderTools.ImageLoaderListener() {
                    @Override
                    public void staticMapImageLoad(ImageView imgView, Bitmap bitmap) {
                        imgView.setImageDrawable(new BitmapDrawable(bitmap));
                        try {
                            // Saving the downloaded picture and pointing photo at it means an edit
                            // without a new photo uploads the current picture again; the file is
                            // named after the carId on external storage.
                            photo = new File(Environment.getExternalStorageDirectory() + "/" + "icon_vehicle_" + currentVehicleInfo.getCarId());
                            if (!photo.exists()) {
                                photo.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(photo);
                            try {
                                // PNG is lossless, so the quality 90 is ignored; the finally block
                                // closes the stream even if compress or flush throws.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                        } catch (Exception e) {
                            // Any error while writing clears photo, so a later save sends no
                            // picture.
                            photo = null;
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    protected int getTitleResource() {
        // Fixed add title; initAllComponents overrides it with setMainTitle for the two edit
        // modes.
        return R.string.manage_vehicle_add;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View _btnRight) {
        // All eight fields must pass isValid; if any fails, nothing is sent and no progress is
        // shown.
        boolean isdummy = edVehicleVIN.isValid() && edLicensePlate.isValid() && edModel.isValid()
                && edColor.isValid() && edEngineNumber.isValid() && cbDevice.isValid() && cbDriver.isValid()
                && detBuyDate.isValid();

        if (isdummy) {
            // Every path after this ends in hideProgress, either in the early return below or in
            // ll's callbacks.
            showProgress();
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.setChassisNumber(edVehicleVIN.getContentText().toString());
            vehicleInfo.setLicensePlate(edLicensePlate.getContentText().toString());
            vehicleInfo.setCarType(edModel.getContentText().toString());
            vehicleInfo.setColor(edColor.getContentText().toString());
            vehicleInfo.setEngineNumber(edEngineNumber.getContentText().toString());

            vehicleInfo.setSssid(cbDevice.getSelectValue());
            // Parses the spinner value back into the driver id written when the driver list
            // loaded.
            vehicleInfo.setDriverId(Integer.valueOf(cbDriver.getSelectValue()));
            vehicleInfo.setDriverId(Integer.valueOf(cbDriver.getSelectValue()));
            vehicleInfo.setBuyDate(detBuyDate.getSelectedDate());

            // 911 and 910 send an edit, using the carId from currentVehicleInfo, which must have
            // loaded; 912 calls addNewVehicle. photo is null if no picture was taken or downloaded.
            if (controlType != 912) {
                if (currentVehicleInfo == null) {
                    MessageTools.showSaveFailedToast(this);
                    hideProgress();
                    return;
                }
                vehicleInfo.setCarId(currentVehicleInfo.getCarId());
                // The edit call takes no security account, unlike addNewVehicle; both share ll for
                // the reply.
                restfulWCFServiceVehicle.editVehicle(vehicleInfo, photo, ll);
            } else {
                restfulWCFServiceVehicle.addNewVehicle(vehicleInfo, MS03Application.getSecurityAccount(), photo, ll);
            }
        }
    }

    /**
     * Handles both add and edit replies; only the state flag is read. RESULT_OK plus finish tells
     * the starting activity that a save happened, while a failure keeps the form open for another
     * try.
     */
    private HTTPRemote.CallbackListener ll = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String resultObject) throws JSONException {
            ResultInfo resultInfo = JsonTools.parseResultInfo(resultObject, String.class);
            if (resultInfo.getState()) {
                MessageTools.showSaveSucceedToast(getBaseContext());
                setResult(RESULT_OK);
                finish();
            } else {
                MessageTools.showSaveFailedToast(getBaseContext());
            }
            hideProgress();
        }

        @Override
        public void callBackFailed() throws JSONException {
            MessageTools.showSaveFailedToast(getBaseContext());
            hideProgress();
        }
    };

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Returns null, so this screen supplies no menu items.
        return null;
    }
}
