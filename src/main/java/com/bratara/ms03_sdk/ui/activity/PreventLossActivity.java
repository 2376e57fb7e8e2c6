/*
 * Edits the one stored geofence of the signed-in account: a daily time window, a radius and two
 * alarm switches. Setup fills a default window of today 00:00:00 to 23:59:59, builds the time
 * pickers and then asks the server for the stored fence. An empty reply keeps add mode, while a
 * stored fence fills the widgets and switches to edit mode. The confirm menu item then adds or
 * updates according to `type`. Both paths check the radius first and then build a fresh fence from
 * the widgets, and the time pickers write only hour and minute back into `fromTime` and `toTime`.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.Mobile_Geofence;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * to setting the point and prevent loss
 */
public class PreventLossActivity extends MS03BaseFragmentActivity implements TimePickerDialog.OnTimeSetListener {
  /**
   * Values of `type`: the intent's "type" extra gives the first value, and the server reply to
   * `getMobileGeofence` can replace it.
   */
  public static final int TYPE_ADD = 1;
  public static final int TYPE_EDIT = 2;
  public static final String TIMEPICKER_TAG_FROM = "timepicker_from";
  public static final String TIMEPICKER_TAG_TO = "timepicker_to";
  public static final int DATETIME_TYPE_FROM = 0;
  public static final int DATETIME_TYPE_TO = 1;
  private RestfulWCFServiceGeo restfulWCFServiceGeo = new RestfulWCFServiceGeo();
  private Mobile_Geofence currentMG;
  /**
   * Chooses between `addNewMobileFence` and `updateMobileFence` when the confirm item is tapped.
   */
  private int type = TYPE_ADD;
  private SwitchButton sbIn;
  private SwitchButton sbOut;
  /**
   * The window's start and end, shared by the pickers, `onTimeSet`, the text labels and
   * `getGeofence`.
   */
  private Date fromTime;
  private Date toTime;
  private TextView tvFromTime;
  private TextView tvToTime;
  private EditText etRadius;
  private TimePickerDialog timePickerDialogFrom;
  private TimePickerDialog timePickerDialogTo;

  @Override
  protected void initAllComponent() {
    super.initAllComponent();
    tvFromTime = (TextView) findViewById(R.id.tv_from_time);

    etRadius = (EditText) findViewById(R.id.et_radius);
    // Falls back to add mode when the intent carries no "type" extra.
    type = getIntent().getIntExtra("type", TYPE_ADD);
    sbIn = (SwitchButton) findViewById(R.id.sb_in);
    sbOut = (SwitchButton) findViewById(R.id.sb_out);
    tvToTime = (TextView) findViewById(R.id.tv_to_time);
    findViewById(R.id.ll_fromtime).setOnClickListener(this);
    findViewById(R.id.ll_totime).setOnClickListener(this);
    // The defaults must exist before `initDateTimePicker`, which reads hours and minutes from both
    // dates.
    initDateTime();
    if (currentMG != null) {
      fromTime = currentMG.getFromTime();
      toTime = currentMG.getToTime();
      etRadius.setText(currentMG.getRadius() + "");
      // Bit 1 of the alarm switch drives the "in" switch and bit 2 the "out" switch, so a value of
      // 3 checks both.
      sbIn.setChecked((currentMG.getAlarmSwitch() & 1) == 1);
      sbOut.setChecked((currentMG.getAlarmSwitch() & 2) == 2);
    }
    initDateTimePicker();
    updateDateTimeTextValue();
    // The fetch comes last, so its reply overwrites the defaults and any values set above.
    getMobileGeofence();
  }


