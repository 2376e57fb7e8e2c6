/*
 * Adds chart views to a paged report screen whose pages are keyed by device IMEI. After the
 * inherited pages are built, initViewPager creates one pie, bar or line chart per page according
 * to the mode the subclass returns, and records each chart in a map under the page's key. Search
 * results come back through setPieData, setLineData and setMuiltLineData, which redraw that page's
 * chart and, in line modes, store its paging so switchPage can restore it. The pager buttons and
 * the sensor and tire combos edit the shared currentCondtion and call search again. The data
 * methods skip a page whose chart is not yet in its map, so the charts must be set up first.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CalculateDefine;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.IChart;
import com.bratara.meisdk.model.IMChart;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TirePosData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.PagerView;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Subclasses choose the chart mode through getCurrentViewMode. The view that holds each chart is
 * looked up in viewList under the same key the chart maps use.
 */
public abstract class ReportBaseChartActivity extends ReportBaseActivity implements View.OnClickListener {
    protected PagerView pagerView;
    /**
     * Chart maps are keyed by page key, which setLineData and setMuiltLineData take from
     * condition.getImei(). The data methods skip a page with no entry here.
     */
    private Map<String, PieChart> pieChartMap = new HashMap<>();
    private Map<String, BarChart> barChartMap = new HashMap<>();
    private Map<String, LineChart> lineChartMap = new HashMap<>();
    /**
     * Starts as VIEWMODE_LIST and is replaced by the subclass's mode in initAllComponent. Neither
     * onClick's view switching nor hideAllView changes it.
     */
    private int currentViewMode = VIEWMODE_LIST;
    /**
     * Per IMEI, a one-entry map from a "fromTime,lastEndValue" key to the list last passed to
     * setLineData.
     */
    private Map<String, Map<String, List<IChart>>> lineDataMap = new HashMap<String, Map<String, List<IChart>>>();
    /**
     * Per IMEI, the last paging stored as {maxPage, page}. This order is the reverse of setPage's
     * (page, maxPage) arguments.
     */
    private Map<String, Integer[]> pageMap = new HashMap<String, Integer[]>();
    /**
     * Report colors parsed in resource order. Pie slices, pie legend rows and multi-line data sets
     * take colors by index, so item i uses colors.get(i).
     */
    ArrayList<Integer> colors = new ArrayList<>();

    /**
     * Modes 2, 4 and 5 all use the line chart and the pager. Mode 4 adds a sensor picker and mode
     * 5 adds tire pickers above the chart.
     */
    public static final int VIEWMODE_LIST = 0;
    public static final int VIEWMODE_PIE = 1;
    public static final int VIEWMODE_LINE = 2;
    public static final int VIEWMODE_BAR = 3;
    public static final int VIEWMODE_LINE_SENSOR = 4;
    public static final int VIEWMODE_LINE_TIRE = 5;

    protected abstract int getCurrentViewMode();

    /**
     * These hooks have neutral defaults for subclasses to override. Of them, only
     * getLineChartLabel is read here, as the data set label in setLineData.
     */
    protected String getLineYValueUnit() {
        return "";
    }

    protected boolean isExistChartData(Condition condition) {
        return false;
    }

    protected String getLineChartLabel() {
        return "";
    }

    protected abstract int[] getViewModeArray();

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected void initAllComponent() {
        // Each pager click moves currentCondtion by one page and searches again. showProgress is
        // matched by hideProgress in the data setters once the result arrives.
        pagerView = (PagerView) findViewById(R.id.pv_control);
        pagerView.setListener(new PagerView.PagerListener() {
            @Override
            public void onClickNextButton() {
                showProgress();
                currentCondtion.switch2NextPage();
                search(currentCondtion, true);
            }

            @Override
            public void onClickPreviousButton() {
                showProgress();
                currentCondtion.switch2PreviousPage();
                search(currentCondtion, true);
            }
        });

        // Colors and the mode are set before super.initAllComponent() runs, so any code it
        // triggers sees the full color list and the subclass's mode rather than VIEWMODE_LIST.
        final String[] sColors = getResources().getStringArray(R.array.reportColors);
        for (int i = 0; i < sColors.length; i++) {
            String s = sColors[i];
            final int c = Color.parseColor(s);
            colors.add(c);
        }
        currentViewMode = getCurrentViewMode();
        super.initAllComponent();
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_withchart;
    }

