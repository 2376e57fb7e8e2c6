/*
 * Shows a filter form and returns the user's choices to the calling activity. onCreate reads the
 * "requestcode" extra and uses it to reveal the event section (3) or the speed-range section (5);
 * code 4 shows neither. It also fills the tracker list and sets the date and time fields to today,
 * 00:00 to 23:59. The OK button packs these values into a Bundle returned with result code 1,
 * while Cancel and Back return code 2 with no extras. onClick branches on the same requestcode as
 * onCreate, so it only reads widgets that onCreate looked up.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bratara.meisdk.common.DateTools;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.ComboBox;
import com.bratara.ms03_sdk.ui.widget.DateEditText;
import com.bratara.ms03_sdk.ui.widget.LineEditText;

import java.util.ArrayList;

/**
 * 条件筛选界面<br/>
 */
public class ConditionFilterActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Chosen once in onCreate from the launching Intent, defaulting to 0 when the extra is absent;
     * any value other than 3, 4 or 5 leaves only the tracker and date/time fields active.
     */
    private int requestcode = 0;
    private Button btn_ok, btn_cancel;
    private ComboBox cbox_event, cbox_speedRange, cbox_tracker;
    private DateEditText ledt_startDate, ledt_endDate, ledt_startTime, ledt_endTime;
    private LineEditText ldt_speedNum;
    private int sc_width, sc_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this precedes the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        sc_width = dm.widthPixels;
        sc_height = dm.heightPixels;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditionfilter);

        Intent intent = getIntent();
        requestcode = intent.getIntExtra("requestcode", 0);

        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_cf_content);
        // Stretching the root layout to the full display size makes the form fill the screen even
        // when its content is short.
        ll_content.setMinimumWidth(sc_width);
        ll_content.setMinimumHeight(sc_height);
        boolean hasevent = false;
        boolean hasSpeedRange = false;
        if (requestcode == 3) {//有事件
            View ll_event = findViewById(R.id.ll_cf_event);
            ll_event.setVisibility(View.VISIBLE);
            hasevent = true;
        } else if (requestcode == 4) {
            //acc
        } else if (requestcode == 5) {//速度范围
            findViewById(R.id.ll_cf_speedRange).setVisibility(View.VISIBLE);
            hasSpeedRange = true;
        }

        // The event and speed widgets are looked up only when their section is shown, so they stay
        // null for other request codes.
        if (hasevent) {
            cbox_event = (ComboBox) findViewById(R.id.cbox_cfa_event);
            eventDatas = new String[][]{{"1111", "111"}, {"2222", "2222"}, {"3333", "3333"}, {"4444", "4444"}, {"5555", "5555"}, {"6666", "6666"}, {"7777", "7777"}, {"8888", "8888"}, {"9999", "9999"}, {"aaaa", "aaaa"}};
            cbox_event.updateList(eventDatas);
        }
        if (hasSpeedRange) {
            cbox_speedRange = (ComboBox) findViewById(R.id.cbox_cfa_speedRange);
            ldt_speedNum = (LineEditText) findViewById(R.id.ldt_cfa_speedNum);
            // Both columns carry the operator symbol; the first row also serves as the default in
            // onClick when nothing is selected.
            speedTypeDatas = new String[][]{{">=", ">="}, {"<=", "<="}};
            cbox_speedRange.updateList(speedTypeDatas);
        }
        cbox_tracker = (ComboBox) findViewById(R.id.cbox_cfa_tracker);
        strackerDatas = new String[][]{{"模拟测试设备1", "111"}, {"模拟测试设备2", "2222"}, {"模拟测试设备3", "3333"}, {"模拟测试设备4", "4444"}, {"fffff", "5555"}, {"ggggg", "6666"}, {"hhhh", "7777"}, {"jjjjj", "8888"}, {"kkkkk", "9999"}, {"llllll", "aaaa"}};
        cbox_tracker.updateList(strackerDatas);

        FragmentManager fm = getSupportFragmentManager();
        ledt_startDate = (DateEditText) findViewById(R.id.ledt_cf_startDate);
        ledt_endDate = (DateEditText) findViewById(R.id.ledt_cf_endDate);
        ledt_startTime = (DateEditText) findViewById(R.id.ledt_cf_startTime);
        ledt_endTime = (DateEditText) findViewById(R.id.ledt_cf_endTime);
        ledt_startDate.setFragmentManager(fm);
        ledt_endDate.setFragmentManager(fm);
        ledt_startTime.setFragmentManager(fm);
        ledt_endTime.setFragmentManager(fm);

        // Start and end dates both default to today; combined with the 00:00 and 23:59 times
        // below, the default range covers one whole day.
        String now = DateTools.date2String(DateTools.getNow(), 0);
        ledt_startDate.setText(now);
        ledt_endDate.setText(now);
        ledt_startTime.setText("00:00");
        ledt_endTime.setText("23:59");

        btn_ok = (Button) findViewById(R.id.btn_cf_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cf_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cf_ok) {
            Bundle bss = new Bundle();
            if (requestcode == 3) {
                ArrayList<String> evnts = cbox_event.getValue(true);
                bss.putStringArrayList("lst_sEvents", evnts);
            } else if (requestcode == 4) {
                //acc

            } else if (requestcode == 5) {
                ArrayList<String> s = cbox_speedRange.getValue(true);
                int num = 0;
                // An empty speed field yields 0 rather than being parsed.
                if (!ldt_speedNum.getText().toString().equals("")) {
                    num = Integer.parseInt(ldt_speedNum.getText().toString());
                }
                // With no selection, the first option ">=" is sent, so "speedRange" is always
                // present for request code 5.
                bss.putString("speedRange", s.size() > 0 ? s.get(0).toString() : (speedTypeDatas[0][0]).toString());
                bss.putInt("speedRangeValue", num);

            }

            ArrayList<String> trackers = cbox_tracker.getValue(true);
            bss.putStringArrayList("lst_sTrackers", trackers);

            // Date and time text are joined by one space, e.g. date text D with time 00:00 gives
            // "D 00:00".
            String start = ledt_startDate.getText().toString() + " " + ledt_startTime.getText().toString();
            String end = ledt_endDate.getText().toString() + " " + ledt_endTime.getText().toString();
            bss.putString("startDate", start);
            bss.putString("endDate", end);
            returnFitlerValue(bss);
        } else if (id == R.id.btn_cf_cancel) {
            ReturnNoData();
        }
    }

    private void returnFitlerValue(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        // Result code 1 signals that the Intent carries filter extras; the caller distinguishes it
        // from the 2 set by ReturnNoData.
        setResult(1, intent);
        finish();
    }

    private void ReturnNoData() {
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    /**
     * Filled in onCreate only for the sections that are shown; speedTypeDatas is read again in
     * onClick for the fallback operator.
     */
    private String[][] eventDatas;
    private String[][] speedTypeDatas;
    private String[][] strackerDatas;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the Back key routes it through the same result-code-2 exit as Cancel
            // instead of the default finish.
            ReturnNoData();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showLog(String msg) {
        Log.i("msg", msg);
    }
}