  private void getMobileGeofence() {
    restfulWCFServiceGeo.getMobileGeofence(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
      @Override
      public void callBackSucceed(String content) throws JSONException {
        ResultInfo<String> resultInfo = ResultInfo.format(content);
        if (resultInfo.getState()) {
          // An empty or missing value means no fence is stored yet, so saving will add one.
          if (resultInfo.getValue() == null || resultInfo.getValue().equals("")) {

            type = TYPE_ADD;
          } else {
            currentMG = Mobile_Geofence.getInstance(resultInfo.getValue());
            type = TYPE_EDIT;
            if (currentMG != null) {
              fromTime = currentMG.getFromTime();
              toTime = currentMG.getToTime();
              etRadius.setText(currentMG.getRadius() + "");
              sbIn.setChecked((currentMG.getAlarmSwitch() & 1) == 1);
              sbOut.setChecked((currentMG.getAlarmSwitch() & 2) == 2);
            }
            // The pickers are rebuilt so that they open on the loaded hours and minutes rather
            // than on the defaults.
            initDateTimePicker();
            updateDateTimeTextValue();
          }
        }
      }

      @Override
      public void callBackFailed() throws JSONException {
        // Without the stored fence the screen cannot tell add from update, so it closes.
        MessageTools.showConnectionNetworkWrong(PreventLossActivity.this);
        finish();
      }
    });
  }


  private void updateMobileFence() {
    // Progress is shown before validation, which is why `checkRadius` hides it again when it
    // rejects the input.
    showProgress();
    if (!checkRadius()) return;
    Mobile_Geofence mobile_geofence = getGeofence();
    restfulWCFServiceGeo.updateMobileGeofence(mobile_geofence, new HTTPRemote.CallbackListener() {

      @Override
      public void callBackSucceed(String content) throws JSONException {

        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(content, String.class);
        if (resultInfo.getState()) {
          MessageTools.showSaveSucceedToast(PreventLossActivity.this);
          setResult(RESULT_OK);
          finish();
        } else {
          MessageTools.showSaveFailedToast(PreventLossActivity.this);
        }
        // Progress is hidden after the toast in both branches. On success the screen finishes with
        // `RESULT_OK`.
        hideProgress();
      }

      @Override
      public void callBackFailed() throws JSONException {
        hideProgress();
        MessageTools.showSaveFailedToast(PreventLossActivity.this);
      }
    });
  }

  /**
   * Builds the request from the current widget state. It is called only after `checkRadius` has
   * passed, so the radius text is not empty and lies in range.
   */
  private Mobile_Geofence getGeofence() {
    Mobile_Geofence mobile_geofence = new Mobile_Geofence();
    mobile_geofence.setUserAccount(MS03Application.getSecurityAccount());
    mobile_geofence.setFromTime(fromTime);
    mobile_geofence.setToTime(toTime);
    mobile_geofence.setRadius(Integer.valueOf(etRadius.getText().toString()));
    int alarmSwitch = 0;
    if (sbOut.isChecked()) {
      // The bits are ORed together: "out" adds 2 and "in" adds 1, giving 0 to 3.
      alarmSwitch = alarmSwitch | 2;
    }
    if (sbIn.isChecked()) {
      alarmSwitch = alarmSwitch | 1;
    }
    mobile_geofence.setAlarmSwitch(alarmSwitch);
    return mobile_geofence;
  }

  /**
   * Accepts radii from 1 to 65535 inclusive. Empty text is rejected first, so the numeric check
   * never sees an empty string. A value such as 70000 or 0 shows the range tip.
   */
  private boolean checkRadius() {
    String radiusStr = etRadius.getText().toString();
    if (radiusStr.isEmpty()) {
      MessageTools.showToastTextShort(getString(R.string.labeltext_valid_tips_cannot_empty), this);
      hideProgress();
      return false;
    }
    // The tip text ends with "1---65535", joined from the range label and the upper limit.
    if (Integer.valueOf(radiusStr) > 65535 || Integer.valueOf(radiusStr) < 1) {
      MessageTools.showToastTextShort(getString(R.string.labeltext_valid_tips_range) + "1---" + 65535, this);
      hideProgress();
      return false;
    }
    return true;
  }

  private void addNewMobileFence() {

    showProgress();
    // A failed check has already hidden the progress, so this returns without sending anything.
    if (!checkRadius()) return;
    Mobile_Geofence mobile_geofence = getGeofence();
    restfulWCFServiceGeo.addNewMobileGeofence(mobile_geofence, new HTTPRemote.CallbackListener() {

      @Override
      public void callBackSucceed(String content) throws JSONException {

        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(content, String.class);
        if (resultInfo.getState()) {
          // The result is set before `finish`, so the caller sees `RESULT_OK` only after a
          // successful add.
          setResult(RESULT_OK);
          MessageTools.showAddSucceedToast(PreventLossActivity.this);
          finish();
        } else {
          MessageTools.showAddFailedToast(PreventLossActivity.this);
        }
        hideProgress();
      }

      @Override
      public void callBackFailed() throws JSONException {
        hideProgress();
        MessageTools.showAddFailedToast(PreventLossActivity.this);
      }
    });
  }


  /**
   * Refreshes both labels from the shared dates. It is called after setup, after a server load and
   * after each picker change.
   */
  private void updateDateTimeTextValue() {
    tvFromTime.setText(DateTools.date2String(fromTime, 3));
    tvToTime.setText(DateTools.date2String(toTime, 3));
  }

  private void showTimePicker(int datetimeType) {
    if (datetimeType == DATETIME_TYPE_FROM) {
      timePickerDialogFrom.show(getSupportFragmentManager(), TIMEPICKER_TAG_FROM);
    } else {
      timePickerDialogTo.show(getSupportFragmentManager(), TIMEPICKER_TAG_TO);
    }
  }

  private void initDateTimePicker() {
    // Only the hour and minute of each date are passed, because the pickers edit time of day and
    // not the date.
    timePickerDialogFrom = TimePickerDialog.newInstance(this, fromTime.getHours(), fromTime.getMinutes(), false);
    timePickerDialogTo = TimePickerDialog.newInstance(this, toTime.getHours(), toTime.getMinutes(), false);
  }

  private void initDateTime() {
    fromTime = new Date(System.currentTimeMillis());
    // The deprecated `Date` setters work in the device's local time zone.
    fromTime.setHours(0);
    fromTime.setMinutes(0);
    fromTime.setSeconds(0);
    toTime = new Date(System.currentTimeMillis());
    toTime.setHours(23);
    toTime.setMinutes(59);
    toTime.setSeconds(59);
  }


  @Override
  public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute) {
    // The dialog that fired is compared with the "from" dialog, and any other dialog is treated as
    // the "to" picker. Seconds are left unchanged, so a default end of 23:59:59 set to 18:30
    // becomes 18:30:59.
    if (timePickerDialogFrom.equals(view)) {
      fromTime.setHours(hourOfDay);
      fromTime.setMinutes(minute);
    } else {
      toTime.setHours(hourOfDay);
      toTime.setMinutes(minute);
    }
    updateDateTimeTextValue();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.ll_fromtime) {
      showTimePicker(DATETIME_TYPE_FROM);
    } else if (id == R.id.ll_totime) {
      showTimePicker(DATETIME_TYPE_TO);
    }
  }

  @Override
  protected int getContentViewResourceId() {
    return R.layout.activity_prevent_loss;
  }


  @Override
  protected Fragment getDefaultContainerFragment() {
    // No container fragment is used, because the layout holds all the widgets itself.
    return null;
  }

  @Override
  protected int getTitleResource() {
    return R.string.Prevent_Loss_Title;
  }

  @Override
  public ArrayList<MenuInfo> getMenuItem() {
    return new ArrayList<MenuInfo>() {
      {
        add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The mode comes from the intent or from the last server reply, whichever set `type`
            // last.
            if (type == TYPE_ADD) {
              addNewMobileFence();
            } else {
              updateMobileFence();
            }
          }
        }));
      }
    };
  }


}
