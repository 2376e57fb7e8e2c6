/*
 * Shared base for paged management list screens. It wires the search, delete and check-all
 * controls, offers Search, Add and multi-select menu items, and switches the list among three view
 * modes. Subclasses supply the adapter and the add page through the methods this code calls. Add
 * opens that page with 555001 as both controlType and request code. Search copies the text field
 * into currentCondtion and asks ptrFrame to refresh.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.ListViewBaseFragmentActivity;

import java.util.ArrayList;

public abstract class ManageBasePagerFragmentActivity<T> extends ListViewBaseFragmentActivity implements IManageContoller<T>, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();
    }

    @Override
    protected int getDeviceSelectorType() {
        return 4;
    }

    private void initAllComponents() {
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_checkall)).setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.more;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Each MenuInfo carries a drawable resource, and onClick matches the clicked view id
        // against these same drawables.
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.search, "Search", ManageBasePagerFragmentActivity.this));
            add(new MenuInfo(R.drawable.add, "Add", ManageBasePagerFragmentActivity.this));
            add(new MenuInfo(R.drawable.edit, "Multipe", ManageBasePagerFragmentActivity.this));
        }};
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getAdapter().setCheckAll(isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.drawable.search) {
            changeViewMode(2);
        } else if (vId == R.drawable.add) {
            // The same value 555001 serves as the controlType extra and the request code, so the
            // returned result can be matched by it.
            Intent intent=new Intent(this,getAddPage());
            intent.putExtra("controlType",555001);
            this.startActivityForResult(intent,555001);
        } else if (vId == R.drawable.edit) {
            changeViewMode(1);
        }
    }

    @Override
    public void changeViewMode(int viewMode) {

        // Mode 0 hides row checkboxes and multi-select controls and shows the search button. Mode 1 shows
        // multi-select controls, and mode 2 shows search.
        if (viewMode == 0) {
            // Mode 0 leaves the search field's visibility as it was. Mode 1 hides it through
            // findViewById, and mode 2 shows it through getEdSearch.
            getAdapter().showCheckbox(false);
            findViewById(R.id.cb_checkall).setVisibility(View.GONE);
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
            findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
        } else if (viewMode == 1) {
            getAdapter().showCheckbox(true);
            findViewById(R.id.cb_checkall).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_search).setVisibility(View.INVISIBLE);
            findViewById(R.id.ed_search).setVisibility(View.INVISIBLE);
        } else if (viewMode == 2) {
            getAdapter().showCheckbox(false);
            findViewById(R.id.cb_checkall).setVisibility(View.GONE);
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
            findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
            getEdSearch().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doSearchByKey() {
        // The key is stored in the shared query condition before the refresh starts, so the
        // refresh loads with the new filter.
        String key=getEdSearch().getText().toString();
        currentCondtion.setKey(key);
        ptrFrame.autoRefresh();
    }
}
