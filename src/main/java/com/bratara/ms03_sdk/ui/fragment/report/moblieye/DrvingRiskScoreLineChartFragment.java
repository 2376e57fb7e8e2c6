/*
 * Shows a line chart with three series built from a report list: each item's value, its low value
 * and its high value. A row list acts as the legend. onCreateView inflates the layout, and
 * initLineChart configures the chart with empty data. setLineData then rebuilds the series and
 * legend rows from a list. The three LineDataSets are kept in setsTemp and the legend TextViews in
 * tvs, in the same order, so row j stands for series j. Tapping a row toggles its text between
 * gray and black, and switchPieHighlight puts back into the chart only the series whose rows are
 * not gray.
 */
package com.bratara.ms03_sdk.ui.fragment.report.moblieye;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.IChartPlus;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风险评分Fragment
 */
public class DrvingRiskScoreLineChartFragment extends Fragment {

    private View currentView;

    private ArrayList<Integer> colors = new ArrayList<>();
    private LineChart lineChart;
    private LinearLayout llContainer;
    private ArrayList<TextView> tvs = new ArrayList<>();
    /**
     * All series from the last setLineData call; hiding works on clones of this list, so hidden
     * series can be added back.
     */
    private ArrayList<LineDataSet> setsTemp = new ArrayList<>();

    /**
     * Needs currentView, so it runs from onCreateView after inflation.
     */
    private void initLineChart() {

        llContainer = (LinearLayout) currentView.findViewById(R.id.ll_container);

        lineChart = (LineChart) currentView.findViewById(R.id.chart_line);
        lineChart.setDrawGridBackground(true);
        lineChart.setDescription("");


        lineChart.setHighlightEnabled(true);

        lineChart.setHighlightIndicatorEnabled(true);

        lineChart.setScaleEnabled(true);

        lineChart.setSelected(true);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Colors the chart's info text, such as the no-data message, with the main color.
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        p.setColor(getResources().getColor(R.color.main_color));
        lineChart.setPaint(p, Chart.PAINT_INFO);

        lineChart.setNoDataTextDescription(getString(R.string.rpt_desc_no_data));
        lineChart.setGridBackgroundColor(
                getResources().getColor(R.color.white));

        // The chart starts with empty data and no labels until setLineData is called.
        LineData emptyData = new LineData(new String[]{});

        lineChart.setData(emptyData);
        lineChart.invalidate();

        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.RED);

        mLegend.setYEntrySpace(110f);

