/*
 * Driving risk profile screen with a four-page ViewPager of chart fragments (data source line,
 * score line, event pie, event bar), matching header icons, and a right-hand drawer that holds a
 * device selector. Choosing a page or icon sets currentIndex, and search sends the selector's
 * condition to the Mobileye endpoint for that index. Each callback hides the progress, parses a
 * ReportInfo and feeds its chart fragment. The first search runs when the selector finishes
 * loading devices, and later ones run on page changes and when the selector's close button is
 * pressed.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.data.Entry;
import com.bratara.meisdk.api.RestfulWCFServiceMobileye;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EventStatistics;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.MobileyeColumnChartData;
import com.bratara.meisdk.model.MobileyeLineChartData;
import com.bratara.meisdk.model.MobileyeSourceData;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.fragment.report.moblieye.DrvingRiskDataSourceLineFragment;
import com.bratara.ms03_sdk.ui.fragment.report.moblieye.DrvingRiskEventBarChartFragment;
import com.bratara.ms03_sdk.ui.fragment.report.moblieye.DrvingRiskEventChartFragment;
import com.bratara.ms03_sdk.ui.fragment.report.moblieye.DrvingRiskScoreLineChartFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public class DrvingRiskProfileActivity extends MS03BaseFragmentActivity implements BaseDeviceSelectorFragment.DeviceListListener {
    /**
     * Created in initDeviceSelectorFragment. Its getCondition supplies the IMEIs and filters for
     * every search.
     */
    protected DeviceSelectorForReportFragment deviceSelector;
    private ViewPager vpChart;
    private DrawerLayout dlReport;
    /**
     * 视图Tab切换适配器
     */
    private TabFragmentViewPagerAdapter tabFragmentViewPagerAdapter;
    private ImageView ivRiskColumn;
    private ImageView ivRiskLine;
    private ImageView ivRiskPie;
    private ImageView ivRiskLineSource;

    /**
     * These start as new instances, and the pager adapter may later swap them for the instances
     * the FragmentManager actually shows.
     */
    private DrvingRiskScoreLineChartFragment drvingRiskScoreLineChartFragment=new DrvingRiskScoreLineChartFragment();
    private DrvingRiskDataSourceLineFragment drvingRiskLineSorceFragment=new DrvingRiskDataSourceLineFragment();
    private DrvingRiskEventChartFragment drvingRiskEventChartFragment=new DrvingRiskEventChartFragment();
    private DrvingRiskEventBarChartFragment drvingRiskEventBarChartFragment=new DrvingRiskEventBarChartFragment();
    private RestfulWCFServiceMobileye serviceMobileye=new RestfulWCFServiceMobileye();

    /**
     * List order fixes page positions 0 to 3. The index branches in search, switchChart,
     * onPageSelected and instantiateItem all assume this order.
     */
    private List<Fragment> fragments=new ArrayList<Fragment>(){
        {
            add(drvingRiskLineSorceFragment);
            add(drvingRiskScoreLineChartFragment);
            add(drvingRiskEventChartFragment);
            add(drvingRiskEventBarChartFragment);
        }
    };

    @Override
    public void onItemChangeCheckState(String[] allCheckedItemsIdCode, String checkedDeviceId, boolean isChecked) {

    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // A single menu item toggles the right-hand device drawer open or closed.
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.ico_selcet_device, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dlReport.isDrawerOpen(Gravity.RIGHT)) {
                        dlReport.openDrawer(Gravity.RIGHT);
                    } else {
                        dlReport.closeDrawer(Gravity.RIGHT);
                    }
                }
            }));
        }};
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent(false);
        vpChart=(ViewPager)findViewById(R.id.vp_chart);
        vpChart.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before any search has run, currentCondition is null, so the selector's condition
                // is used instead.
                currentIndex=position;
                if(currentCondition==null){
                    currentCondition=deviceSelector.getCondition();
                }
                search(currentCondition);
                // Position 0 and any unlisted position map to the data-source icon.
                int res=R.id.iv_risk_line_source;
                if(position==1){
                    res=R.id.iv_risk_line;
                }else if(position==2){
                    res=R.id.iv_risk_pie;
                }else if(position==3){
                    res=R.id.iv_risk_column;
                }
                try {
                    switchChart(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dlReport = (DrawerLayout) findViewById(R.id.dl_report);
        // Locked closed, the drawer cannot be swiped open by the user, but openDrawer from the
        // menu item still opens it.
        dlReport.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabFragmentViewPagerAdapter=new TabFragmentViewPagerAdapter();
        vpChart.setAdapter(tabFragmentViewPagerAdapter);

        // The selector's onFinishedLoadDeviceList callback triggers the first search.
        initDeviceSelectorFragment();
        ivRiskColumn=(ImageView)findViewById(R.id.iv_risk_column);
        ivRiskLine=(ImageView)findViewById(R.id.iv_risk_line);
        ivRiskPie=(ImageView)findViewById(R.id.iv_risk_pie);
        ivRiskLineSource=(ImageView)findViewById(R.id.iv_risk_line_source);
        // The activity is the listener for all four icons, and onClick sends their clicks to
        // switchChart.
        ivRiskColumn.setOnClickListener(this);
        ivRiskLine.setOnClickListener(this);
        ivRiskLineSource.setOnClickListener(this);
        ivRiskPie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        // Only the four chart icons switch charts, and every other id is left to the superclass.
        if(id==R.id.iv_risk_column||id==R.id.iv_risk_line||id==R.id.iv_risk_pie||id==R.id.iv_risk_line_source){
            try {
                switchChart(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clears all four icon backgrounds, underlines the chosen one, sets currentIndex and moves the
     * pager. An id outside the four resets to index 0 with no icon underlined. Moving to a
     * different page fires onPageSelected, which runs a search.
     */
    private void switchChart(int id) throws Exception {
        ivRiskColumn.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivRiskLine.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivRiskPie.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivRiskLineSource.setBackgroundColor(getResources().getColor(R.color.transparent));

        currentIndex=0;
        if (id == R.id.iv_risk_column) {
            currentIndex=3;
            ivRiskColumn.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
        } else if (id == R.id.iv_risk_pie) {
            currentIndex=2;
            ivRiskPie.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
        } else if (id == R.id.iv_risk_line) {
            currentIndex=1;
            ivRiskLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
        } else if (id == R.id.iv_risk_line_source) {
            currentIndex=0;
            ivRiskLineSource.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
        }
        vpChart.setCurrentItem(currentIndex);
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }

    private void initDeviceSelectorFragment() {
        deviceSelector = new DeviceSelectorForReportFragment(18, false,true);
        deviceSelector.setDeviceListListner(this);

        FragmentTransaction deviceSelectorFt = getSupportFragmentManager().beginTransaction();
        // Replace puts this selector in place of anything already in the drawer container.
        deviceSelectorFt.replace(R.id.fl_right_device_selector, deviceSelector);
        deviceSelectorFt.commit();
    }

    @Override
    public void onClickTrackerItem(TrackerInfo trackerInfo) {

    }

    /**
     * If no device is chosen, a toast asks for one and the method returns before search, which is
     * what closes the drawer, so the drawer stays open.
     */
    @Override
    public void onClickCloseButton() {
        currentCondition=deviceSelector.getCondition();
        if (currentCondition.getImeiArray().length == 0) {
            MessageTools.showToastTextShort(R.string.system_tips_please_choose_devices, getBaseContext());
            return;
        }
        search(currentCondition);
    }

    @Override
    public void onFinishedLoadDeviceList() {
        search(deviceSelector.getCondition());
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_drving_risk_profile;
    }

    @Override
    protected int getTitleResource() {
        return R.string.driving_profile_chart_title;
    }

    private Condition currentCondition;
    /**
     * Page index from 0 to 3 that picks both the endpoint in search and the highlighted icon.
     */
    private int currentIndex = 0;

    /**
     * Does nothing when the condition has no IMEIs. Otherwise it shows progress, clones the
     * condition into currentCondition, sets the account, time zone and first IMEI on the passed
     * object, calls the endpoint for currentIndex, and closes the drawer.
     */
    private void search(Condition deviceCondition) {
        if(deviceCondition.getImeiArray().length==0){
            return;
        }
        showProgress();
        try {
            // If clone throws, currentCondition keeps its earlier value.
            currentCondition=deviceCondition.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceCondition.setSecurityAccount(MS03Application.getSecurityAccount());
        String[]imeis=deviceCondition.getImeiArray();
        // The offset is given in minutes, so UTC+8 gives 28800000 / 60000 = 480.
        deviceCondition.setTimeZone(TimeZone.getDefault().getRawOffset()/60000);
        // Only the first selected IMEI is queried. With ["A", "B"] only "A" is sent.
        deviceCondition.setImei(imeis[0]);
        if (currentIndex == 0) {/*行驶行为数据源*/
            serviceMobileye.getDrivingSourceData(deviceCondition, callbackListenerForSourceData);
        }else if(currentIndex==1){/*行驶行为*/
            serviceMobileye.getDrivingBehaviorLineData(deviceCondition, callbackListenerForGetDrivingBehaviorLineData);
        }else if(currentIndex==2){/*行驶事件分析*/
            serviceMobileye.getMobileyePieData(deviceCondition,callbackListenerForGetMobileyePieData);
        }else if(currentIndex==3){/*各事件次数*/
            serviceMobileye.getMobileyeColumnData(deviceCondition,callbackMobileyeColumnData);
        }
        // This runs even when the drawer is already closed, after a page change for example.
        dlReport.closeDrawer(Gravity.RIGHT);
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    /**
     * Progress is hidden before parsing, so a JSONException thrown by the parser does not leave
     * the spinner showing.
     */
    private HTTPRemote.CallbackListener callbackListenerForSourceData=new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String jsonString) throws JSONException {
            hideProgress();
            ReportInfo<MobileyeSourceData> reportInfo= JsonTools.parseReportInfo(jsonString,MobileyeSourceData.class);
            // When the state is false, the chart keeps whatever it showed before.
            if(reportInfo.isState()){
                try {
                    drvingRiskLineSorceFragment.setLineData(reportInfo.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
        }
    };
    private HTTPRemote.CallbackListener callbackListenerForGetDrivingBehaviorLineData =new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String jsonString) throws JSONException {
            hideProgress();
            // Line data uses the header values, together with the page count and current page that
            // the score fragment needs for paging.
            ReportInfo<MobileyeLineChartData> reportInfo= JsonTools.parseReportInfo(jsonString,MobileyeLineChartData.class);
            if(reportInfo.isState()){
                try {
                    // The page count is totalCount / pageSize rounded up, so 45
                    // records at 20 per page gives 3. A page size of 0 throws, which is caught
                    // below. The fragment gets its own clone of the condition.
                    drvingRiskScoreLineChartFragment.setLineData(reportInfo.getHeaderValuePlus(),currentCondition.clone(),(reportInfo.getTotalCount()+currentCondition.getPageSize()-1)/currentCondition.getPageSize(),
                            reportInfo.getCurrentPage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
        }
    };
    private HTTPRemote.CallbackListener callbackMobileyeColumnData=new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String jsonString) throws JSONException {
            hideProgress();
            ReportInfo<MobileyeColumnChartData> reportInfo=JsonTools.parseReportInfo(jsonString,MobileyeColumnChartData.class);
            if(reportInfo.isState()){
                try {
                    // The bar chart takes the header values of the response, not its value list.
                    drvingRiskEventBarChartFragment.setBarData(reportInfo.getHeaderValuePlus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
        }
    };

    private HTTPRemote.CallbackListener callbackListenerForGetMobileyePieData=new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String jsonString) throws JSONException {
            hideProgress();
            // Unlike the other callbacks, this one checks no state, and the whole body is in a try
            // block, so a parse error or a null list leaves the pie unchanged.
            try {
                ReportInfo<EventStatistics> reportInfo= JsonTools.parseReportInfo(jsonString, EventStatistics.class);
                List<EventStatistics>eventStatisticsList=reportInfo.getValue();
                ArrayList<String>xData=new ArrayList<>();
                ArrayList<Entry> entries=new ArrayList<Entry>();
                int pieIndex=0;
                // Each event becomes a label "name(percent)" and an Entry of its occurrence count
                // at the next x index. Two events with 3 and 5 occurrences give Entry(3, 0) and
                // Entry(5, 1).
                for (EventStatistics eventStatistics:eventStatisticsList) {
                    xData.add(eventStatistics.getEventName()+"("+eventStatistics.getPercent()+")");
                    entries.add(new Entry(eventStatistics.getEventTimes(),pieIndex));
                    pieIndex++;
                }
                drvingRiskEventChartFragment.setPieData(xData,entries);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
        }
    };

    /**
     * Pages come from the fragments list, and instantiated pages are written back to it and to the
     * fields, so the callbacks update the same instances the pager shows.
     */
    public class TabFragmentViewPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position, so the list supplies the first instances.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, super may return a fragment restored by the
            // FragmentManager rather than the field's instance. Writing it back keeps the
            // callbacks updating the fragment that is on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                drvingRiskLineSorceFragment = (DrvingRiskDataSourceLineFragment) fragment;
            } else if (position == 1) {
                drvingRiskScoreLineChartFragment = (DrvingRiskScoreLineChartFragment) fragment;
            } else if (position == 2) {
                drvingRiskEventChartFragment = (DrvingRiskEventChartFragment) fragment;
            } else if (position == 3) {
                drvingRiskEventBarChartFragment = (DrvingRiskEventBarChartFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
