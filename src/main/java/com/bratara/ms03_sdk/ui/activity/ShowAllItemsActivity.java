/*
 * Shows a grid of shortcut icons built from a fixed list of system template ids and lets the user
 * choose which become shortcuts. initShortcuts walks the ids, using the current user's template
 * when present or a default with value 0. addIcon places each eligible icon in relShortcut in rows
 * of itemCount, marking it checked when its id is in the saved set. A one-time pre-draw listener
 * then gives every icon a common width and margin once real widths are known. The confirm menu
 * item collects checked ids, rejects more than 6, saves them under a per-account key and finishes
 * with RESULT_FOR_ADD_SHORTCUT.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.SystemTempleTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ShowAllItemsActivity extends MS03BaseActivity implements SystemTempleTools.SystemPlateButtonListener {
    /**
     * This result code is returned to the caller after the selection has been saved.
     */
    public final static int RESULT_FOR_ADD_SHORTCUT = 3001;

    private RelativeLayout relShortcut;
    private SettingTools settingTools;
    //是否快捷菜单已载入
    private boolean isLoaded = false;
    /**
     * Sets the columns per row; it drives both the relative-layout rules in addIcon and the width
     * split in onPreDraw.
     */
    private int itemCount = 4;
    private SystemTempleTools systemTempleTools;
    /**
     * Holds template ids as strings, the form in which they are stored in settings. It is replaced
     * by the saved set in initAllComponents and rebuilt on confirm.
     */
    private HashSet<String> selectedShortcutList = new HashSet<>();

    /**
     * Reads the checked state from each child's MenuInfo tag. Every child must carry a MenuInfo
     * tag whose tempId parses as an integer, or parseInt throws. Only the template id and
     * canDelete are filled in.
     */
    private List<SystemTemplate> getSelectedItems() {
        List<SystemTemplate> returned = new ArrayList<>();
        SystemTemplate systemTemplate;
        int count = this.relShortcut.getChildCount();

        for (int i = 0; i < count; i++) {
            systemTemplate = new SystemTemplate();
            systemTemplate.setTemplateId(Integer.parseInt(((MenuInfo) this.relShortcut.getChildAt(i).getTag()).getTempId()));
            systemTemplate.setCanDelete(true);

            if (((MenuInfo) this.relShortcut.getChildAt(i).getTag()).isChecked())
                returned.add(systemTemplate);

        }

        return returned;
    }

    /**
     * Works like getSelectedItems but keeps the children whose tag is not checked.
     */
    private List<SystemTemplate> getUnSelectedItems() {
        List<SystemTemplate> returned = new ArrayList<>();
        SystemTemplate systemTemplate;
        int count = this.relShortcut.getChildCount();

        for (int i = 0; i < count; i++) {
            systemTemplate = new SystemTemplate();
            systemTemplate.setTemplateId(Integer.parseInt(((MenuInfo) this.relShortcut.getChildAt(i).getTag()).getTempId()));
            systemTemplate.setCanDelete(true);

            if (!((MenuInfo) this.relShortcut.getChildAt(i).getTag()).isChecked())
                returned.add(systemTemplate);

        }

        return returned;
    }

    /**
     * Nothing happens here; the selection is read from the children's tags when confirm is
     * pressed.
     */
    @Override
    public void setOnClick(int tem, View view) {

    }

    //根据项配置页面菜单
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent = new Intent();

                        List<SystemTemplate> selectedisList = getSelectedItems();

                        // Seven checked icons are rejected with a toast and nothing is saved; six
                        // or fewer continue.
                        if (selectedisList.size() > 6) {

                            MessageTools.showToastTextShort(R.string.system_tips_no_more_than_6_items, ShowAllItemsActivity.this);
                            return;
                        }

                        // The set is cleared before refilling so that icons unchecked in this
                        // session are dropped from the saved list.
                        selectedShortcutList.clear();
                        for (int i = 0; i < selectedisList.size(); i++) {
                            selectedShortcutList.add(selectedisList.get(i).getTemplateId() + "");

                        }

                        // Uses the same per-account key that initAllComponents reads, so each
                        // account keeps its own shortcut set.
                        settingTools.setSetShared("shortcut_" + MS03Application.getSecurityAccount(), selectedShortcutList, "use_shortcut");
                        setResult(RESULT_FOR_ADD_SHORTCUT, intent);

                        finish();
                    }
                }));
            }
        };


        return menuInfos;
    }


    ///获取标题ID
    @Override
    protected int getTitleResource() {
        return R.string.add_shortcut;
    }

    //获取内容布局资源ID
    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.acticity_show_all_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        initAllComponents();
    }

    /**
     * 初始化页面所有UI组件
     */
    private void initAllComponents() {

        this.settingTools = new SettingTools(this);
        String account = MS03Application.getSecurityAccount();
        // Must be loaded before initShortcuts runs, because addIcon checks this set to decide each
        // icon's checked state.
        this.selectedShortcutList = (HashSet<String>) this.settingTools.getSetShared("shortcut_" + account, "use_shortcut");
        this.systemTempleTools = new SystemTempleTools(this);
        this.relShortcut = (RelativeLayout) super.findViewById(R.id.rel_shortcut);
        this.initShortcuts();
        // Child widths are only known after layout, so sizing happens just before drawing.
        // isLoaded limits the work to the first pass, and returning true lets that draw go ahead.
        this.relShortcut.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!isLoaded) {
                    int childCount = relShortcut.getChildCount();
                    int maxWidth = 0;
                    //先找出最大项
                    for (int i = 0; i < childCount; i++) {
                        if (maxWidth < relShortcut.getChildAt(i).getWidth()) {
                            maxWidth = relShortcut.getChildAt(i).getWidth();

                        }

                    }
                    //计算每项宽度
                    int width = relShortcut.getWidth();
                    // For example, with a width of 1000, itemCount 4 and a widest icon of 300,
                    // four icons need 1200, so maxWidth becomes (1000 - 60) / 4 = 235.
                    if (width - itemCount * maxWidth < 0) {
                        //如果一排放不下，则缩小项宽度
                        maxWidth = (width - 60) / itemCount;
                    }
                    //求出项间隔
                    int dis = (width - itemCount * maxWidth) / (itemCount * 2);

                    for (int i = 0; i < childCount; i++) {
                        RelativeLayout rel = (RelativeLayout) relShortcut.getChildAt(i);
                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) rel.getLayoutParams();
                        relParams.width = maxWidth;
                        relParams.setMargins(dis, dis, dis, dis);
                        rel.setGravity(RelativeLayout.CENTER_HORIZONTAL);
                        // Assumes the first child of each icon layout is a TextView. Its width is
                        // set 20 less than the item so the label fits inside the item's padding.
                        TextView txt = (TextView) rel.getChildAt(0);
                        RelativeLayout.LayoutParams relTxtParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
                        relTxtParams.width = maxWidth - 20;
                        relTxtParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        txt.setLayoutParams(relTxtParams);
                        rel.setLayoutParams(relParams);
                        // Each icon is made visible only after its final width and margins are
                        // set.
                        rel.setVisibility(View.VISIBLE);

                    }
                    isLoaded = true;

                }


                return true;
            }
        });

    }

    /**
     * 获取系统模板ID
     */
    private int[] getTemplateIdAddry() {
        // The order of this array fixes each icon's position in the grid.
        final int[] templateIdAddry = new int[]{0x10100, 0x10101, 0x10114, 0x10102, 0x10103, 0x10104, 0x10105,
                0x10106, 0x10107, 0x10108, 0x10109, 0x1010a, 0x1010c, 0x1010d, 0x10110,
                0x10111, 0x10050, 0x10052, 0x10051};
        return templateIdAddry;
    }


    /// 获取左边按钮图标
    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }


    /**
     * 初始化快捷菜单
     */
    private void initShortcuts() {
        Map<Integer, SystemTemplate> systemTemplateHashMap = MS03Application.getInstance()
                .getCurrentUserInfo()
                .getSystemTemplateHashMap();
        int[] templateIdAddry = this.getTemplateIdAddry();
        int templateId = 0;
        for (int i = 0; i < templateIdAddry.length; i++) {
            templateId = templateIdAddry[i];

            // A template missing from the user's map still gets an icon, using a default with
            // value 0.
            if (systemTemplateHashMap.containsKey(templateId)) {
                SystemTemplate templateInfo = systemTemplateHashMap.get(templateId);

                this.addIcon(templateInfo, templateId);
            } else {
                SystemTemplate templateInfo = new SystemTemplate();
                templateInfo.setValue(0);
                templateInfo.setTemplateId(templateId);
                this.addIcon(templateInfo, templateId);
            }

        }
    }

    /**
     * 添加图标到报表图标
     *
     * @param templateInfo 系统模板信息
     * @param templateId   模板ID
     */
    private void addIcon(SystemTemplate templateInfo, int templateId) {
        // Templates whose value is 1 are skipped entirely, so they take no grid slot and shift
        // later icons forward.
        if (templateInfo.getValue() != 1) {
            boolean checked = this.selectedShortcutList.contains(templateId + "") ? true : false;
            RelativeLayout rel = this.systemTempleTools.getSystemTemplateLayout(templateInfo, this, 2, 0, 20, true, checked);
            rel.setPadding(10, 10, 10, 10);
            rel.setBackgroundResource(R.drawable.style_button_report_item);
            // Setting the view id to the template id lets later icons point at this one through
            // BELOW and RIGHT_OF rules.
            rel.setId(templateId);

            //设置布局位置
            int childCount = this.relShortcut.getChildCount();
            // The first icon gets no rules and sits at the top left.
            if (childCount > 0) {

                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // With itemCount 4: at childCount 4 the remainder is 0 and dept is 1, so the icon
                // starts row two below child 0. At childCount 5 the remainder is 1, so the icon
                // goes below child 0 and to the right of child 4.
                int remainder = childCount % this.itemCount;
                int dept = childCount / this.itemCount;

                if (remainder == 0) {
                    //证明换行了
                    relParams.addRule(RelativeLayout.BELOW, relShortcut.getChildAt((dept - 1) * this.itemCount).getId());

                } else {
                    RelativeLayout layout = (RelativeLayout) this.relShortcut.getChildAt(childCount - 1);

                    if (dept > 0) {
                        relParams.addRule(RelativeLayout.BELOW, relShortcut.getChildAt((dept - 1) * this.itemCount).getId());
                        relParams.addRule(RelativeLayout.RIGHT_OF, layout.getId());

                    } else {
                        relParams.addRule(RelativeLayout.RIGHT_OF, layout.getId());
                    }

                }
                rel.setLayoutParams(relParams);

            }
            // The view is added after its rules are set, so childCount above counted only the
            // earlier icons.
            this.relShortcut.addView(rel);

        }

    }

}
