package com.bratara.meisdk.map.UI.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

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
        content.setId(View.generateViewId());
        setContentView(content);
        mapFragment = initMapType() == 2 ? new BaiduMapFragment() : new GoogleMapFragment();
        mapFragment.setMapListener(this);
        getSupportFragmentManager().beginTransaction().add(content.getId(), mapFragment).commit();
    }

    protected abstract int initMapType();

    @Override
    public void onAfterLoadedMap() {
    }

    public IMapMonitorController getMapMonitorController() {
        return mapFragment.getMapMonitorController();
    }
}
