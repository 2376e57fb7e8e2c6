package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.LogInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportLogAdapter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * User log report with its own from/to date and time panel. The chosen range is written into the
 * condition on confirm.
 */
public class ReportRecordActivity extends ReportBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private TextView tvDateFrom;
    private TextView tvDateTo;
    private TextView tvTimeFrom;
    private TextView tvTimeTo;
    private DatePickerDialog datePickerDialogFrom;
    private DatePickerDialog datePickerDialogTo;
    private TimePickerDialog timePickerDialogFrom;
    private TimePickerDialog timePickerDialogTo;
    /**
     * Both are edited in place by the picker callbacks.
     */
    private Date fromTime;
    private Date toTime;

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    public static final int DATETIME_TYPE_FROM = 0;
    public static final int DATETIME_TYPE_TO =1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so findViewById can find the report layout's views.
        initAllComponents();
    }

    private void initAllComponents() {
        // Must run before updateDateTimeTextValue, which reads fromTime and toTime.
        initDateTimePicker();
        tvDateFrom = (TextView) findViewById(R.id.date_selector_from);
        tvDateTo = (TextView) findViewById(R.id.date_selector_to);
        tvTimeFrom = (TextView) findViewById(R.id.time_selector_from);
        tvTimeTo = (TextView) findViewById(R.id.time_selector_to);
        // The TextViews must already be found here, or setText throws NullPointerException.
        updateDateTimeTextValue();

        // All four selectors and the confirm button route to this activity's onClick.
        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);
        tvTimeFrom.setOnClickListener(this);
        tvTimeTo.setOnClickListener(this);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_user_log;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportLogAdapter(this, null);
    }

    /**
     * This toggles the panel. Confirm also toggles it, so confirming closes a panel opened by the
     * right button.
     */
    private void switchDateTimeSelector(){
        if(findViewById(R.id.layout_time_panel).getVisibility() == View.VISIBLE){
            findViewById(R.id.layout_time_panel).setVisibility(View.GONE);
        }else{
            findViewById(R.id.layout_time_panel).setVisibility(View.VISIBLE);
        }
    }

    private void initDateTimePicker(){
        // From defaults to today at midnight, local time. Milliseconds are not cleared:
        // 14:35:12.345 becomes 00:00:00.345. To defaults to now.
        fromTime = new Date(System.currentTimeMillis());
        fromTime.setHours(0);
        fromTime.setMinutes(0);
        fromTime.setSeconds(0);
        toTime = new Date(System.currentTimeMillis());

        // Date.getYear counts from 1900, so adding 1900 gives the calendar year. The month stays
        // zero-based.
        datePickerDialogFrom = DatePickerDialog.newInstance(this, fromTime.getYear() + 1900, fromTime.getMonth(), fromTime.getDate(), false);
        // Selectable years are limited to 1985 through 2028.
        datePickerDialogFrom.setYearRange(1985, 2028);
        datePickerDialogFrom.setCloseOnSingleTapDay(true);

        datePickerDialogTo = DatePickerDialog.newInstance(this, toTime.getYear() + 1900, toTime.getMonth(), toTime.getDate(), false);
        datePickerDialogTo.setYearRange(1985, 2028);
        datePickerDialogTo.setCloseOnSingleTapDay(true);

        timePickerDialogFrom = TimePickerDialog.newInstance(ReportRecordActivity.this, fromTime.getHours(), fromTime.getMinutes(), false);
        timePickerDialogTo = TimePickerDialog.newInstance(ReportRecordActivity.this, toTime.getHours(), toTime.getMinutes(), false);
    }

    protected int getRightButtonIcon(){
        return R.drawable.toolbar_right_time;
    }

    @Override
    protected void doClickRightButton(View view) {
        switchDateTimeSelector();
    }

    private void showDatePicker(int type) {

        // Only DATETIME_TYPE_FROM selects the from dialog. Any other value opens the to dialog.
        if (type == DATETIME_TYPE_FROM) {
            datePickerDialogFrom.show(getSupportFragmentManager(), DATEPICKER_TAG);
        } else {
            datePickerDialogTo.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }

    private void showTimePicker(int type) {

        if (type == DATETIME_TYPE_FROM) {
            timePickerDialogFrom.show(getSupportFragmentManager(), DATEPICKER_TAG);
        } else {
            timePickerDialogTo.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }
    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {

        showProgress();
        serviceUser.getUserLog(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, LogInfo.class);
                if (reportInfo.isState()) {
                    List<LogInfo> list = reportInfo.getValue();
                    try {
                        // Passes the fixed key "single" where other reports pass the response's
                        // IMEI.
                        setListData("single", list, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
                // This runs on every success path, including after a caught exception.
                // completeRefresh ends the pull-to-refresh indicator.
                hideProgress();
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                completeRefresh();
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {

        // Dialog identity decides which bound is edited. Any dialog other than the from one edits
        // toTime.
        if (dialog.equals(datePickerDialogFrom)) {
            // setYear takes years since 1900. The picker's month is already zero-based, as
            // setMonth expects.
            fromTime.setDate(1);
            fromTime.setYear(year - 1900);
            fromTime.setMonth(month);
            fromTime.setDate(day);
        } else {
            toTime.setDate(1);
            toTime.setYear(year - 1900);
            toTime.setMonth(month);
            toTime.setDate(day);
        }

        updateDateTimeTextValue();
    }

    private void updateDateTimeTextValue(){
        tvDateFrom.setText(DateTools.date2String(fromTime, 0));
        tvDateTo.setText(DateTools.date2String(toTime, 0));

        tvTimeFrom.setText(DateTools.date2String(fromTime, 3));
        tvTimeTo.setText(DateTools.date2String(toTime, 3));
    }

    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute) {
        // Only hours and minutes change. The seconds keep their earlier value, which is 0 for
        // fromTime after init.
        if (timePickerDialogFrom.equals(dialog)) {
            fromTime.setHours(hourOfDay);
            fromTime.setMinutes(minute);
        } else {
            toTime.setHours(hourOfDay);
            toTime.setMinutes(minute);
        }

        updateDateTimeTextValue();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.date_selector_from) {
            showDatePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.time_selector_from) {
            showTimePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.date_selector_to) {
            showDatePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.time_selector_to) {
            showTimePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.btn_confirm) {
            switchDateTimeSelector();
            // The picked range overwrites the base condition's times, and the search always runs
            // as a refresh.
            currentCondtion.setFromTime(fromTime);
            currentCondtion.setToTime(toTime);
            search(currentCondtion, true);
        }
    }

    @Override
    protected int getDeviceSelectorType() {
        return 3;
    }

    @Override
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }

    protected int getReportType(){
        // Report type passed to the base class.
        return 9;
    }

}
