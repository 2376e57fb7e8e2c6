/*
 * Replays a vehicle's recorded GPS track on a map and shows the dashboard gauges and labels for
 * each point as it plays. In onCreate the activity waits for the map fragment to load, then builds
 * the shared query from intent extras and calls searchHistoryAndRecap. That method fetches one
 * page of location records and hands it to the map controller for animated playback. When a page
 * finishes playing and its last record is not a stop, the query's start time moves to one second
 * after the last GPS time and the next page is appended to the running playback. The date/time
 * panel edits fromTime/toTime, and its confirm button starts a fresh search. searchSerial makes
 * sure responses from a replaced search are dropped.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.widget.MyMeter;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements both picker listeners so that the two date dialogs and two time dialogs report back
 * here; each callback tells "from" and "to" apart by comparing the dialog instance it receives.
 */
public class HistoryRecapActivity extends MapFragmentActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @Override
    protected int getTitleResource() {
        return R.string.map_infowindow_history_recap;
    }

    /**
     * The toolbar's right button shows or hides the date/time selection panel.
     */
    @Override
    protected void doClickRightButton(View view) {
        switchDateTimeSelector();
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    private TextView tvDateFrom, tvDateTo, tvTimeFrom, tvTimeTo;
    private SwitchButton sbDirection, sbAll;
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    /**
     * The one query object used by the first search, by every continuation started from
     * finishedPlay, and by the confirm button; after each played page its fromTime is moved past
     * the last record, so paging is done by time rather than by startIndex.
     */
    private Condition currentCondition = new Condition();
    private AddressTools asyncAddressTools;
    /**
     * Records requested per page; confirm resets it to 300, or to 99999 when the "show all" switch
     * is checked.
     */
    private int pageSize = 300;
    // date picker
    public static final int DATETIME_TYPE_FROM = 0;
    public static final int DATETIME_TYPE_TO = 1;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private DatePickerDialog datePickerDialogFrom, datePickerDialogTo;
    private TimePickerDialog timePickerDialogFrom, timePickerDialogTo;
    private TextView tvSpeed, tvTime, tvSpeed1, tvTime1, tvAddress;
    // time
    private Date fromTime;
    private Date toTime;
    private long tempFromTime = 0;
    private ImageView ivPauseOrPlay;
    /**
     * Size of the last page received; zero makes the play/pause and speed buttons do nothing, and
     * it is reset on failure, on an unsuccessful response and on confirm.
     */
    private int dateSize = 0;
    /**
     * Set in onDestroy; a response that arrives afterwards starts and extends no playback.
     */
    private boolean isDestoryed = false;
    /**
     * Bumped by every new (non-continuation) search; each response compares it with the value
     * captured when its request was sent.
     */
    private int searchSerial = 0;
    private IMapHistoryRecapController iMapHistoryRecapController;
    private MyMeter meSpeed, meRotate, meTemperature, meTank;
    /**
     * Keys looked up in the key/value map that loadMeterValue builds from a record's CAN bus
     * string.
     */
    private final String TYPE_ROTATE = "CAN0XA006";
    private final String TYPE_TEMPERATURE = "CAN0XA009";
    private final String TYPE_SPEED = "CAN0XA002";
    private final String TYPE_FULE = "CAN0XA00A";

    /**
     * Starts the range at today's midnight and ends it now, using the Date setters that work in
     * local time; the milliseconds of the current time are kept, so at 14:35:12.345 fromTime
     * becomes 00:00:00.345 today.
     */
    private void initDateTimePicker() {
        fromTime = new Date(System.currentTimeMillis());
        fromTime.setHours(0);
        fromTime.setMinutes(0);
        fromTime.setSeconds(0);
        toTime = new Date(System.currentTimeMillis());
        // init date picker
        datePickerDialogFrom = DatePickerDialog.newInstance(this, fromTime.getYear() + 1900, fromTime
                .getMonth(), fromTime.getDate(), false);
        datePickerDialogFrom.setYearRange(1985, 2028);
        datePickerDialogFrom.setCloseOnSingleTapDay(true);
        datePickerDialogTo = DatePickerDialog.newInstance(this, toTime.getYear() + 1900, toTime.getMonth(), toTime
                .getDate(), false);
        datePickerDialogTo.setYearRange(1985, 2028);
        datePickerDialogTo.setCloseOnSingleTapDay(true);
        // init time picker
        timePickerDialogFrom = TimePickerDialog.newInstance(this, fromTime.getHours(), fromTime.getMinutes(), false);
        timePickerDialogTo = TimePickerDialog.newInstance(this, toTime.getHours(), toTime.getMinutes(), false);
    }

    /**
     * initDateTimePicker must run before updateDateTimeTextValue, which reads fromTime and toTime
     * and would fail on null.
     */
    private void initAllComponents() {
        asyncAddressTools = new AddressTools(this);

        initDateTimePicker();
        setRightOKButtomVisibility(View.VISIBLE);

        tvTime = (TextView) findViewById(R.id.trip_tv_time);
        tvTime1 = (TextView) findViewById(R.id.trip_tv_time1);
        tvSpeed = (TextView) findViewById(R.id.trip_tv_speed);
        tvSpeed1 = (TextView) findViewById(R.id.trip_tv_speed1);
        tvAddress = (TextView) findViewById(R.id.trip_tv_address1);
        tvDateFrom = (TextView) findViewById(R.id.date_selector_from);
        sbDirection = (SwitchButton) findViewById(R.id.sb_show_direction);
        sbAll = (SwitchButton) findViewById(R.id.sb_show_all);
        tvDateTo = (TextView) findViewById(R.id.date_selector_to);
        tvTimeFrom = (TextView) findViewById(R.id.time_selector_from);
        tvTimeTo = (TextView) findViewById(R.id.time_selector_to);
        updateDateTimeTextValue();
        // All these views, like the playback buttons in onCreate, are routed to this activity's
        // onClick.
        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);
        tvTimeFrom.setOnClickListener(this);
        tvTimeTo.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        meTemperature = (MyMeter) findViewById(R.id.meterWater);
        meRotate = (MyMeter) findViewById(R.id.meterRotate);
        meSpeed = (MyMeter) findViewById(R.id.meterSpeed);
        meTank = (MyMeter) findViewById(R.id.meterTank);
    }

    /**
     * Parses the CAN string as pipe-separated "key:value" pairs; for example
     * "CAN0XA002:80|CAN0XA006:2500" shows speed 80 and rotation 2.5. A missing key or the value
     * "-" hides that gauge. Parse errors propagate to historyStep, which catches them.
     */
    private void loadMeterValue(SimpleLocationInfo info) throws Exception {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty string or the literal text "null" in any letter case counts as no CAN data.
        if (info.getCanbusInfo() != null && !info.getCanbusInfo().isEmpty() && !info.getCanbusInfo().toLowerCase().equals("null")) {
            findViewById(R.id.myter_layout).setVisibility(View.VISIBLE);
            // With CAN data present, the speed meter gets a left margin of -40dp converted to
            // pixels; the no-data branch resets it to 0.
            params.setMargins(SystemTools.dip2px(this, -40), 0, 0, 0);
            meSpeed.setLayoutParams(params);

            String[] ss1 = info.getCanbusInfo().split("\\|");
            Map<String, String> ssm = new HashMap<String, String>();
            for (String s : ss1) {
                // Entries without a colon are skipped; for an entry with several colons only the
                // text between the first and second is kept.
                String[] ss2 = s.split(":");
                if (ss2.length >= 2) {
                    ssm.put(ss2[0], ss2[1]);
                }
            }
            if (ssm.containsKey(TYPE_SPEED)) {
                String s = ssm.get(TYPE_SPEED);
                if (s.equals("-")) {
                    meSpeed.setVisibility(View.GONE);
                } else {
                    // parseInt rejects a decimal value such as "80.5"; the resulting exception
                    // hides the gauge row in historyStep.
                    int i = Integer.parseInt(s);
                    if (i > 220) i = 220;
                    meSpeed.setnum(i);
                    meSpeed.setVisibility(View.VISIBLE);
                }
            } else {
                meSpeed.setVisibility(View.GONE);
            }
            if (ssm.containsKey(TYPE_ROTATE)) {
                String s = ssm.get(TYPE_ROTATE);
                if (s.equals("-")) {
                    meRotate.setVisibility(View.GONE);
                } else {
                    meRotate.setVisibility(View.VISIBLE);
                    float i = Float.valueOf(s);
                    // The raw value is divided by 1000 and capped at 9, so 2500 shows 2.5 and 9500
                    // shows 9.
                    i = i / 1000f;
                    if (i > 9) i = 9;
                    meRotate.setnum(i);
                }
            } else {
                meRotate.setVisibility(View.GONE);
            }
            if (ssm.containsKey(TYPE_FULE)) {
                String s = ssm.get(TYPE_FULE);
                if (s.equals("-")) {
                    meTank.setVisibility(View.GONE);
                } else {
                    meTank.setVisibility(View.VISIBLE);
                    float i = Float.valueOf(s);
                    meTank.setnum(Float.valueOf(s));
                }
            } else {
                meTank.setVisibility(View.GONE);
            }
            if (ssm.containsKey(TYPE_TEMPERATURE)) {
                String s = ssm.get(TYPE_TEMPERATURE);
                if (s.equals("-")) {
                    meTemperature.setVisibility(View.GONE);
                } else {
                    meTemperature.setVisibility(View.VISIBLE);
                    float i = Float.valueOf(s);
                    // Temperature is capped at 150, while fuel above is passed through with no
                    // cap.
                    if (i > 150) i = 150;
                    meTemperature.setnum(i);
                }
            } else {
                meTemperature.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE keeps the row's space in the layout; the speed meter's visibility is left
            // as is and it is fed the GPS speed.
            findViewById(R.id.myter_layout).setVisibility(View.INVISIBLE);
            meRotate.setVisibility(View.GONE);
            meTank.setVisibility(View.GONE);
            meTemperature.setVisibility(View.GONE);
            meSpeed.setnum(info.getSpeed());
            params.setMargins(0, 0, 0, 0);
            meSpeed.setLayoutParams(params);
        }

    }
    //time selector

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.toolbar_right_time;
    }

    /**
     * Used by both the toolbar button and the confirm button, so each press flips the panel's
     * current state.
     */
    private void switchDateTimeSelector() {
        if (findViewById(R.id.layout_time_panel).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_time_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_time_panel).setVisibility(View.VISIBLE);
        }
    }

    private void showDatePicker(int type) {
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

    /**
     * The search cannot start here because the playback controller exists only once the map
     * fragment has loaded; if the fragment returns no controller, no search runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();
        ivPauseOrPlay = (ImageView) findViewById(R.id.trip_recap_iv_play);

        ivPauseOrPlay.setOnClickListener(this);
        findViewById(R.id.trip_recap_iv_speed_down).setOnClickListener(this);
        findViewById(R.id.trip_recap_iv_speed_up).setOnClickListener(this);
        findViewById(R.id.trip_recap_iv_goto_last).setOnClickListener(this);
        findViewById(R.id.trip_recap_iv_goto_first).setOnClickListener(this);
        getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                iMapHistoryRecapController = getMapFragment().getMapHistoryRecapController();
                if (iMapHistoryRecapController != null) {
                    // The range comes either from a serialized DistanceInfo extra (device id plus
                    // start/end times) or from separate "imei", "fromDateTime" and "toDateTime"
                    // extras.
                    DistanceInfo distanceInfo = (DistanceInfo) getIntent().getSerializableExtra("distanceInfo");
                    currentCondition.setPageSize(pageSize);
                    currentCondition.setStartIndex(0);
                    currentCondition.setMile(false);
                    currentCondition.setCompareExpression(">=");
                    currentCondition.setFilter(true);
                    if (distanceInfo != null) {
                        currentCondition.setImei(distanceInfo.getSssid());
                        currentCondition.setFromTime(distanceInfo.getStarttime());
                        currentCondition.setToTime(distanceInfo.getEndtime());
                    } else {
                        String imei = getIntent().getStringExtra("imei");
                        Date fromDateTime = (Date) getIntent().getSerializableExtra("fromDateTime");
                        Date toDateTime = (Date) getIntent().getSerializableExtra("toDateTime");
                        currentCondition.setImei(imei);
                        currentCondition.setFromTime(fromDateTime);
                        currentCondition.setToTime(toDateTime);
                    }
                    searchHistoryAndRecap(currentCondition, false);
                }
            }
        });
    }

    /**
     * With isContinue false this starts a new search: it bumps the serial, shows progress and
     * stops any playback. With true it quietly fetches the next page for the running playback.
     * Both cases set the pause icon, since playback is running or about to run.
     */
    private void searchHistoryAndRecap(final Condition condition, final boolean isContinue) {
        ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_pasue));
        setMainTitle(getString(R.string.map_infowindow_history_recap));
        if (!isContinue) {
            searchSerial++;
            showProgress();
            if (iMapHistoryRecapController != null) {
                iMapHistoryRecapController.stop();
            }
        }
        // Captured per request so that its callback can tell whether a newer search has been
        // started since.
        final int serial = searchSerial;
        RestfulWCFServiceVehicle rs = new RestfulWCFServiceVehicle();
        rs.getHistoryRecapData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String returnInfo) throws JSONException {
                // A response from a search that a newer search has replaced is ignored.
                if (serial != searchSerial) return;
                Log.e("FFFFFFFFF", "加载数据");
                hideProgress();
                findViewById(R.id.layout_time_panel).setVisibility(View.GONE);
                ReportInfo<SimpleLocationInfo> reportInfo = JsonTools.parseReportInfo(returnInfo, SimpleLocationInfo.class);
                if (reportInfo.isState()) {
                    // Only a new search reports "no data"; an empty continuation page ends
                    // playback silently.
                    if (reportInfo.getValue().size() == 0 && !isContinue) {
                        MessageTools.showToastTextShort(R.string.rpt_desc_no_data, HistoryRecapActivity.this);
                    }
                    final List<SimpleLocationInfo> dataList = reportInfo.getValue();
                    dateSize = dataList.size();
                    if (dateSize > 0) {
                        condition.setPageSize(pageSize);
                        // A last record marked as a stop means the track has ended, so
                        // finishedPlay fetches no further page.
                        final boolean isStoped = dataList.get(dateSize - 1).isStop();
                        if (!isDestoryed) {
                            if (!isContinue) {
                                // Direction arrows follow the switch, but the
                                // "function_show_history_dic" metadata flag forces them on.
                                boolean isDic = sbDirection.isChecked();
                                //是否显示轨迹方向
                                if(SystemTools.getMetadataBool(HistoryRecapActivity.this,"function_show_history_dic")) {
                                    isDic = true;
                                }
                                // The controller calls historyStep for each point as it plays,
                                // finishedPlay at the end of the data and clickItem when a point
                                // is tapped.
                                iMapHistoryRecapController.goPlayHistory(dataList, isDic, new IMapHistoryRecapController.CallbackListener() {
                                    @Override
                                    public void finishedPlay() {
                                        // Starts the next page one second after the last record;
                                        // Date normalizes overflow, so 08:15:59 becomes 08:16:00.
                                        Date lastTime = new Date(dataList.get(dataList.size() - 1).getGpsTime().getTime());
                                        lastTime.setSeconds(lastTime.getSeconds() + 1);
                                        // currentCondition and condition are the same object in
                                        // every call shown, so the continuation below uses the
                                        // advanced start time.
                                        currentCondition.setFromTime(lastTime);
                                        if (!isStoped) {
                                            searchHistoryAndRecap(condition, true);
                                        }
                                    }

                                    @Override
                                    public void historyStep(SimpleLocationInfo simpleLocationInfo) {
                                        try {
                                            loadMeterValue(simpleLocationInfo);
                                        } catch (Exception ee) {
                                            findViewById(R.id.myter_layout).setVisibility(View.INVISIBLE);
                                            meRotate.setVisibility(View.GONE);
                                            meTank.setVisibility(View.GONE);
                                            meTemperature.setVisibility(View.GONE);
                                        }
                                        Date gpsTime = simpleLocationInfo.getGpsTime();
                                        tvTime.setText(DateTools.date2String(gpsTime, 2));
                                        tvSpeed.setText(FormatTools.getUnitString(simpleLocationInfo.getSpeed(), 0));
                                    }

                                    @Override
                                    public void clickItem(SimpleLocationInfo simpleLocationInfo) {
                                        if (simpleLocationInfo != null) {
                                            findViewById(R.id.info_layout111).setVisibility(View.VISIBLE);
                                            if (tvSpeed1 != null)
                                                tvSpeed1.setText(FormatTools.getUnitString(simpleLocationInfo.getSpeed(), 0));
                                            if (tvTime1 != null)
                                                tvTime1.setText(DateTools.date2String(simpleLocationInfo.getGpsTime(), 2));
                                            if (tvAddress != null) {
                                                // Shows the coordinates first; AddressTools receives
                                                // the same TextView and coordinates to load the
                                                // address asynchronously.
                                                tvAddress.setText(simpleLocationInfo.getLatitude() + "," + simpleLocationInfo.getLongitude());
                                                asyncAddressTools.loadAddress(tvAddress, simpleLocationInfo.getLatitude(), simpleLocationInfo.getLongitude());
                                            }
                                        }
                                    }
                                });
                                // Applied after playback has started; an "alarm" extra draws the
                                // track line in red.
                                if (getIntent().getBooleanExtra("alarm", false)) {
                                    iMapHistoryRecapController.setLineColor(getResources().getColor(R.color.red));
                                }
                            } else {
                                // Continuation pages are appended to the running playback rather
                                // than restarting it.
                                iMapHistoryRecapController.insertHistoryData(dataList);
                            }
                        }
                    }
                } else {
                    // An unsuccessful response leaves dateSize at 0, so the play and speed buttons
                    // ignore taps.
                    findViewById(R.id.layout_time_panel).setVisibility(View.GONE);
                    dateSize = 0;
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // Failure responses are not checked against searchSerial; they hide the progress
                // indicator and disable the play and speed controls.
                hideProgress();
                dateSize = 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before the controller is stopped so that callbacks arriving during teardown do
        // nothing further.
        isDestoryed = true;
        if (iMapHistoryRecapController != null) {
            iMapHistoryRecapController.stop();
            iMapHistoryRecapController.finish();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Leaving the foreground stops playback; none of the shown code restarts it when the
        // activity returns.
        if (iMapHistoryRecapController != null) {
            iMapHistoryRecapController.stop();
        }
        super.onStop();
    }

    /**
     * The current state is read from the button's image: if the play icon is shown, playback is
     * paused, so it resumes and the pause icon is set; otherwise the reverse.
     */
    private void pasueOrPlay() {
        if (dateSize == 0) return;
        if (ivPauseOrPlay.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.trip_recap_playbutton).getConstantState())) {
            iMapHistoryRecapController.play();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_pasue));
        } else {
            iMapHistoryRecapController.pause();
            ivPauseOrPlay.setImageDrawable(getResources().getDrawable(R.drawable.trip_recap_playbutton));
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_history_recap;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.trip_recap_iv_play) {
            pasueOrPlay();
        } else if (id == R.id.trip_recap_iv_speed_down) {
            // The speed buttons require loaded data, while jump-to-first/last only need the
            // controller to exist.
            if (dateSize > 0) iMapHistoryRecapController.slowDown();
        } else if (id == R.id.trip_recap_iv_speed_up) {
            if (dateSize > 0) iMapHistoryRecapController.speedUp();
        } else if (id == R.id.trip_recap_iv_goto_first) {
            if (iMapHistoryRecapController != null) iMapHistoryRecapController.goToFirst();
        } else if (id == R.id.trip_recap_iv_goto_last) {
            if (iMapHistoryRecapController != null) iMapHistoryRecapController.goToLast();
        } else if (id == R.id.date_selector_from) {
            showDatePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.time_selector_from) {
            showTimePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.date_selector_to) {
            showDatePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.time_selector_to) {
            showTimePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.btn_confirm) {
            // Confirm resets paging and starts a fresh search with the chosen range; 99999 per
            // page is used to fetch the whole range at once when "show all" is on.
            dateSize = 0;
            pageSize = 300;
            if (sbAll.isChecked()) {
                pageSize = 99999;
            }
            switchDateTimeSelector();
            currentCondition.setPageSize(pageSize);
            currentCondition.setFromTime(fromTime);
            currentCondition.setToTime(toTime);
            if (iMapHistoryRecapController != null) iMapHistoryRecapController.stop();
            searchHistoryAndRecap(currentCondition, false);
        }
    }

    /**
     * Refreshes all four labels from fromTime and toTime; called once at init and after every
     * picker change.
     */
    private void updateDateTimeTextValue() {
        tvDateFrom.setText(DateTools.date2String(fromTime, 0));
        tvDateTo.setText(DateTools.date2String(toTime, 0));
        tvTimeFrom.setText(DateTools.date2String(fromTime, 3));
        tvTimeTo.setText(DateTools.date2String(toTime, 3));
    }

    /**
     * The day is set to 1 before the year and month so that the month change cannot overflow. For
     * example, moving from Jan 31 to Feb 15 would otherwise pass through "Feb 31", roll into March
     * and end as Mar 15.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        if (dialog.equals(datePickerDialogFrom)) {
            fromTime.setDate(1);
            fromTime.setYear(year - 1900);
            fromTime.setMonth(monthOfYear);
            fromTime.setDate(dayOfMonth);
        } else {
            toTime.setDate(1);
            toTime.setYear(year - 1900);
            toTime.setMonth(monthOfYear);
            toTime.setDate(dayOfMonth);
        }

        updateDateTimeTextValue();
    }

    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute) {
        if (timePickerDialogFrom.equals(dialog)) {
            fromTime.setHours(hourOfDay);
            fromTime.setMinutes(minute);
        } else {
            toTime.setHours(hourOfDay);
            toTime.setMinutes(minute);
        }
        updateDateTimeTextValue();
    }
}
