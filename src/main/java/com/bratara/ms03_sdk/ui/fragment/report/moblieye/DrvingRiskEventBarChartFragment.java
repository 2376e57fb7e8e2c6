/*
 * Shows a grouped bar chart that compares, for each item of a report list, its average value (red
 * set) with its current value (blue set), next to a list of the same items. onCreateView inflates
 * the layout and configures the chart once. setBarData must be called after that, because it uses
 * the views found there. setBarData builds both data sets and keeps them in tempData1 and
 * tempData2. It also wires list clicks so the adapter toggles a row, and changeBar then redraws
 * from copies of the kept sets with hidden rows zeroed.
 */
package com.bratara.ms03_sdk.ui.fragment.report.moblieye;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.bratara.meisdk.model.IChartPlus;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportRiskProfileBarAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 风险事件Fragment
 */
public class DrvingRiskEventBarChartFragment extends Fragment {

    private View currentView;

    /**
     * Filled from the reportColors resource array in initBarChart; each string must be a color
     * Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * The two sets last passed to the chart by setBarData; changeBar copies them and never changes
     * them, so they keep the full values for rows shown again.
     */
    private BarDataSet tempData1;
    private BarDataSet tempData2;
    private BarChart barChart;
    private ReportRiskProfileBarAdapter adapter;
    private ListView listView;

    private void initColors() {
        String[] arrayReportColor = getResources().getStringArray(R.array.reportColors);
        for (int i = 0; i < arrayReportColor.length; i++) {
            String item = arrayReportColor[i];
            colors.add(Color.parseColor(item));
        }
    }


    /**
     * Looks up views in currentView, so it works only after the layout is inflated in
     * onCreateView.
     */
    private void initBarChart() {
        listView = (ListView) currentView.findViewById(R.id.lv_values);
        initColors();
        barChart = (BarChart) currentView.findViewById(R.id.chart_bar);
        barChart.setDrawBarShadow(true);
        barChart.setDescription("");
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextSize(7f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8);
    }

    /**
     * Rebuilds the list and chart from list, which must not be null; with zero items the chart
     * container is hidden and the no-data text shown, but the empty chart is still built.
     */
    public void setBarData(List<IChartPlus> list) {
        if (list.size() > 0) {
            currentView.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        } else {
            currentView.findViewById(R.id.ll_container).setVisibility(View.GONE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
        }
        barChart.clear();
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        // The click handler reads the adapter field when clicked, so it acts on the adapter of the
        // latest call.
        adapter = new ReportRiskProfileBarAdapter(list, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.switchVisible(position);
                changeBar();
            }
        });
        // Entries use zero-based x indices but labels are one-based: with three items the entries
        // sit at 0, 1, 2 under labels "1", "2", "3". Entry index equals row position, which
        // changeBar relies on.
        int i = 0;
        for (IChartPlus plus : list) {
            yVals.add(new BarEntry(new float[]{plus.getAvgYValue()}, i));
            yVals2.add(new BarEntry(new float[]{plus.getYValue()}, i));
            xVals.add(++i + "");
        }

        BarDataSet data1 = new BarDataSet(yVals, getString(R.string.driving_profile_chart_risk_avg));
        data1.setColors(colors);
        BarDataSet data2 = new BarDataSet(yVals2, getString(R.string.driving_profile_chart_risk_current_choose1));

        data1.setColor(ContextCompat.getColor(barChart.getContext(), com.bratara.meisdk.R.color.red));
        data2.setColor(ContextCompat.getColor(barChart.getContext(), com.bratara.meisdk.R.color.blue));
        dataSets.add(data1);
        dataSets.add(data2);

        BarData barData = new BarData(xVals, dataSets);
        barData.setValueTextSize(15f);
        barData.setDrawValues(false);
        barData.setGroupSpace(100f);
        data1.setStackLabels(new String[]{getString(R.string.driving_profile_chart_risk_avg), getString(R.string.driving_profile_chart_risk_current_choose1)});
        barChart.setData(barData);
        // Kept after setData so changeBar starts from the sets of the last setBarData call.
        tempData1 = barData.getDataSets().get(0);
        tempData2 = barData.getDataSets().get(1);
    }

    /**
     * Reached only from the list click handler set in setBarData, so tempData1 and tempData2 are
     * set. It works on copies, so zeroing leaves the kept sets untouched: hiding row 2 sets both
     * bars at x index 2 to 0, and showing it again restores them from the kept sets.
     */
    private void changeBar() {
        BarDataSet data1 = (BarDataSet) tempData1.copy();
        BarDataSet data2 = (BarDataSet) tempData2.copy();
        Iterator<Map.Entry<Integer, Boolean>> iterator = adapter.getVisibleHashMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            if (!entry.getValue()) {
                data1.getEntryForXIndex(entry.getKey()).setVal(0f);
                data2.getEntryForXIndex(entry.getKey()).setVal(0f);
            }
        }
        // Swaps the sets inside the chart's existing BarData list instead of calling setData;
        // invalidate then redraws with them.
        ArrayList<BarDataSet> barDataSets = barChart.getBarData().getDataSets();
        barDataSets.clear();
        barDataSets.add(data1);
        barDataSets.add(data2);
        data1.setDrawValues(false);
        data2.setDrawValues(false);
        barChart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_drving_risk_event_bar_chart, container, false);

        initBarChart();
        return currentView;
    }
}
