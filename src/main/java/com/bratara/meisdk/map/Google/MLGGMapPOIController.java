package com.bratara.meisdk.map.Google;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

/**
 * 谷歌地图兴趣点：用户的 POI 作为聚类项（与监控共用聚类管理器），编辑时一个可移动的标记
 */
public class MLGGMapPOIController extends MLGGMapController implements IMapPOIController {
    private Marker editMarker;
    private boolean movable = false;

    public MLGGMapPOIController(GoogleMap map, Context context) {
        super(map, context);
    }

    public void setClusterManager(ClusterManager<MLGClusterItem> clusterManager) {
        mClusterManager = clusterManager;
    }

    //POI 图标名 → 图片
    public static int getRes(String iconcss) {
        if (iconcss == null) return R.drawable.poi32_red;
        switch (iconcss) {
            case "poi32.gif":
                return R.drawable.flag;
            case "poi32_blue.png":
                return R.drawable.poi32_blue;
            case "poi32_cyan.png":
                return R.drawable.poi32_cyan;
            case "poi32_green.png":
                return R.drawable.poi32_green;
            case "poi32_purple.png":
                return R.drawable.poi32_purple;
            case "poi32_yellow.png":
                return R.drawable.poi32_yellow;
            default:
                return R.drawable.poi32_red;
        }
    }

    @Override
    public void clear() {
        if (mClusterManager == null) return;
        for (MLGClusterItem item : poiOverlaysCluster.values()) mClusterManager.removeItem(item);
        poiOverlaysCluster.clear();
        mClusterManager.cluster();
    }

    @Override
    public void drawPOIMarker(PoiInfo poiInfo) {
        String key = String.valueOf(poiInfo.getPoiId());
        MLGClusterItem old = poiOverlaysCluster.remove(key);
        if (old != null) mClusterManager.removeItem(old);
        MLGClusterItem item = new MLGClusterItem(mClusterManager, poiInfo, map, context, gpsReviseTools, false);
        poiOverlaysCluster.put(key, item);
        mClusterManager.addItem(item);
        mClusterManager.cluster();
    }

    @Override
    public void hidePOIMarker(PoiInfo poiInfo) {
        MLGClusterItem item = poiOverlaysCluster.remove(String.valueOf(poiInfo.getPoiId()));
        if (item != null) {
            mClusterManager.removeItem(item);
            mClusterManager.cluster();
        }
    }

    @Override
    public void drawPOIMarker(LatLngInfo latLngInfo, String iconcss) {
        if (editMarker != null) editMarker.remove();
        editMarker = map.addMarker(new MarkerOptions().position(getLatLng(latLngInfo))
                .icon(BitmapDescriptorFactory.fromResource(getRes(iconcss))));
        editMarker.setDraggable(movable);
    }

    @Override
    public void movePOIMarker(boolean move) {
        movable = move;
        if (editMarker != null) editMarker.setDraggable(move);
    }

    @Override
    public LatLngInfo getPOIPosition() {
        return gpsReviseTools.google2Gps(editMarker.getPosition());
    }

    //可移动时，点击地图把编辑标记移到点击处
    @Override
    public void initMapListeners() {
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (movable && editMarker != null) editMarker.setPosition(latLng);
            }
        });
    }
}
