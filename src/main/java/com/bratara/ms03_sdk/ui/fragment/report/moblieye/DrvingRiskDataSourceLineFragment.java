/*
 * Plots six per-record counts from a list of source data as six lines, with a row of tappable
 * legend entries that hides or shows each line. onCreateView() inflates the layout and prepares an
 * empty chart, and setLineData() must then be called to rebuild the entry lists, data sets and
 * legend rows together. Index i ties each series' entry list, color, label, legend TextView and
 * data set to one another. dataSetsTemp keeps the complete set of lines so switchPieHighlight()
 * can rebuild the visible subset from it, and the legend text color is the only record of which
 * lines are hidden.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MobileyeSourceData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrvingRiskDataSourceLineFragment extends Fragment {

    private View currentView;

    private LineChart lineChart;
    private LinearLayout llContainer;
    /**
     * Parsed from the reportColors array; setLineData reads indexes 0 to 5, so the array needs at
     * least six colors that Color.parseColor accepts.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Legend labels in series order, so position i matches data set i of dataSetsTemp.
     */
    private ArrayList<TextView> tvs = new ArrayList<>();
    /**
     * Shallow copy of the chart's full data set list; hiding a line removes it from a clone of
     * this list, never from the list itself.
     */
    private ArrayList<LineDataSet> dataSetsTemp = new ArrayList<>();

    ArrayList<String> labelArr = new ArrayList<String>();
    // 前碰撞预警
    ArrayList<Entry> valueFCW = new ArrayList<Entry>();
    ArrayList<Entry> valueUFCW = new ArrayList<Entry>();
    ArrayList<Entry> valueLDW = new ArrayList<Entry>();
    ArrayList<Entry> valuePCW = new ArrayList<Entry>();
    ArrayList<Entry> valueHMW = new ArrayList<Entry>();
    ArrayList<Entry> valueTSR = new ArrayList<Entry>();

    /**
     * Declared after the six lists so they already exist when this initializer runs; it holds the
     * same list objects that setLineData clears and refills.
     */
    private HashMap<Integer, ArrayList<Entry>> entriesByIndex = new HashMap<Integer, ArrayList<Entry>>() {{
        put(0, valueFCW);
        put(1, valueUFCW);
        put(2, valueLDW);
        put(3, valuePCW);
        put(4, valueHMW);
        put(5, valueTSR);
    }};

    /**
     * Appends to colors, so if the view is created again the list grows, but only the first six
     * entries are ever read.
     */
    private void initColors() {
        String[] colorStrings = getResources().getStringArray(R.array.reportColors);
        for (int i = 0; i < colorStrings.length; i++) {
            String colorString = colorStrings[i];
            colors.add(Color.parseColor(colorString));
        }
    }

    private void initLineChart() {
        initColors();

        llContainer = (LinearLayout) currentView.findViewById(R.id.ll_container);
        lineChart = (LineChart) currentView.findViewById(R.id.chart_line_source);

        lineChart.setDrawGridBackground(true);
        lineChart.setDescription("");

        lineChart.setHighlightEnabled(true);
        lineChart.setHighlightIndicatorEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setSelected(true);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                int index = e.getXIndex();
                lineChart.getXValue(index);
            }


            @Override
            public void onNothingSelected() {

            }
        });

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(getResources().getColor(R.color.main_color));
        // 7: info paint
        lineChart.setPaint(paint, 7);

        lineChart.setNoDataTextDescription(getString(R.string.rpt_desc_no_data));
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.white));

        LineData lineData = new LineData(new String[]{});

        lineChart.setData(lineData);

        lineChart.invalidate();

        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.RED);
        mLegend.setYEntrySpace(110f);

        lineChart.animateX(2500);

    }

    /**
     * Needs a non-null source and a host activity of type MS03BaseFragmentActivity for the
     * hideProgress cast. For three records, labelArr gets three dates and each entry list gets
     * three entries at x 0, 1 and 2. Six data sets and six legend rows are always built, even for
     * an empty source, which only hides the chart and shows tv_nodata.
     */
    public void setLineData(List<MobileyeSourceData> source) {

        String[] labels = new String[]{"FCW", "UFCW", "LDW", "PCW", "HMW", "TSR"};

        // Clearing tvs together with the legend container restarts legend indexes at 0, keeping
        // them aligned with the data sets built below.
        tvs.clear();

        labelArr.clear();
        valueFCW.clear();
        valueUFCW.clear();
        valueLDW.clear();
        valuePCW.clear();
        valueHMW.clear();
        valueTSR.clear();

        llContainer.removeAllViews();

        ((MS03BaseFragmentActivity) getActivity()).hideProgress();

        if (source.size() > 0) {
            lineChart.setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.GONE);
            currentView.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
        }

        lineChart.clear();
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        int i = 0;
        for (MobileyeSourceData item : source) {
            labelArr.add(item.getCdate());

            valueFCW.add(new Entry(item.getFCW(), i));
            valueUFCW.add(new Entry(item.getUFCW(), i));
            valueLDW.add(new Entry(item.getLDW(), i));
            valuePCW.add(new Entry(item.getPCW(), i));
            valueHMW.add(new Entry(item.getHMW(), i));
            valueTSR.add(new Entry(item.getTSR(), i));
            i++;
        }

        for (i = 0; i < entriesByIndex.size(); i++) {

            ArrayList<Entry> entryArr = entriesByIndex.get(i);
            // All lines share the label from getLineChartLabel(), which is empty here; the visible
            // names come from the custom legend rows.
            LineDataSet lineDataSet = new LineDataSet(entryArr, getLineChartLabel());

            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawCubic(false);

            lineDataSet.setColor(colors.get(i));
            lineDataSet.setCircleColor(colors.get(i));
            lineDataSet.setLineWidth(5f);
            lineDataSet.setCircleSize(5f);
            lineDataSet.setFillAlpha(30);
            lineDataSet.setFillColor(getResources().getColor(R.color.transparent));
            lineDataSet.setValueTextSize(10f);

            dataSets.add(lineDataSet);

            llContainer.addView(getPieDataLinearLayout(labels[i], colors.get(i), i));
        }

        LineData lineData = new LineData(labelArr, dataSets);

        lineChart.animateX(2000);// 数据显示动画
        lineChart.animateY(2000);// 数据显示动画

        // 禁止双击放大
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setData(lineData);

        // Cloned after setData so it holds all six lines; the LineDataSet objects are shared, and
        // only the list is copied.
        dataSetsTemp = (ArrayList<LineDataSet>) lineChart.getLineData().getDataSets().clone();

    }

    /**
     * Builds one legend row: a 20dp square swatch in the series color and a label TextView, which
     * share one LayoutParams object. A tap on the row toggles that series' line.
     */
    private LinearLayout getPieDataLinearLayout(String label, int color, final int index) {

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        int sizepx = SystemTools.dip2px(getActivity(), 20);
        View v = new View(getActivity());

        LinearLayout.LayoutParams mViewParams = new LinearLayout.LayoutParams(
                sizepx, sizepx);
        mViewParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mLayoutParams.setMargins(0, 10, 10, 10);
        mLayoutParams.gravity = Gravity.CENTER;
        ll.setLayoutParams(mLayoutParams);// 布局参数一样

        v.setBackgroundColor(color);
        v.setLayoutParams(mViewParams);

        ll.addView(v);

        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(mLayoutParams);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(label);
        tv.setTag(index);
        ll.addView(tv);

        ll.setTag(true);

        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switchPieHighlight(index);

            }
        });

        // Added in call order, which is the series index order because setLineData calls this with
        // i rising from 0.
        tvs.add(tv);
        return ll;
    }

    private void switchPieHighlight(int selectIndex) {
        TextView tvTemp = tvs.get(selectIndex);
        // Flips the tapped label between black and gray; since labels start black, the first tap
        // grays one out.
        if (tvTemp.getCurrentTextColor() == getResources().getColor(R.color.gray)) {
            tvTemp.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvTemp.setTextColor(getResources().getColor(R.color.gray));
        }

        // 从全部数据集开始，去掉被置灰的项
        ArrayList<LineDataSet> newData = (ArrayList<LineDataSet>) dataSetsTemp.clone();

        // Walks from the last index down so a removal does not shift indexes still to be checked.
        // With rows 1 and 4 gray, index 4 and then index 1 are removed, leaving series 0, 2, 3 and
        // 5.
        for (int i = tvs.size() - 1; i >= 0; i--) {
            tvTemp = tvs.get(i);

            if (tvTemp.getCurrentTextColor() == getResources().getColor(R.color.gray)) {
                newData.remove(i);
            }
        }

        LineData mPieData = lineChart.getLineData();
        ArrayList<LineDataSet> lineDataSets = mPieData.getDataSets();

        // The data set list inside the chart's current LineData is refilled in place, rather than
        // a new LineData being set.
        lineDataSets.clear();
        lineDataSets.addAll(newData);
        lineChart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initLineChart reads currentView, so it must run after the inflate.
        currentView = inflater.inflate(R.layout.fragment_drving_risk_source_data_line_chart, container, false);
        initLineChart();
        return currentView;
    }


    protected String getLineChartLabel() {
        return "";
    }
}
