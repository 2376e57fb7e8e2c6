package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.map.Google.MLGGMapPOIController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度地图兴趣点：每个 POI 一个图标和名称，编辑时一个可移动的标记
 */
public class MLGBMapPOIController extends MLGBMapController implements IMapPOIController {
    private final Map<Integer, Marker> poiMarkers = new HashMap<>();
    private final Map<Integer, Text> poiNames = new HashMap<>();
    private Marker editMarker;
    private boolean movable = false;

    public MLGBMapPOIController(BaiduMap map, Context context) {
        super(map, context);
    }

    @Override
    public void clear() {
        for (Marker marker : poiMarkers.values()) marker.remove();
        for (Text text : poiNames.values()) text.remove();
        poiMarkers.clear();
        poiNames.clear();
    }

    @Override
    public void drawPOIMarker(PoiInfo poiInfo) {
        hidePOIMarker(poiInfo);
        LatLng latLng = getLatLng(new LatLngInfo(poiInfo.getLatitude(), poiInfo.getLongitude()));
        poiMarkers.put(poiInfo.getPoiId(), (Marker) map.addOverlay(new MarkerOptions().position(latLng).title(poiInfo.getName())
                .icon(BitmapDescriptorFactory.fromResource(MLGGMapPOIController.getRes(poiInfo.getIconcss())))));
        poiNames.put(poiInfo.getPoiId(), (Text) map.addOverlay(new TextOptions().text(poiInfo.getName()).position(latLng).bgColor(0xCCFFFFFF)));
    }

    @Override
    public void hidePOIMarker(PoiInfo poiInfo) {
        Marker marker = poiMarkers.remove(poiInfo.getPoiId());
        if (marker != null) marker.remove();
        Text text = poiNames.remove(poiInfo.getPoiId());
        if (text != null) text.remove();
    }

    @Override
    public void drawPOIMarker(LatLngInfo latLngInfo, String iconcss) {
        if (editMarker != null) editMarker.remove();
        editMarker = drawCustomerMarker(latLngInfo, MLGGMapPOIController.getRes(iconcss));
        editMarker.setDraggable(movable);
    }

    @Override
    public void movePOIMarker(boolean move) {
        movable = move;
        if (editMarker != null) editMarker.setDraggable(move);
    }

    @Override
    public LatLngInfo getPOIPosition() {
        return gpsReviseTools.baidu2Gps(editMarker.getPosition());
    }

    //可移动时，点击地图把编辑标记移到点击处
    @Override
    public void initMapListeners() {
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (movable && editMarker != null) editMarker.setPosition(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
    }
}
