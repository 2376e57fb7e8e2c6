/*
 * Fragment that pairs a drawer holding a device selector with a ViewPager of XListFragment pages,
 * one per selected device, and a scrollable row of tab labels above it. Closing the selector turns
 * its IMEI list into an ordered IMEI-to-name map and rebuilds the tabs and pages from it in
 * initViewPager. Selecting a page highlights its tab, scrolls the tab strip, puts that page's IMEI
 * on the shared condition and gives the page its first load. The fragments list, the tab views and
 * indexMap are kept parallel by index. Subclasses supply each page and the selector type, where 0
 * means no selector.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class XPagerWithSelectorFragment extends Fragment implements BaseDeviceSelectorFragment.DeviceListListener {
    private DrawerLayout dlReport;
    private ViewPager viewPagerReport;

    private HorizontalScrollView horizontalScrollViewGuide;
    private LinearLayout linearLayoutGuide;

    /**
     * Most tabs that split the screen width; with more devices each tab keeps a third of the width
     * and the strip scrolls.
     */
    private final int COUNT = 3; //最多显示条数

    /**
     * Pages in tab order; index i matches tab i in linearLayoutGuide and the IMEI indexMap.get(i).
     */
    private List<XListFragment> fragments = new ArrayList<>();

    private int screenWidth = 0;
    private View currentView;
    private int currentIndex = 0;
    private Map<Integer, String> indexMap = new HashMap<>();
    /**
     * Replaced by the selector's condition in initViewPager and changed in place by
     * onPageSelected, so every page is handed this same object.
     */
    private Condition currentCondtion = new Condition();
    private int selectorType = 0;
    protected BaseDeviceSelectorFragment deviceSelector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(com.bratara.ms03_sdk.R.layout.fragment_pager_with_selector, container, false);
        initAllComponent();
        return currentView;
    }

    private void initAllComponent() {
        dlReport = (DrawerLayout) currentView.findViewById(com.bratara.ms03_sdk.R.id.dl_container);
        screenWidth = SystemTools.getScreenWidth(getActivity());

        linearLayoutGuide = (LinearLayout) currentView.findViewById(R.id.ll_guide);
        horizontalScrollViewGuide = (HorizontalScrollView) currentView.findViewById(R.id.hsv_guide);

        viewPagerReport = (ViewPager) currentView.findViewById(com.bratara.ms03_sdk.R.id.vp_container);
        viewPagerReport.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                XListFragment currentFragment = fragments.get(position);
                String imei = indexMap.get(position);
                for (int i = 0; i < linearLayoutGuide.getChildCount(); i++) {
                    linearLayoutGuide.getChildAt(i).setBackgroundColor(Color.parseColor("#f1f1f1"));

                    if (position == i) {
                        linearLayoutGuide.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }


                // Example with 6 pages: moving from 3 to 4 passes the first test and scrolls the
                // strip right by one screen width; moving from 4 back to 2 fails it, and 6 - 2 = 4
                // > 3 scrolls it left.
                if (currentIndex < position && position > 2) {
                    horizontalScrollViewGuide.smoothScrollBy(screenWidth, 0);
                } else if (fragments.size() - position > 3) {
                    horizontalScrollViewGuide.smoothScrollBy(-screenWidth, 0);
                }

                currentIndex = position;

                currentCondtion.setImei(imei);
                // firstTimeToInitData searches only on a page's first selection, so revisiting a
                // page does not reload it.
                currentFragment.firstTimeToInitData(currentCondtion);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initDeviceSelectorFragment();
    }

    /**
     * Gives an empty Condition when there is no selector, as with type 0.
     */
    protected Condition getCondition(){
        if (deviceSelector != null)
            return deviceSelector.getCondition();
        else
            return new Condition();
    }

    private void initDeviceSelectorFragment(){
        selectorType = getDeviceSelectorType();
        // Type 0 locks the drawer closed and creates no selector, so onClickCloseButton never
        // rebuilds the pages.
        if (selectorType == 0) {
            dlReport.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }
        else if (selectorType == 1) {
            deviceSelector = new DeviceSelectorFragment();
        }
        else if (selectorType == 2) {
            deviceSelector = new DeviceSelectorForReportFragment(getDeviceSelectorType());
        }


        deviceSelector.setDeviceListListner(this);
        // The selector is added through the activity's fragment manager into the fl_selector
        // container.
        FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        beginTransaction.add(com.bratara.ms03_sdk.R.id.fl_selector, deviceSelector);
        beginTransaction.commit();
    }

    /**
     * 获取新的分页XListFragment
     *
     * @return
     */
    public abstract XListFragment getPageFragment();

    public abstract int getDeviceSelectorType();

    /**
     * 初始化Tab
     *
     * @param deviceList
     */
    private void initViewPager(Map<String, String> deviceList, Condition condition) {
        // Everything index-based is reset first, so the tabs, pages and indexMap start again from
        // index 0.
        currentIndex = 0;
        fragments.clear();
        indexMap.clear();
        int width = 0;
        int size = deviceList.size();

        linearLayoutGuide.removeAllViews();
        viewPagerReport.removeAllViews();

        linearLayoutGuide.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);

        if (size > 0) {
            // Tab width is screenWidth divided by the smaller of size and COUNT: at 1080 px, 5
            // devices give 360 px tabs and 2 devices give 540 px.
            if (size > COUNT) {
                width = screenWidth / COUNT;
            } else {
                width = screenWidth / size;
            }

            int i = 0;

            for (String key : deviceList.keySet()) {
                XListFragment xListFragment = getPageFragment();
                fragments.add(xListFragment);
                // Only the first page loads here, with the selector's condition; the others load
                // when onPageSelected first reaches them.
                if (fragments.size() == 1)
                    xListFragment.firstTimeToInitData(condition);

                TextView textGuideItem = getGuideItem(deviceList.get(key), width, i);
                indexMap.put(i, key);
                // Tabs after the first start grey; onPageSelected later turns the selected tab
                // white and the rest grey.
                if (i > 0)
                    textGuideItem.setBackgroundColor(Color.parseColor("#f1f1f1"));
                linearLayoutGuide.addView(textGuideItem);
                i++;
            }
        }



        // A new adapter over the rebuilt list is what makes the pager show the new pages.
        viewPagerReport.setAdapter(new XViewPagerAdapter(getChildFragmentManager()));

        currentCondtion = condition;
    }

    private TextView getGuideItem(String text, int width, int index){
        TextView tvGuideItem = new TextView(getActivity());
        tvGuideItem.setText(text);
        tvGuideItem.setTextSize(18);
        tvGuideItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tvGuideItem.setPadding(40, 10, 40, 10);
        tvGuideItem.setTextColor(getResources().getColor(com.bratara.ms03_sdk.R.color.main_color));
        tvGuideItem.setLayoutParams(new LinearLayout.LayoutParams(170, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvGuideItem.setSingleLine();
        // The tag holds the page index, which the click listener reads to switch pages.
        tvGuideItem.setTag(index);
        tvGuideItem.setLayoutParams(new LinearLayout.LayoutParams(width,  LinearLayout.LayoutParams.WRAP_CONTENT));
        tvGuideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int)(v.getTag());
                viewPagerReport.setCurrentItem(index);
            }
        });
        return tvGuideItem;
    }

    @Override
    public void onClickCloseButton() {
        dlReport.closeDrawer(Gravity.RIGHT);
        if (deviceSelector != null) {
            Condition condition = deviceSelector.getCondition();
            Map<String, String> deviceMap = new LinkedHashMap<>();
            String[] imeis = condition.getImeiArray();
            // The first IMEI with a TrackerInfo becomes the condition's single IMEI. Devices with no
            // TrackerInfo get no tab.
            for(int i =0; i< imeis.length; i++){
                String imei = imeis[i];

                // If no IMEI has a TrackerInfo, the condition keeps this first IMEI while the map
                // stays empty, so initViewPager hides the tab strip and builds no pages.
                if (i == 0)
                    condition.setImei(imei);

                TrackerInfo trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
                if (trackerInfo != null) {
                    if (deviceMap.isEmpty())
                        condition.setImei(imei);
                    deviceMap.put(imei, trackerInfo.getTrackerName());
                }
            }
            // deviceMap keeps insertion order, so tab and page order follow the selection order.
            initViewPager(deviceMap, condition);
        }
    }

    /**
     * Reads pages straight from fragments, so its count and items follow whatever initViewPager
     * last built.
     */
    class XViewPagerAdapter extends FragmentStatePagerAdapter {

        public XViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
