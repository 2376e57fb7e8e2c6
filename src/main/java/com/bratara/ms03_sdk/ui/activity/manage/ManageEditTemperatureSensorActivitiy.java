/*
 * Edits the alarm thresholds, alarm switches and expression of a temperature sensor that arrives
 * as the "sensorInfo" extra. initAllComponents loads the max and min values into the two pickers,
 * the alarm flags into the two switches and the expression into the text field. The confirm button
 * checks the expression, copies every field back into the same object and sends it with
 * editTemSensor and the security account. On success it shows a toast, sets RESULT_OK and closes.
 * On failure the screen stays open with a failure toast.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.ExtendSensorInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONException;

public class ManageEditTemperatureSensorActivitiy extends MS03BaseActivity {

    private SwitchButton sbBelowLow;
    private SwitchButton sbOverHigh;
    private LabelEditText edExpression;
    private MeiPicker mpHighTemp;
    private MeiPicker mpLowTemp;
    /**
     * Is the object received from the intent; the fields are filled from it and confirm writes
     * back into it before sending.
     */
    private ExtendSensorInfo sensorInfo;

    private RestfulWCFServiceSensor serviceSensor = new RestfulWCFServiceSensor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();
    }

    private void initAllComponents() {
        // Is read first because every field set below comes from it.
        sensorInfo = (ExtendSensorInfo) getIntent().getSerializableExtra("sensorInfo");
        setRightOKButtomVisibility(View.VISIBLE);
        edExpression = (LabelEditText) findViewById(R.id.ed_expression);
        mpHighTemp = (MeiPicker) findViewById(R.id.mp_highvalue);
        mpLowTemp = (MeiPicker) findViewById(R.id.mp_lowvalue);
        sbOverHigh = (SwitchButton) findViewById(R.id.sb_alarm_over_high);
        sbBelowLow = (SwitchButton) findViewById(R.id.sb_alarm_below_low);

        // The high picker maps to the max value and the over-high switch to the max alarm; the low
        // picker and below-low switch map to the min side.
        mpHighTemp.setNumberValue(sensorInfo.getMaxValue());
        mpLowTemp.setNumberValue(sensorInfo.getMinValue());
        sbOverHigh.setChecked(sensorInfo.isMaxAlarm());
        sbBelowLow.setChecked(sensorInfo.isMinAlarm());
        edExpression.setContentText(sensorInfo.getExpression());
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View view) {
        // An invalid expression stops here, before progress is shown and before anything is copied
        // into sensorInfo, so the object stays unchanged.
        if (!edExpression.isValid()) {
            return;
        }
        showProgress();
        // The values are copied before the request, so after a failed save sensorInfo still holds
        // the edited values for a retry.
        sensorInfo.setMaxAlarm(sbOverHigh.isChecked());
        sensorInfo.setMinAlarm(sbBelowLow.isChecked());
        sensorInfo.setMaxValue(mpHighTemp.getNumberValue());
        sensorInfo.setMinValue(mpLowTemp.getNumberValue());
        sensorInfo.setExpression(edExpression.getContentText());

        serviceSensor.editTemSensor(sensorInfo, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfo(content, String.class);
                if (resultInfo.getState()) {
                    MessageTools.showSaveSucceedToast(ManageEditTemperatureSensorActivitiy.this);
                    // RESULT_OK is set before finish so that the caller receives it when this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MessageTools.showSaveFailedToast(ManageEditTemperatureSensorActivitiy.this);
                }
                // Progress is hidden on both branches, including after finish on success.
                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showSaveFailedToast(ManageEditTemperatureSensorActivitiy.this);
                hideProgress();
            }
        });

    }


    @Override
    protected int getTitleResource() {
        return R.string.manage_temp_sensor_edit;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_edit_temperature_sensor;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