        lineChart.animateX(2500);
    }

    /**
     * Per IMEI, the list from the latest setLineData call, stored under a key built from the query
     * start and the last item's end value, or an empty key when there are no items. Each call
     * replaces that IMEI's map with a new one.
     */
    private Map<String, Map<String, List<IChartPlus>>> lineDataMap = new HashMap<>();

    /**
     * Requires that onCreateView has run and that the host activity is an
     * MS03BaseFragmentActivity, or the cast throws ClassCastException; list and condition must not
     * be null.
     */
    public void setLineData(List<IChartPlus> list, Condition condition, int item, int index) {
        String all = getString(R.string.driving_profile_chart_risk_avg),
                highest = getString(R.string.driving_profile_chart_risk_low),
                lowest = getString(R.string.driving_profile_chart_risk_top);
        // Order matches the series loop below: label j names series j, so the average label goes
        // with the values, the low label with the low values and the top label with the high
        // values.
        String[] keyArray = new String[]{all, highest, lowest};
        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
        String imei = condition.getImei();

        // Clearing tvs and the rows first keeps row j aligned with series j for the new data.
        tvs.clear();
        llContainer.removeAllViews();


        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Entry> yValsHigh = new ArrayList<>();
        ArrayList<Entry> yValsLow = new ArrayList<>();

        Map<String, List<IChartPlus>> m = new HashMap<>();
        String key;
        if (list.size() > 0) {
            // With items, the key joins the start time's getTime() value and the last item's
            // endValue with a comma.
            key = condition.getFromTime().getTime() + "," + list.get(list.size() - 1).endValue();
            lineChart.setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.GONE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
            key = "";
        }
        if (!m.containsKey(key)) {
            m.put(key, list);
            lineDataMap.put(imei, m);
        }
        // All three series use x index i, the same position as label i in xVals, so point i of
        // each line sits above label i.
        int i = 0;
        for (IChartPlus plus : list) {
            xVals.add(plus.getXValue());
            yVals.add(new Entry(plus.getYValue(), i));
            yValsHigh.add(new Entry(plus.getHighYValue(), i));
            yValsLow.add(new Entry(plus.getLowYValue(), i));
            i++;
        }

        lineChart.clear();

        // Series j gets color resIds[j]: the values in the main color, the low values in green,
        // the high values in red.
        int[] resIds = new int[]{R.color.main_color, R.color.green, R.color.red};
        ArrayList<LineDataSet> sets = new ArrayList<>();
        for (int j = 0; j < resIds.length; j++) {
            ArrayList<Entry> yValTemp;
            switch (j) {
                case 1:
                    yValTemp = yValsLow;
                    break;
                case 2:
                    yValTemp = yValsHigh;
                    break;
                default:
                    yValTemp = yVals;
                    break;
            }
            // Every series takes its label from getLineChartLabel, so all three get the same one.
            LineDataSet set = new LineDataSet(yValTemp, getLineChartLabel());
            set.setDrawCircles(true);
            set.setDrawValues(false);
            set.setDrawFilled(false);
            set.setDrawCubic(false);
            set.setColor(getResources().getColor(resIds[j]));
            set.setCircleColor(getResources().getColor(resIds[j]));
            set.setLineWidth(5f);
            set.setCircleSize(5f);
            set.setFillAlpha(30);
            set.setFillColor(getResources().getColor(R.color.transparent));
            set.setValueTextSize(10f);
            sets.add(set);
            // Row j is added in the same loop as series j, which switchPieHighlight relies on when
            // it removes series by row index.
            llContainer.addView(getPieDataLinearLayout(keyArray[j], getResources().getColor(resIds[j]), j));
        }
        // Shallow clone: the list is new but holds the same LineDataSet objects as the chart.
        setsTemp = (ArrayList<LineDataSet>) sets.clone();

        LineData data = new LineData(xVals, sets);
        lineChart.animateX(2000);
        lineChart.animateY(2000);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setData(data);
    }

    /**
     * Subclasses can override this to label the series; here each one gets an empty label.
     */
    protected String getLineChartLabel() {
        return "";
    }

    /**
     * Builds one legend row: a 20 dp square in the series color and a right-aligned label tagged
     * with its index, and tapping the row toggles that series. The label is appended to tvs, so
     * rows must be built in series order.
     */
    private LinearLayout getPieDataLinearLayout(String date, int color, int index) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        int size = SystemTools.dip2px(getActivity(), 20f);
        View view = new View(getActivity());
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(size, size);
        viewParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lpParams.setMargins(0, 10, 10, 10);
        lpParams.gravity = Gravity.CENTER;
        ll.setLayoutParams(lpParams);
        view.setBackgroundColor(color);
        view.setLayoutParams(viewParams);
        ll.addView(view);
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(lpParams);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(date);
        tv.setTag(index);
        ll.addView(tv);
        ll.setTag(true);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPieHighlight(index);
            }
        });
        tvs.add(tv);
        return ll;
    }

    /**
     * Gray text marks a hidden series. This needs setLineData to have run, since it reads setsTemp
     * and the chart's data.
     */
    private void switchPieHighlight(int index) {
        TextView tv = tvs.get(index);
        if (tv.getCurrentTextColor() == getResources().getColor(R.color.gray))
            tv.setTextColor(getResources().getColor(R.color.black));
        else
            tv.setTextColor(getResources().getColor(R.color.gray));
        ArrayList<LineDataSet> setsTemp2 = (ArrayList<LineDataSet>) setsTemp.clone();
        // Walks backwards so each removal leaves lower indices in place. With rows 0 and 2 gray,
        // index 2 is removed, then index 0, leaving only series 1. Walking forward would shift
        // series 2 to index 1 after removing index 0.
        for (int j = tvs.size() - 1; j >= 0; j--) {
            if (tvs.get(j).getCurrentTextColor() == getResources().getColor(R.color.gray))
                setsTemp2.remove(j);
        }

        // Replaces the series inside the chart's existing LineData instead of calling setData;
        // invalidate then redraws.
        ArrayList<LineDataSet> dataSets = ((LineData) lineChart.getData()).getDataSets();
        dataSets.clear();
        dataSets.addAll(setsTemp2);
        lineChart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_drving_risk_scroe_line_chart, container, false);

        initLineChart();
        return currentView;
    }
}