    @Override
    protected void switchPage(String key) {
        // Only line modes keep paging. Switching pages restores that page's stored {maxPage, page}
        // onto the shared pager, so {5, 2} becomes setPage(2, 5). The entry is written by
        // setLineData or setMuiltLineData.
        if (currentViewMode == VIEWMODE_LINE || currentViewMode == VIEWMODE_LINE_SENSOR || currentViewMode == VIEWMODE_LINE_TIRE) {
            Integer[] backup = pageMap.get(key);
            pagerView.setPage(backup[1], backup[0]);
        }
    }

    @Override
    protected void initViewPager(Map<String, String> pathMap, Condition condition) {
        super.initViewPager(pathMap, condition);
        // One chart is set up per page key, and VIEWMODE_LIST creates none. hideAllView then shows
        // or hides the charts and the pager for the current mode.
        for (String key : pathMap.keySet()) {
            if (currentViewMode == VIEWMODE_PIE) {
                initPieChart(key);
            } else if (currentViewMode == VIEWMODE_BAR) {
                initBarChart(key);
            } else if (currentViewMode == VIEWMODE_LINE || currentViewMode == VIEWMODE_LINE_SENSOR || VIEWMODE_LINE_TIRE == currentViewMode) {
                initLineChart(key);
            }
        }
        hideAllView(currentViewMode);
    }

    /**
     * A sensor chart's page searches the sensor chosen on that page ("index|calculate").
     */
    @Override
    protected void onSelectPage(View page) {
        SimpleCombobox cbSensor = (SimpleCombobox) page.findViewById(R.id.cb_sensor);
        // The value is split at the first '|' only, so "3|a|b" gives sensor index "3" and
        // calculate "a|b". If the page's combo does not yet hold such a value, the condition is
        // left unchanged.
        if (cbSensor != null && cbSensor.getValue().contains("|")) {
            currentCondtion.setSensorIndex(cbSensor.getValue().split("\\|", 2)[0]);
            currentCondtion.setCalculate(cbSensor.getValue().split("\\|", 2)[1]);
        }
    }

