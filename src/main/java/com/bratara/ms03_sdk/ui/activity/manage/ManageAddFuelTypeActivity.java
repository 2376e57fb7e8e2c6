/*
 * Lets the user enter a fuel name and price and saves them through the sensor service, either as a
 * new fuel type or as an edit of an existing one. The intent's "type" extra is read twice: once
 * when the form is built and again on confirm. In edit mode the form is filled from the serialized
 * "fuelInfo" extra, and that record's id is sent with the edit. The activity is its own HTTP
 * callback, so every reply hides the progress, and only a reply whose parsed state is true closes
 * the screen with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.FuelTypeInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

public class ManageAddFuelTypeActivity extends MS03BaseActivity implements HTTPRemote.CallbackListener {

    private LabelEditText letFuelName, letPrice;
    private RestfulWCFServiceSensor serviceSensor = new RestfulWCFServiceSensor();
    private FuelTypeInfo fuelTypeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightOKButtomVisibility(View.VISIBLE);
        initAll();
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {

        // 912 adds a new fuel type, 911 edits an existing one
        int type = getIntent().getIntExtra("type", 912);
        // Both fields must pass their own checks before anything is sent; because of &&, the price
        // is not checked once the name has failed.
        if (letFuelName.isValid() && letPrice.isValid()) {
            showProgress();
            String fuelName = letFuelName.getContentText();
            String price = letPrice.getContentText();
            if (type == 912) {
                serviceSensor.addNewFuelType(fuelName, price, MS03Application.getSecurityAccount(), this);
            } else {
                // Any type other than 912 takes this path, and it uses the fuelTypeInfo that
                // initAll loads only when the type is 911.
                serviceSensor.editFuelType(fuelName, price, fuelTypeInfo.getFuelTypeIdSec(), this);
            }
        }
    }

    @Override
    public void callBackFailed() throws JSONException {
        hideProgress();
        MessageTools.showSaveFailedToast(this);
    }

    @Override
    public void callBackSucceed(String result) throws JSONException {
        hideProgress();
        ResultInfo resultInfo = ResultInfo.format(result);
        if (resultInfo.getState()) {
            MessageTools.showSaveSucceedToast(this);
            // RESULT_OK tells the caller that a save happened, while a false state leaves the form
            // open so the user can try again.
            setResult(RESULT_OK);
            finish();
        } else {
            MessageTools.showSaveFailedToast(this);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_control_add;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_add_fuel_type;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }


    private void initAll() {
        letFuelName = (LabelEditText) findViewById(R.id.let_name);
        letPrice = (LabelEditText) findViewById(R.id.let_price);
        int type = getIntent().getIntExtra("type", 912);
        if (type == 911) {
            fuelTypeInfo = (FuelTypeInfo) getIntent().getSerializableExtra("fuelInfo");
            letFuelName.setContentText(fuelTypeInfo.getFuelTypeName());
            // The stored price text is parsed as a double and passed to FormatTools.getDecimal
            // with 1 as its second argument, then turned into a string by appending an empty
            // string.
            letPrice.setContentText(FormatTools.getDecimal(Double.valueOf(fuelTypeInfo.getFulePrice()), 1) + "");
        }
    }
}
