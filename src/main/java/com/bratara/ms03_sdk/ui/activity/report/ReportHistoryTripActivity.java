/*
 * Lists trackers and opens a history recap for the tapped one over the period given by
 * DateTools.getNowFrom and getNowTo. The right button toggles a search mode: one press turns the
 * title into an edit box whose text filters the adapter on every change and swaps the icon to a
 * confirm mark, and the next press restores the plain title and the search icon. searchString
 * survives each toggle, so reopening the box starts from the last filter text.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.HistoryRecapAdapter;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.util.ArrayList;

public class ReportHistoryTripActivity extends MS03BaseActivity {


    private HistoryRecapAdapter historyRecapAdapter;
    private ListView lvTracker;
    /**
     * Last text typed in the title box; kept across toggles and passed to the adapter's filter.
     */
    private String searchString = "";

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.search_ico_white;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllConponents();
    }

    private void initAllConponents() {

        setRightOKButtomVisibility(View.VISIBLE);
        lvTracker = (ListView) findViewById(R.id.lv_tracker);
        historyRecapAdapter = new HistoryRecapAdapter(this);
        lvTracker.setAdapter(historyRecapAdapter);
        lvTracker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrackerInfo trackerInfo = historyRecapAdapter.getItem(position);

                Intent intent = new Intent(ReportHistoryTripActivity.this, HistoryRecapActivity.class);
                // The tracker's sssid is sent under the imei key, with today's range from
                // DateTools as the period.
                intent.putExtra("imei", trackerInfo.getSssid());
                intent.putExtra("fromDateTime", DateTools.getNowFrom());
                intent.putExtra("toDateTime", DateTools.getNowTo());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void doClickRightButton(View view) {
        super.doClickRightButton(view);
        Drawable drawable = getResources().getDrawable(R.drawable.confirm);
        // The mode is read from the icon itself: drawables loaded from the same resource share a
        // constant state, so equality means the confirm icon is showing and search mode is on.
        if (getIvRight().getDrawable().getConstantState().equals(drawable.getConstantState())) {
            switchTitleType(false);
            getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.search_ico_white));
        } else {
            // Reopens the edit box with the previous filter text; the watcher refilters after each
            // edit.
            setEdTitle(searchString, new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    searchString = s.toString();
                    searchTracker();
                }
            });
            getIvRight().setImageDrawable(drawable);
        }
        // Runs after both branches of the toggle.
        setRightButtomVisibility(View.GONE);
    }


    @Override
    protected int getTitleResource() {
        return R.string.map_infowindow_history_recap;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_report_history_recap;
    }


    private void searchTracker() {
        historyRecapAdapter.filter(searchString);
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // A null list is returned rather than an empty one.
        return null;
    }
}
