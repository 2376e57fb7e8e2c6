/*
 * Lets the user pick an icon for the POI passed under the "item" extra. The icons sit in a
 * three-column grid whose POIIconAdapter starts from the POI's current icon css, and the confirm
 * button returns the adapter's selection under "iconCss" with RESULT_OK. Layout, title and
 * right-button icon come through the MS03BaseActivity hooks overridden below.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.POIIconAdapter;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.util.ArrayList;

public class SearchSettingPOIIconActivity extends MS03BaseActivity {
    private POIIconAdapter poiIconAdapter;
    private RecyclerView recyclerView;
    private PoiInfo myPoiInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponent();
    }

    /**
     * 初始化
     */
    private void initAllComponent() {
        // The caller must put a PoiInfo under "item"; without it myPoiInfo is null and the
        // getIconcss call below throws a NullPointerException.
        myPoiInfo = (PoiInfo) getIntent().getSerializableExtra("item");
        recyclerView = (RecyclerView) findViewById(R.id.rv_icon);
        poiIconAdapter = new POIIconAdapter(myPoiInfo.getIconcss());
        recyclerView.setAdapter(poiIconAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Makes the confirm button visible, which doClickRightButton handles.
        setRightOKButtomVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_search_setting_poiicon;
    }


    @Override
    protected int getTitleResource() {
        return R.string.map_show_poi_setting_icon;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {
        Intent intent = new Intent();
        // Returns whatever icon the adapter currently reports as selected and closes the screen.
        intent.putExtra("iconCss", poiIconAdapter.getSelectIcon());
        setResult(RESULT_OK, intent);
        finish();
    }
}
