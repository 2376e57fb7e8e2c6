/*
 * Runs a route search between two points picked by the user. SearchRouteMainFragment holds the
 * start and end POIs; tapping one of its address buttons opens SearchAddressPointFragment, whose
 * searches are driven by the text box, and a picked POI is stored back as start or end. The right
 * button or a travel-mode icon calls drawRoute, which asks the map's IMapRouteController for
 * plans; routeLintener then builds one pager page per plan and shows the map. switchFragment is
 * the single place that picks the visible screen and records it in selectIndex, which both Back
 * and the left button read to step backwards.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.fragment.search.SearchAddressPointFragment;
import com.bratara.ms03_sdk.ui.fragment.search.SearchRouteDetailFragment;
import com.bratara.ms03_sdk.ui.fragment.search.SearchRouteMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * All four fragments share the R.id.fl_content container and keep the same instances for the
 * activity's lifetime; only their hidden/shown state changes after initMap adds them.
 */
public class SearchRouteActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Screen indices passed to switchFragment and stored in selectIndex; they are separate from
     * the travel-mode values kept in planIndex.
     */
    private final int FRAGMENT_TYPE_MAIN = 0;
    private final int FRAGMENT_TYPE_MAP = 1;
    private final int FRAGMENT_TYPE_POI = 2;
    private final int FRAGMENT_TYPE_PLAN = 3;
    private int selectIndex = FRAGMENT_TYPE_MAIN;

    /**
     * Travel mode passed to searchRoute: switchPlan sets 0 for the bus icon, 1 for drive and 2 for
     * walk, so a search made before any icon is tapped uses the bus value 0.
     */
    private int planIndex = 0;
    // 0: start address button, otherwise: end address button
    private int selectAddressBtn = 0;

    private DefineProgressDialog defineProgressDialog;
    private EditText etPoiAddress;
    private ImageView ivPlanWalk, ivPlanBus, ivPlanDrive;
    private ImageView ivLeft, ivRight;
    private LinearLayout llPlan;
    private ViewPager vpPlans;
    private BaseMapFragment baseMapFragment;
    /**
     * Null until the map fragment reports onAfterLoadedMap; drawRoute fetches it from the map
     * fragment itself if that callback has not come yet.
     */
    private IMapRouteController mapRouteController;

    private SearchRouteDetailFragment searchRouteDetailFragment = new SearchRouteDetailFragment();
    private SearchRouteMainFragment searchRouteMainFragment = new SearchRouteMainFragment(new SearchRouteMainFragment.Listeners() {
        @Override
        public void clickChooseAddressButton(int addressButton) {
            // Remembered so the picker's callback knows whether to set the start or the end POI.
            selectAddressBtn = addressButton;
            try {
                switchFragment(FRAGMENT_TYPE_POI);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hides the map in its own transaction, so it is hidden even when switchFragment
            // throws before committing.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(baseMapFragment);
            fragmentTransaction.commit();
        }
    });
    private SearchAddressPointFragment searchAddressPointFragment = new SearchAddressPointFragment(new SearchAddressPointFragment.AddressPointListeners() {
        @Override
        public void chooseNewAddressPoint(PoiInfo poiInfo) {
            // A value of 0 stores the POI as the start; any other value stores it as the end.
            if (selectAddressBtn == 0) {
                searchRouteMainFragment.setFromAddress(poiInfo);
            } else {
                searchRouteMainFragment.setToAddress(poiInfo);
            }
            try {
                // Returns to the main screen; any exception here is swallowed without logging.
                switchFragment(FRAGMENT_TYPE_MAIN);
            } catch (Exception e) {
            }
        }
    });
    private IMapRouteController.RouteLintener routeLintener = new IMapRouteController.RouteLintener() {
        @Override
        public void getRouteNode(List<PlanInfo> planList) {
            // Dismiss the dialog before the null check, so it is also dismissed when no plan comes
            // back.
            defineProgressDialog.dismiss();
            if (planList == null) {
                MessageTools.showToastTextShort(R.string.rpt_desc_no_data, SearchRouteActivity.this);
                return;
            }
            // One page per plan, in list order, so pager position i matches plan i, which
            // onPageSelected passes to showRouteLine.
            List<View> listViews = new ArrayList<>();
            for (final PlanInfo planInfo : planList) {
                View view = View.inflate(SearchRouteActivity.this, R.layout.viewpager_item_route_plan, null);
                TextView tvTitlePlan = (TextView) view.findViewById(R.id.tv_title_plan);
                TextView tvDurationAndDistance = (TextView) view.findViewById(R.id.tv_durtion_and_distance);
                // The plan title is shown only when the search used mode 0 (bus); drive and walk
                // pages show just duration and distance.
                if (planIndex == 0) {
                    tvTitlePlan.setVisibility(View.VISIBLE);
                } else {
                    tvTitlePlan.setVisibility(View.GONE);
                }
                tvTitlePlan.setText(planInfo.getPlanTitle());
                // Time is divided by 60 and distance by 1000.0 before formatting; a plan with time
                // 1800 and distance 12500 gives 30 and 12.5, formatted with 2 and 1 as the second
                // argument.
                tvDurationAndDistance.setText(FormatTools.getUnitString(planInfo.getTime() / 60, 2) + " | " + FormatTools.getUnitString(planInfo.getDistance() / 1000.0, 1));
                // The tag carries the plan, so the click handler reads it from the clicked view
                // rather than from the loop variable.
                view.setTag(planInfo);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            switchFragment(FRAGMENT_TYPE_PLAN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PlanInfo planInfo = (PlanInfo) v.getTag();
                        // Step labels use the names of the start and end POIs currently held by
                        // the main fragment.
                        searchRouteDetailFragment.drawRouteStep(planInfo.getInstructions(), searchRouteMainFragment.getStartPoi().getName(), searchRouteMainFragment.getEndPoi().getName());
                    }
                });
                listViews.add(view);
            }
            // A new adapter replaces any pages from the previous search.
            MyPagerAdapter mAdapter = new MyPagerAdapter(SearchRouteActivity.this, listViews);
            vpPlans.setAdapter(mAdapter);
            try {
                // Shows the map with the plan pager once the pages are in place.
                switchFragment(FRAGMENT_TYPE_MAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 切换地址编辑和地址选择
     *
     * @param addressEdited true:表示编辑地址，false:表示选择地址
     */
    private void switchEditPoiSuggest(boolean addressEdited) {
        // In edit mode the plan-mode bar is hidden and the right button becomes INVISIBLE, keeping
        // its space in the layout, rather than GONE.
        etPoiAddress.setVisibility(addressEdited ? View.VISIBLE : View.GONE);
        ivRight.setVisibility(addressEdited ? View.INVISIBLE : View.VISIBLE);
        llPlan.setVisibility(addressEdited ? View.GONE : View.VISIBLE);
    }

    /**
     * 切换界面
     */
    private void switchFragment(int index) throws Exception {
        // Every fragment is hidden first, so after commit only the one chosen below is shown.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(baseMapFragment).hide(searchAddressPointFragment).hide(searchRouteMainFragment).hide(searchRouteDetailFragment);
        if (index == FRAGMENT_TYPE_MAIN) {
            switchEditPoiSuggest(false);
            fragmentTransaction.show(searchRouteMainFragment);
            vpPlans.setVisibility(View.GONE);
        } else if (index == FRAGMENT_TYPE_MAP) {
            switchEditPoiSuggest(false);
            fragmentTransaction.show(baseMapFragment);
            vpPlans.setVisibility(View.VISIBLE);
        } else if (index == FRAGMENT_TYPE_PLAN) {
            switchEditPoiSuggest(false);
            vpPlans.setVisibility(View.GONE);
            fragmentTransaction.show(searchRouteDetailFragment);
        } else if (index == FRAGMENT_TYPE_POI) {
            // Clearing the text triggers the TextWatcher, which passes the now empty key to
            // searchPoiByKey.
            etPoiAddress.setText("");
            switchEditPoiSuggest(true);
            fragmentTransaction.show(searchAddressPointFragment);
        }
        fragmentTransaction.commit();
        // Set only after commit, so if a step above throws, selectIndex keeps the previous screen.
        selectIndex = index;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before setContentView, so this runs first, even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_route);
        defineProgressDialog = new DefineProgressDialog(this, getString(R.string.search_route));
        // Runs after setContentView because it looks up views by id.
        initAllComponets();
    }

    /**
     * 初始化
     */
    private void initAllComponets() {
        vpPlans = (ViewPager) findViewById(R.id.vp_plans);
        vpPlans.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Draws the route line of the plan whose page is now selected.
                mapRouteController.showRouteLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ivPlanBus = (ImageView) findViewById(R.id.iv_plan_bus);
        ivPlanDrive = (ImageView) findViewById(R.id.iv_plan_drive);
        ivPlanWalk = (ImageView) findViewById(R.id.iv_plan_walk);
        ivPlanBus.setOnClickListener(this);
        ivPlanDrive.setOnClickListener(this);
        ivPlanWalk.setOnClickListener(this);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        llPlan = (LinearLayout) findViewById(R.id.ll_plan);
        etPoiAddress = (EditText) findViewById(R.id.et_poi_suggestion);
        ivRight.setOnClickListener(this);
        // The map and fragments are added before the text watcher is attached, so
        // searchAddressPointFragment is already in the container when the user types.
        initMap();
        etPoiAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every edit sends the whole current text as a new search to the picker.
                searchAddressPointFragment.searchPoiByKey(key);
            }
        });
    }

    private void initMap() {
        // Map type 2 selects the Baidu fragment and 1 the Google fragment.
        if (SystemTools.getMapType(this) == 2) {
            baseMapFragment = new BaiduMapFragment();
        } else if (SystemTools.getMapType(this) == 1) {
            baseMapFragment = new GoogleMapFragment();
        }
        baseMapFragment.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                // Hands the loaded map's route controller to the picker as well.
                mapRouteController = baseMapFragment.getMapRouteController();
                searchAddressPointFragment.setMapRouteController(mapRouteController);
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Removes fragments left under these tags, such as those restored when the activity is
        // recreated, so the fresh instances are not added alongside old ones.
        for (String tag : new String[]{"map", "main", "poi", "detail"}) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
            if (old != null) {
                fragmentTransaction.remove(old);
            }
        }
        fragmentTransaction.add(R.id.fl_content, baseMapFragment, "map");
        fragmentTransaction.add(R.id.fl_content, searchRouteMainFragment, "main");
        fragmentTransaction.add(R.id.fl_content, searchAddressPointFragment, "poi");
        fragmentTransaction.add(R.id.fl_content, searchRouteDetailFragment, "detail");
        // At start the map and main fragments stay shown, and selectIndex is still
        // FRAGMENT_TYPE_MAIN.
        fragmentTransaction.hide(searchAddressPointFragment).hide(searchRouteDetailFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            drawRoute();
        } else if (v.getId() == R.id.iv_left) {
            try {
                // Same backward steps as the Back key: plan steps go to the map, any other
                // non-main screen goes to main, and main closes the activity.
                if (selectIndex == FRAGMENT_TYPE_PLAN) {
                    switchFragment(FRAGMENT_TYPE_MAP);
                } else if (selectIndex != FRAGMENT_TYPE_MAIN) {
                    switchFragment(FRAGMENT_TYPE_MAIN);
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_plan_bus || v.getId() == R.id.iv_plan_drive || v.getId() == R.id.iv_plan_walk) {
            try {
                switchPlan(v.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /***
     * 根据传入的方案类型进行重新绘制
     */
    private void switchPlan(int plan) throws Exception {
        // Clears the highlight on all three mode icons before highlighting the tapped one.
        ivPlanWalk.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivPlanBus.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivPlanDrive.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (plan == R.id.iv_plan_walk) {
            planIndex = 2;
            ivPlanWalk.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
        } else if (plan == R.id.iv_plan_bus) {
            ivPlanBus.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
            planIndex = 0;
        } else if (plan == R.id.iv_plan_drive) {
            ivPlanDrive.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_white));
            planIndex = 1;
        }
        // Searches again at once with the newly chosen mode.
        drawRoute();
    }

    /**
     * 绘制路径
     */
    private void drawRoute() {
        if (mapRouteController == null) {
            mapRouteController = baseMapFragment.getMapRouteController();
        }
        PoiInfo poiStart = searchRouteMainFragment.getStartPoi();
        PoiInfo poiEnd = searchRouteMainFragment.getEndPoi();
        // Nothing is searched until both the start and the end POI are set.
        if (poiStart == null || poiEnd == null) {
            return;
        }
        // Shown here and dismissed in routeLintener when the plans arrive.
        defineProgressDialog.show();
        mapRouteController.searchRoute(poiStart, poiEnd, planIndex, routeLintener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes from a plan's steps to the map, otherwise returns to main, or closes the
        // activity when main is already showing. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectIndex == FRAGMENT_TYPE_MAIN) {
                finish();
            } else {
                try {
                    switchFragment(selectIndex == FRAGMENT_TYPE_PLAN ? FRAGMENT_TYPE_MAP : FRAGMENT_TYPE_MAIN);
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * The pages are the views built in routeLintener; each view is its own key, so
     * isViewFromObject is an identity check.
     */
    class MyPagerAdapter extends PagerAdapter {
        private Context context;
        private List<View> viewList = new ArrayList<>();

        public MyPagerAdapter(Context context, List<View> viewList) {
            this.context = context;
            this.viewList = viewList;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page's view when the pager no longer needs it.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
