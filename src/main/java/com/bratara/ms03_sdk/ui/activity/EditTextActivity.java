/*
 * Supplies the base activity with the driver-management title, the edit-text layout and a null
 * menu item list.
 */
package com.bratara.ms03_sdk.ui.activity;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;

public class EditTextActivity extends MS03BaseActivity {

    @Override
    protected int getTitleResource() {
        return R.string.manage_driver;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
