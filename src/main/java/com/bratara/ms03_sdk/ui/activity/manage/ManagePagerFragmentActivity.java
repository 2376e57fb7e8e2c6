/*
 * Base for paged management screens: supplies a fixed three-entry menu and the shared pager
 * layout, leaving everything else to subclasses.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;

import java.util.ArrayList;

/**
 * Title: ManagePagerFragmentActivity
 * Description: 管理类分页Fragment页的基类 默认提供 getContentViewResourceId getMenuItem
 */
public abstract class ManagePagerFragmentActivity extends MS03BaseFragmentActivity {

    /**
     * Labels are literal strings, not resources, and each entry reports its clicks to this
     * activity.
     */
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.search, "Search", ManagePagerFragmentActivity.this));
                add(new MenuInfo(R.drawable.add, "Add", ManagePagerFragmentActivity.this));
                add(new MenuInfo(R.drawable.edit, "Multipe", ManagePagerFragmentActivity.this));
            }
        };
    }

    /**
     * Subclasses get this layout unless they override the method.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragmentactivity_manage_pager;
    }
}
