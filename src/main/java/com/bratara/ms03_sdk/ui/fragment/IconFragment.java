/*
 * Builds a grid of icon cells, one for each template id the subclass supplies, and fits the grid
 * to the screen width. onCreateView inflates the scroll view and reads the column count, then
 * drawIcon filters the ids against the current user's template map. It adds one cell for each id
 * that passes, placed by RelativeLayout rules that point at earlier cells' view ids. The cells
 * start invisible; a pre-draw listener posts a pass that gives every cell the widest cell's width,
 * spaces the cells evenly and shows them, and isAlready keeps this to one pass until ready()
 * clears it. Subclasses supply the ids, the column count and the setOnClick handler that opens a
 * screen for each id.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.SystemTempleTools;

import java.util.HashSet;
import java.util.Map;

public abstract class IconFragment extends Fragment implements SystemTempleTools.SystemPlateButtonListener {
    private RelativeLayout relReport;
    private ScrollView currentView;
    /**
     * Set after the sizing pass; while it is true, later pre-draw passes skip the measuring and
     * only show rlIcon.
     */
    private boolean isAlready = false;
    /**
     * Replaced by getItemCountOnRow() in initAllComponent, and used both to anchor the cells and
     * to space them.
     */
    private int itemCount = 4;
    private SystemTempleTools systemTempleTools;
    private RelativeLayout rlIcon;
    /**
     * Ids that are left out, instead of getting a default cell, when the user's template map lacks
     * them.
     */
    private HashSet<Integer> hs = new HashSet<>();
    /**
     * Ids shown only when the user's template for them has value 1; when the map lacks them they
     * are left out as well.
     */
    private HashSet<Integer> hsEnable = new HashSet<>();


    public abstract int getItemCountOnRow();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Both sets are rebuilt on every view creation, before initAllComponent makes drawIcon
        // read them.
        hs = new HashSet<Integer>() {{
            add(65736);
            add(65849);
            add(65856);
            add(65858);
            add(65857);
            add(65872);
        }};


        hsEnable = new HashSet<Integer>() {{
            add(65755);
            add(65865);
        }};


        currentView = (ScrollView) inflater.inflate(R.layout.fragment_icon, container, false);
        currentView.setBackground(getResources().getDrawable(R.drawable.backgorund_main));
        rlIcon = (RelativeLayout) currentView.findViewById(R.id.rl_icon);
        // Each pre-draw posts the sizing pass on a short delay instead of running it inline;
        // returning true lets the current draw go ahead.
        currentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // A Handler created here binds to the UI thread that runs onPreDraw, so the posted
                // runnable also runs on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //统一各图标的宽度和间距
                        if (!isAlready) {
                            // The widest cell sets one common cell width for every column.
                            int maxWidth = 0;
                            int countRow = relReport.getChildCount();
                            for (int i = 0; i < countRow; i++) { //循环计算最大的宽度，做为每个单元格的大小
                                int width = relReport.getChildAt(i).getWidth();
                                if (maxWidth < width) {
                                    maxWidth = relReport.getChildAt(i).getWidth();
                                }
                            }
                            //居中的内间距
                            int allWidth = currentView.getWidth();

                            // Example with allWidth 1080 and 4 columns: a widest cell of 300 needs
                            // 1200, more than 1080, so maxWidth becomes (1080 - 60) / 4 = 255.
                            if (allWidth - itemCount * maxWidth < 0) { //控件超出屏幕外，按控件大小自动调整
                                maxWidth = (allWidth - 60) / (itemCount);
                            }
                            // Each side of a cell gets half of that cell's share of the leftover
                            // width: with 1080, 4 columns and 255, interval is (1080 - 1020) / 8 =
                            // 7, so a cell takes 255 + 14 = 269 pixels, and integer division
                            // leaves a few pixels unused.
                            int interval = (allWidth - itemCount * maxWidth) / (itemCount * 2);
                            for (int i = 0; i < countRow; i++) { //给控件设置最大的大小
                                RelativeLayout rel = (RelativeLayout) relReport.getChildAt(i);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rel.getLayoutParams();
                                layoutParams.width = maxWidth;
                                layoutParams.setMargins(interval, interval, interval, interval);
                                rel.setGravity(RelativeLayout.CENTER_HORIZONTAL);

                                // Each cell's first child must be a TextView whose tag parses as
                                // an integer template id; any other tag makes Integer.valueOf
                                // throw.
                                TextView textViewIcon = (TextView) rel.getChildAt(0);
                                textViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);


                                MenuInfo menuInfo = SystemTempleTools.getMenuInfoById(Integer.valueOf(textViewIcon.getTag().toString()), getActivity());
                                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textViewIcon.getLayoutParams();
                                // The label is 20 pixels narrower than its cell and centred in it.
                                layoutParams2.width = maxWidth - 20;
                                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                textViewIcon.setLayoutParams(layoutParams2);
                                textViewIcon.setText(menuInfo.getName());


                                rel.setLayoutParams(layoutParams);
                                // addIcon added the cells as INVISIBLE; they appear only now,
                                // after all of them share one width.
                                rel.setVisibility(View.VISIBLE);


                            }
                            isAlready = true;
                        }

                        // Runs on every posted pass, even when the sizing was done earlier.
                        rlIcon.setVisibility(View.VISIBLE);
                    }
                }, 2);

                return true;
            }
        });


        initAllComponent();
        return currentView;

    }

    /**
     * Clears the guard so the next pre-draw repeats the sizing pass; without it, cells rebuilt by
     * a later drawIcon call would stay invisible.
     */
    public void ready() {
        isAlready = false;
    }


    /**
     * Must run after currentView is inflated, because relReport is the scroll view's first child.
     * drawIcon also needs itemCount and systemTempleTools set first.
     */
    private void initAllComponent() {
        itemCount = getItemCountOnRow();
        systemTempleTools = new SystemTempleTools(this);
        relReport = (RelativeLayout) currentView.getChildAt(0);
        drawIcon();
    }

    /**
     * Rebuilds all cells from scratch in the order of getTemplateIdAddry(). An id found in the
     * user's map is shown when its value is 1 if it is in hsEnable, and when its value is anything
     * but 1 otherwise. A missing id is skipped if it is in hs or hsEnable, and otherwise gets a
     * default template with value 0.
     */
    public void drawIcon() {
        // Null until initAllComponent has run, so an earlier call does nothing.
        if (relReport == null) {
            return;
        }
        relReport.removeAllViews();
        Map<Integer, SystemTemplate> systemTemplates = MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap();
        int[] iconArrays = getTemplateIdAddry();
        for (int template : iconArrays) {
            if (systemTemplates.containsKey(template)) {
                SystemTemplate systemTemplateItem = systemTemplates.get(template);
                if (hsEnable.contains(template)) { //判断是否应该显示强开
                    if (systemTemplateItem.getValue() == 1) {
                        addIcon(systemTemplateItem);
                    }
                } else { //判断不需要强开的就都可以显示
                    if (systemTemplateItem.getValue() == 1) {
                        continue;
                    }
                    addIcon(systemTemplateItem);
                }

            } else {
                if (hs.contains(template) || hsEnable.contains(template)) {
                    //处于跳过中
                } else {
                    SystemTemplate systemTemplate = new SystemTemplate();
                    systemTemplate.setValue(0);
                    systemTemplate.setTemplateId(template);
                    addIcon(systemTemplate);
                }

            }
        }
    }


    /**
     * Builds one cell through SystemTempleTools and places it with rules that find earlier cells
     * by index and point at their view ids, so the ids in one list must be distinct.
     */
    private void addIcon(SystemTemplate systemTemplate) {
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout rl = systemTempleTools.getSystemTemplateLayout(systemTemplate, getActivity(), 2, 0, 20, false);
        // Padding is 5 dp at the sides and 10 dp at the top and bottom, converted to pixels.
        int padding = SystemTools.dip2px(getActivity(), 5);
        rl.setPadding(padding, padding * 2, padding, padding * 2);
        rl.setVisibility(View.INVISIBLE);
        rl.setBackgroundResource(R.drawable.style_button_report_item);
        // The template id is also the view id that later cells' BELOW and RIGHT_OF rules point at.
        rl.setId(systemTemplate.getTemplateId());
        int childCount = relReport.getChildCount();
        // The first cell gets no rules and sits at the top left.
        if (childCount > 0) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            //获取最后一个图表
            int line = childCount / itemCount;
            if (childCount % itemCount == 0) { //达到行最大数量
                RelativeLayout firstRel = (RelativeLayout) relReport.getChildAt((line - 1) * itemCount);
                layoutParams.addRule(RelativeLayout.BELOW, firstRel.getId());
            } else { //没有达到最大数量
                RelativeLayout lastRel = (RelativeLayout) relReport.getChildAt(childCount - 1);
                if (line > 0) { //是否是第一行
                    RelativeLayout firstRel = (RelativeLayout) relReport.getChildAt((line - 1) * itemCount);
                    layoutParams.addRule(RelativeLayout.BELOW, firstRel.getId());
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, lastRel.getId());
                } else {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, lastRel.getId());
                }
            }

            rl.setLayoutParams(layoutParams);
        }

        relReport.addView(rl);


    }

    public abstract int[] getTemplateIdAddry();


    /**
     * Opens the given activity class from the host activity with an explicit intent that carries
     * no extras.
     */
    protected void startActivity(Class classs) {
        Intent intentActivity = new Intent(getActivity(), classs);
        getActivity().startActivity(intentActivity);
    }
}
