/*
 * Shows a pie chart of share values with a hand-built legend of colored rows, one per label, where
 * tapping a row hides or shows its slice. onCreateView inflates the layout, and initPieChart
 * configures the chart and fills it with empty data. Callers then pass real labels and values
 * through setPieData. Each row's TextView is kept in tvs by index, and its text color, gray or
 * black, is the only record of whether that slice is hidden. On a tap, switchPiePartition rebuilds
 * the chart from a copy of tempData, zeroing gray slices and rewriting each label's percentage
 * against the sum of the remaining values.
 */
package com.bratara.ms03_sdk.ui.fragment.report.moblieye;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 风险事件Fragment
 */
public class DrvingRiskEventChartFragment extends Fragment {

    private View currentView;
    /**
     * Color i goes to both legend row i and slice i; setPieData needs at least as many colors as
     * labels, or colors.get throws IndexOutOfBoundsException.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    private PieChart pieChart;
    /**
     * Data from the last setPieData call; switchPiePartition always starts from it, so slices
     * shown again get their values back.
     */
    private PieData tempData;
    /**
     * Legend row texts in label order; position i matches slice x index i.
     */
    private ArrayList<TextView> tvs = new ArrayList<>();

    private void initColors() {
        String[] arrayReportColor = getResources().getStringArray(R.array.reportColors);
        for (int i = 0; i < arrayReportColor.length; i++) {
            String item = arrayReportColor[i];
            colors.add(Color.parseColor(item));
        }
    }

    private void initPieChart() {
        initColors();
        pieChart = (PieChart) currentView.findViewById(R.id.chart_pie);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawSliceText(false);
        pieChart.setUsePercentValues(true);
        pieChart.getLegendRenderer().getLabelPaint().setColor(getResources().getColor(R.color.main_color));
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextColor(getResources().getColor(R.color.black));
        pieChart.setHoleColor(getResources().getColor(R.color.white));
        pieChart.setHoleRadius(40f);
        pieChart.setPadding(10, 10, 10, 10);
        pieChart.setRotationEnabled(true);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();

        // Starts with empty data so the chart shows the no-data center text until setPieData is
        // called with values.
        setPieData(xVals, yVals);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        // The built-in legend is turned off because the rows in ll_pie_list act as the legend.
        mLegend.setEnabled(false);
    }

    /**
     * Requires that onCreateView has run and that the host activity is an
     * MS03BaseFragmentActivity, or the cast throws ClassCastException. Clearing tvs and the row
     * list first keeps row index and slice index aligned for the new data.
     */
    public void setPieData(final ArrayList<String> xVals, ArrayList<Entry> yVals1) {
        tvs.clear();
        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
        LinearLayout ll_pie_list = (LinearLayout) currentView.findViewById(R.id.ll_pie_list);
        currentView.findViewById(R.id.sv_pie_date).setVisibility(View.VISIBLE);
        ll_pie_list.removeAllViews();
        for (int i = 0; i < xVals.size(); i++)
            ll_pie_list.addView(getPieDataLinearLayout(xVals.get(i), colors.get(i), i));
        if (yVals1.size() == 0) {
            pieChart.setCenterText(getText(R.string.rpt_desc_no_data).toString());
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setDrawValues(false);
        PieData mData = new PieData(xVals, dataSet);
        tempData = mData;
        mData.setValueTextColor(getResources().getColor(R.color.white));

        pieChart.setData(mData);
        pieChart.invalidate();
        dataSet.setColors(colors);
        pieChart.setCenterText(yVals1.size() == 0 ? getText(R.string.rpt_desc_no_data).toString() : "");
        // Tapping a slice puts its label in the center; the label comes from the xVals given here,
        // not from the percentage labels that switchPiePartition writes later.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                pieChart.setCenterText(xVals.get(e.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                pieChart.setCenterText("");
            }
        });
    }

    /**
     * Builds one legend row: a 20 dp square in the slice color and a right-aligned label tagged
     * with its index. Clicking the row toggles that slice, and the label is appended to tvs, so
     * rows must be built in index order.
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
     * Needs setPieData to have run so tempData is set; the x index of each zeroed entry is parsed
     * from the gray label's tag.
     */
    private void switchPiePartition() {
        PieDataSet pieDataSet = (PieDataSet) tempData.getDataSet().copy();
        ArrayList<String> xVals = (ArrayList<String>) tempData.getXVals().clone();
        for (int j = tvs.size() - 1; j >= 0; j--) {
            if (tvs.get(j).getCurrentTextColor() == getResources().getColor(R.color.gray))
                pieDataSet.getEntryForXIndex(Integer.valueOf(tvs.get(j).getTag().toString())).setVal(0f);
        }
        // Refreshes the set's totals so getYValueSum below counts only the slices left.
        pieDataSet.notifyDataSetChanged();
        int i = 0;
        // Entry i updates label i, so entries must be in label order. Each label must contain "("
        // or substring throws. The text from "(" on is replaced by this slice's share of the
        // visible sum: values 3, 1, 4 with the last hidden give 75%, 25% and 0%. With every slice
        // hidden the sum is 0 and the share passed to FormatTools.decimalFormator is NaN.
        Iterator<Entry> yValIterator = pieDataSet.getYVals().iterator();
        while (yValIterator.hasNext()) {
            Entry entry = yValIterator.next();
            String date = xVals.get(i);
            date = date.substring(0, date.indexOf("("));
            date += "(" + FormatTools.decimalFormator(entry.getVal() / pieDataSet.getYValueSum() * 100) + "%)";
            xVals.set(i, date);
            tvs.get(i).setText(date);
            i++;
        }
        pieDataSet.setDrawValues(false);
        PieData mData = new PieData(xVals, pieDataSet);
        pieChart.setData(mData);
        pieChart.invalidate();
        pieDataSet.setColors(colors);
    }

    /**
     * Gray text marks a hidden slice; a tap flips the color and redraws from the original data.
     */
    private void switchPieHighlight(int index) {
        TextView tv = tvs.get(index);
        if (tv.getCurrentTextColor() == getResources().getColor(R.color.gray))
            tv.setTextColor(getResources().getColor(R.color.black));
        else
            tv.setTextColor(getResources().getColor(R.color.gray));
        switchPiePartition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_drving_risk_event_chart, container, false);

        initPieChart();
        return currentView;
    }
}
