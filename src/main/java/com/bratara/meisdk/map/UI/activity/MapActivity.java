package com.bratara.meisdk.map.UI.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;

/**
 * 只有一张地图的页面；initMapType 1 谷歌，2 百度。地图加载后调用 onAfterLoadedMap
 */
public abstract class MapActivity extends FragmentActivity implements BaseMapFragment.MapListener {
    private BaseMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A fixed id, so that a re-created page finds the map fragment it restores and keeps it.
        content.setId(R.id.fl_map);
        setContentView(content);
        BaseMapFragment restored = (BaseMapFragment) getSupportFragmentManager().findFragmentById(content.getId());
        mapFragment = restored != null ? restored : initMapType() == 2 ? new BaiduMapFragment() : new GoogleMapFragment();
        mapFragment.setMapListener(this);
        if (restored == null) getSupportFragmentManager().beginTransaction().add(content.getId(), mapFragment).commit();
    }

    protected abstract int initMapType();

    @Override
    public void onAfterLoadedMap() {
    }

    public IMapMonitorController getMapMonitorController() {
        return mapFragment.getMapMonitorController();
    }
}