    /**
     * Shows the page's sensor combo and wires its selection to a search for this page's IMEI. It
     * then loads the device's sensor definitions to fill the combo.
     */
    private void initSensorCombo(final String imei, final SimpleCombobox cbSensor) {
        cbSensor.setVisibility(View.VISIBLE);
        cbSensor.setListener(new SimpleCombobox.ComboboxListener() {
            @Override
            public void selectedListeners(TextValueObject to, View view) {
                // Null or empty selections are ignored. Otherwise the condition is pointed at this
                // page's IMEI before searching, so picking a sensor on a page searches that page.
                if (to == null) return;
                if (to.getValue().equals("")) return;
                currentCondtion.setImei(imei);
                currentCondtion.setSensorIndex(to.getValue().split("\\|", 2)[0]);
                currentCondtion.setCalculate(to.getValue().split("\\|", 2)[1]);
                search(currentCondtion, true);
            }
        });
        final RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();
        restfulWCFServiceSensor.getDeviceSensorDefine(imei, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {
                ResultInfo<List<CalculateDefine>> resultInfo = JsonTools.parseResultInfoList(json, CalculateDefine.class);
                List<CalculateDefine> data = resultInfo.getValue();
                if (resultInfo.getState()) {
                    List<TextValueObject> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        CalculateDefine cd = data.get(i);
                        // Each item shows the expression and carries "index|calculate" as its
                        // value, which is the format the split calls in this class expect.
                        list.add(new TextValueObject(cd.getExpression(), cd.getIndex() + "|" + cd.getCalculate()));
                    }
                    cbSensor.setItems(list);
                    // The first sensor is selected automatically once definitions arrive. With an
                    // empty list or a failed call, the combo stays empty and no search runs.
                    if (list.size() > 0) {
                        cbSensor.setSelectedItem(list.get(0).getValue());
                        // Only the shown page searches now; another page searches its own sensor
                        // when it is selected.
                        if (imei.equals(currentCondtion.getImei())) {
                            currentCondtion.setSensorIndex(list.get(0).getValue().split("\\|", 2)[0]);
                            currentCondtion.setCalculate(list.get(0).getValue().split("\\|", 2)[1]);
                            search(currentCondtion, true);
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    /**
     * Builds a tire search from both combos. The first selected data item's value is parsed into
     * the data type. The position combo's selected strings become the positions, and the texts of
     * its selected items become the descriptions.
     */
    private void tireResearch(SimpleCombobox cbTirePos, SimpleCombobox cbTireData) {
        List<TextValueObject> selectedItems = cbTireData.getSelectedItems();
        String tag = selectedItems.get(0).getValue();
        currentCondtion.setTireDataType(Integer.valueOf(tag));

        currentCondtion.setTirePos(cbTirePos.getSeletedStrings());
        int count = cbTirePos.getSelectedItems().size();
        // descs[i] pairs with the i-th selected position item. With no position selected, the
        // array is empty.
        String[] descs = new String[count];
        for (int i = 0; i < count; i++) {
            descs[i] = ((TextValueObject) cbTirePos.getSelectedItems().get(i)).getText();
        }
        currentCondtion.setTireDescs(descs);
        search(currentCondtion, true);
    }

    private void initLineChart(final String key) {
        // A page without a view in viewList gets no chart. A ViewStub can be inflated only once,
        // so this method must run once per page view.
        if (!viewList.containsKey(key)) return;
        View view = viewList.get(key);
        view.findViewById(R.id.plv_report).setVisibility(View.GONE);
        final LineChart lineChart = (LineChart) view.findViewById(R.id.chart_line);
        final ViewStub viewStub = (ViewStub) view.findViewById(R.id.other_view);
        // The sensor and tire modes inflate their extra controls into the page's stub before the
        // chart itself is configured.
        if (currentViewMode == VIEWMODE_LINE_SENSOR) {
            viewStub.setLayoutResource(R.layout.vs_sensor);
            viewStub.inflate();
            SimpleCombobox cbSensor = (SimpleCombobox) view.findViewById(R.id.cb_sensor);
            initSensorCombo(key, cbSensor);
        } else if (currentViewMode == VIEWMODE_LINE_TIRE) {
            viewStub.setLayoutResource(R.layout.vs_tire);
            viewStub.inflate();
            final SimpleCombobox cbTirePos = (SimpleCombobox)view.findViewById(R.id.cb_tire_pos);
            final SimpleCombobox cbTireData = (SimpleCombobox)view.findViewById(R.id.cb_tire_data);
            // Two data choices are offered: value "1" labelled rpt_desc_tire and "2" labelled
            // rpt_desc_tire_temp, which tireResearch parses into the condition's data type. "1" is
            // selected at the start, so tireResearch has a first selected item to read.
            cbTireData.setItems(new ArrayList<TextValueObject>() {{
                        String tire = ReportBaseChartActivity.this.getString(R.string.rpt_desc_tire);
                        add(new TextValueObject(tire, "1"));
                        String temp = ReportBaseChartActivity.this.getString(R.string.rpt_desc_tire_temp);
                        add(new TextValueObject(temp, "2"));
                    }}
            );
            cbTireData.setSelectedItem("1");
            // A change in either combo rebuilds the whole tire condition from both combos and
            // searches again.
            cbTireData.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View viewReport) {
                    tireResearch(cbTirePos, cbTireData);
                }
            });
            cbTirePos.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject textValueObject, View viewReport) {
                    tireResearch(cbTirePos, cbTireData);
                }
            });

            final RestfulWCFServiceVehicle wcf = new RestfulWCFServiceVehicle();
            // Positions for this page key come from the server, each showing the tire name and
            // carrying tirePos as text. A failed state or an empty list leaves the position combo
            // unchanged.
            wcf.getTirePosData(key, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String json) throws JSONException {
                    ResultInfo<List<TirePosData>> data = JsonTools.parseResultInfoList(json, TirePosData.class);
                    List<TirePosData> array = data.getValue();
                    List<TextValueObject> posList = new ArrayList<>();
                    if (!data.getState()) return;
                    if (array.size() <= 0) return;
                    for (TirePosData item : array) {
                        posList.add(new TextValueObject(item.getTireName(), item.tirePos + ""));
                    }
                    cbTirePos.setItems(posList);
                }

                @Override
                public void callBackFailed() throws JSONException {
                }
            });
        }

        // Registering the chart here lets setLineData and setMuiltLineData draw into it. Its tag
        // holds the key, so the selection listener can find the page.
        lineChartMap.put(key, lineChart);
        lineChart.setDrawGridBackground(true);
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(true);
        lineChart.setHighlightIndicatorEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTag(key);
        lineChart.setSelected(true);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Selecting a point copies its x label and y value into the page's label and value
                // fields. This replaces the first-point values that setLineData wrote.
                final String imei = lineChart.getTag().toString();
                final float value = entry.getVal();
                final int xIndex = entry.getXIndex();
                lineChart.getXValue(xIndex);
                View view1 = viewList.get(imei);
                final TextView lblRptLabel = (TextView) view1.findViewById(R.id.tv_label);
                lblRptLabel.setText(lineChart.getXValue(xIndex));
                final TextView lblRptValue = (TextView) view1.findViewById(R.id.tv_value);
                lblRptValue.setText(value + "");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        p.setColor(getResources().getColor(R.color.main_color));
        lineChart.setPaint(p, 7);
        lineChart.setNoDataTextDescription(getString(R.string.rpt_desc_no_data));
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.white));

        // An empty data object stays in place until setLineData or setMuiltLineData replaces it
        // with a search result.
        lineChart.setData(new LineData(new String[]{}));
        lineChart.invalidate();
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f); // set the size of the legend forms/shapes
        l.setTextColor(Color.RED);
        l.setYEntrySpace(110);
        lineChart.animateX(2500);
    }

    private void initBarChart(String key) {
        // Unlike pie and line pages, bar pages keep the list view visible. hideAllView never
        // changes bar chart visibility.
        if (!viewList.containsKey(key)) return;
        View chartView = viewList.get(key);
        BarChart chart = (BarChart) chartView.findViewById(R.id.chart_bar);
        barChartMap.put(key, chart);
        chart.setDrawBarShadow(true);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextSize(60.0f);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8);
    }

    private void initPieChart(final String key) {
        if (!viewList.containsKey(key)) return;
        View chartView = viewList.get(key);
        View view = chartView;
        // The list view is hidden. The pie starts empty through setPieData with empty lists, which
        // clears the legend rows and shows the no-data center text.
        view.findViewById(R.id.plv_report).setVisibility(View.GONE);
        PieChart chart = (PieChart) view.findViewById(R.id.chart_pie);
        pieChartMap.put(key, chart);
        chart.setDrawHoleEnabled(true);
        chart.setDrawSliceText(false);
        chart.setUsePercentValues(true);
        chart.getLegendRenderer().getLabelPaint().setColor(getResources().getColor(R.color.main_color));
        chart.setDescription("");

        chart.setDrawCenterText(true);
        chart.setCenterTextColor(getResources().getColor(R.color.main_color));

        chart.setHoleColor(getResources().getColor(R.color.white));
        chart.setHoleRadius(40.0f);
        chart.setPadding(10, 10, 10, 10);
        chart.setRotationEnabled(true);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        setPieData(key, xVals, yVals1);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setEnabled(false);
    }

    /**
     * Rebuilds the page's legend rows and pie from parallel lists. xVals.get(i) labels slice i of
     * yVals1, and both the slice and its legend row take colors.get(i).
     */
    protected void setPieData(final String key, final ArrayList<String> xVals, final ArrayList<Entry> yVals1) {
        hideProgress();
        View view = viewList.get(key);
        final LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_pie_list);
        view.findViewById(R.id.ll_line_date).setVisibility(View.GONE);
        view.findViewById(R.id.sv_pie_date).setVisibility(View.VISIBLE);
        ll_list.removeAllViews();

        // Legend rows are built before the chart lookup, so they appear even for a page with no
        // registered pie chart.
        for (int i = 0; i < xVals.size(); i++) {
            LinearLayout linearLayout = getPieDataLinearLayout(key, xVals.get(i), colors.get(i), i);
            ll_list.addView(linearLayout);
        }
        if (!pieChartMap.containsKey(key)) return;
        final PieChart chart = pieChartMap.get(key);

        if (yVals1.size() == 0) {
            chart.setCenterText(getText(R.string.rpt_desc_no_data).toString());
        }
        PieDataSet dataSet2 = new PieDataSet(yVals1, "");
        dataSet2.setDrawValues(false);
        PieData data2 = new PieData(xVals, dataSet2);
        data2.setValueTextColor(getResources().getColor(R.color.white));
        chart.setData(data2);
        chart.invalidate();
        dataSet2.setColors(colors);
        completeRefresh();
        // The center text is reset on each refresh: the no-data text for an empty set, otherwise
        // blank until a slice is picked.
        chart.setCenterText(yVals1.size() == 0 ? getText(R.string.rpt_desc_no_data).toString() : "");
        // Picking a slice shows its x label in the center, and clearing the selection blanks it.
        // Because xVals is captured here, the labels match this refresh's data.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                int xIndex = entry.getXIndex();
                chart.setCenterText(xVals.get(xIndex));
            }

            @Override
            public void onNothingSelected() {
                chart.setCenterText("");
            }
        });
    }

    /**
     * Each legend row is a 20dp color square followed by a right-aligned label. The row is tagged
     * with the page key, so a click finds that page's chart and highlights slice index in data set
     * 0.
     */
    private LinearLayout getPieDataLinearLayout(final String key, final String label, int color, final int index) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setTag(key);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int dp20 = SystemTools.dip2px(this, 20);
        View view = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp20, dp20);
        LinearLayout.LayoutParams layoutParamswrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamswrap.setMargins(0, 10, 0, 10);
        linearLayout.setLayoutParams(layoutParamswrap);
        view.setBackgroundColor(color);
        view.setLayoutParams(layoutParams);
        linearLayout.addView(view);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParamswrap);
        textView.setGravity(Gravity.RIGHT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTextColor(getResources().getColor(R.color.main_color));
        textView.setText(label);
        linearLayout.addView(textView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChart chart = pieChartMap.get(v.getTag().toString());
                chart.setCenterText(label);
                chart.highlightTouch(new Highlight(index, 0));
                chart.invalidate();
            }
        });
        return linearLayout;
    }

    /**
     * Draws one line for a page, where item i becomes point (i, getYValue()) labelled getXValue().
     * The first item's values fill the label and value fields, and the paging is stored in pageMap
     * for switchPage.
     */
    public void setLineData(final List<IChart> data, Condition condition, int page, int maxPage) {
        pagerView.setPage(page, maxPage);
        pageMap.put(condition.getImei(), new Integer[] { maxPage, page });
        hideProgress();
        String key = condition.getImei();
        View view = viewList.get(key);
        // Marks the page's view as loaded. The date row shows only when data is non-empty, and the
        // pie list is hidden.
        view.setTag(R.id.tag_inited_view, true);
        boolean hasData = data.size() > 0;
        view.findViewById(R.id.ll_line_date).setVisibility(hasData ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.sv_pie_date).setVisibility(View.GONE);
        if (!lineChartMap.containsKey(key)) return;
        final ArrayList<String> xVals = new ArrayList<String>();
        final ArrayList<Entry> yVals = new ArrayList<Entry>();
        int i = 0;
        // map is new on each call, so lineDataMap's entry for the IMEI is always replaced by a
        // single list. Its key joins getFromTime().getTime() and the last item's endValue(): 1000
        // and "x" give "1000,x", and empty data gives "".
        Map<String, List<IChart>> map = new HashMap<String, List<IChart>>();
        String lastKey = "";
        if (data.size() > 0) {
            lastKey = condition.getFromTime().getTime() + "," + data.get(data.size() - 1).endValue();
        }
        if (!map.containsKey(lastKey)) {
            map.put(lastKey, data);
            lineDataMap.put(key, map);
        }

        for (IChart item : data) {
            if (i == 0) {
                final TextView lblRptLabel = (TextView) view.findViewById(R.id.tv_label);
                lblRptLabel.setText(item.getXValue());
                final TextView lblRptValue = (TextView) view.findViewById(R.id.tv_value);
                lblRptValue.setText(item.getYValue() + "");
            }
            xVals.add(item.getXValue());
            yVals.add(new Entry(item.getYValue(), i));
            i++;
        }

        final LineChart lineChart = lineChartMap.get(key);
        // The old data is cleared before the new set is built. setFillColor and setHighLightColor
        // are each called twice below, and the later calls win, giving a holo blue fill and a
        // black highlight.
        lineChart.clear();
        LineDataSet lineDataSet = new LineDataSet(yVals, getLineChartLabel());
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.main_color));
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCubic(false);
        lineDataSet.setFillColor(getResources().getColor(R.color.red));
        lineDataSet.setColor(ColorTemplate.getHoloBlue());
        lineDataSet.setCircleColor(ColorTemplate.getHoloBlue());
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleSize(0f);
        lineDataSet.setFillAlpha(65);
        lineDataSet.setFillColor(ColorTemplate.getHoloBlue());
        lineDataSet.setValueTextSize(.0f);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.black));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet); // add the datasets
        // create a data object with the datasets
        LineData lineData = new LineData(xVals, dataSets);

        // set data
        lineChart.animateX(2000);
        lineChart.animateY(2000);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setData(lineData);
    }

    /**
     * Draws one line per name for a page. Each IMChart item supplies one x label and, through
     * getValueArr, its j-th y value to line j. So every item needs at least names.length values,
     * and line j uses colors.get(j).
     */
    public void setMuiltLineData(final List<IMChart> data, Condition condition, int page, int maxPage, final String[] names) {
        pagerView.setPage(page, maxPage);
        pageMap.put(condition.getImei(), new Integer[] { maxPage, page });
        hideProgress();
        String key = condition.getImei();
        View view = viewList.get(key);
        view.setTag(R.id.tag_inited_view, true);
        view.findViewById(R.id.sv_pie_date).setVisibility(View.GONE);
        if (!lineChartMap.containsKey(key)) return;
        final ArrayList<String> xVals = new ArrayList<String>();
        final ArrayList<Entry> yVals = new ArrayList<Entry>();
        int i = 0;
        for (IChart item : data) {
            if (i == 0) {
                final TextView lblRptLabel = (TextView) view.findViewById(R.id.tv_label);
                lblRptLabel.setText(item.getXValue());
                final TextView lblRptValue = (TextView) view.findViewById(R.id.tv_value);
                lblRptValue.setText(item.getYValue() + "");
            }
            xVals.add(item.getXValue());
            yVals.add(new Entry(item.getYValue(), i));
            i++;
        }

        final LineChart lineChart = lineChartMap.get(key);
        lineChart.clear();
        // Asks the view four levels up, and through it its ancestors, not to intercept touch
        // events, so drags and pinches stay with the chart.
        lineChart.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        for (int j = 0; j < names.length; j++) {
            ArrayList<Entry> valueSet = getValueArr(j, data);
            final LineDataSet lineDataSet = new LineDataSet(valueSet, names[j]);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawCubic(false);
            int color = colors.get(j);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setLineWidth(5f);
            lineDataSet.setCircleSize(5f);
            lineDataSet.setFillAlpha(30);
            lineDataSet.setFillColor(getResources().getColor(R.color.transparent));
            lineDataSet.setValueTextSize(10.0f);
            dataSets.add(lineDataSet); // add the datasets
        }
        // create a data object with the datasets
        LineData lineData = new LineData(xVals, dataSets);

        // set data
        lineChart.animateX(2000);
        lineChart.animateY(2000);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setData(lineData);
    }

    /**
     * Gathers the n-th value of every item, in order. For example, items [1,2], [3,4] and [5,6]
     * with n = 1 give entries 2, 4 and 6 at x 0, 1 and 2.
     */
    private ArrayList<Entry> getValueArr(int n, List<IMChart> data) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        int i = 0;
        for (IMChart item : data) {
            float value = item.getYValues()[n];
            yVals.add(new Entry(value, i));
            i++;
        }
        return yVals;
    }

    /**
     * Applies a mode's visibility: the pager and line charts show only in the three line modes,
     * and pie charts only in VIEWMODE_PIE. Bar charts are left as they are, and report type 159
     * hides the pager in every mode.
     */
    protected void hideAllView(int mode) {
        pagerView.setVisibility((mode == VIEWMODE_LINE || VIEWMODE_LINE_SENSOR == mode || mode == VIEWMODE_LINE_TIRE) ? View.VISIBLE : View.GONE);
        if (getReportType() == 159){
            pagerView.setVisibility(View.GONE);
        }
        final Set<Map.Entry<String, LineChart>> lineSet = lineChartMap.entrySet();
        final Iterator<Map.Entry<String, LineChart>> iterator = lineSet.iterator();

        final Set<Map.Entry<String, PieChart>> pieSet = pieChartMap.entrySet();
        final Iterator<Map.Entry<String, PieChart>> pieIterator = pieSet.iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().setVisibility((mode == VIEWMODE_LINE || VIEWMODE_LINE_SENSOR == mode || mode == VIEWMODE_LINE_TIRE) ? View.VISIBLE : View.GONE);
        }
        while (pieIterator.hasNext()) {
            pieIterator.next().getValue().setVisibility((mode == VIEWMODE_PIE) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler sees the click first. Then ids matching the list, pie or line drawables
        // switch visibility without changing currentViewMode, so a later initViewPager still
        // builds charts for the subclass's mode.
        super.onClick(v);
        final int id = v.getId();
        if (id == R.drawable.list) {
            hideAllView(VIEWMODE_LIST);
        } else if (id == R.drawable.pie) {
            hideAllView(VIEWMODE_PIE);
        } else if (id == R.drawable.line) {
            hideAllView(VIEWMODE_LINE);
        }
    }

    @Override
    public void onClickCloseButton() {
        // The chart maps are emptied before the pages are built again; the search that builds
        // them (autoRefresh) fills the new charts.
        pieChartMap.clear();
        lineChartMap.clear();
        super.onClickCloseButton();
    }

}
