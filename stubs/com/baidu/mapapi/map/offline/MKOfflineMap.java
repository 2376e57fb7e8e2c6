// Stand-in for the Baidu Map SDK's offline maps (not served; Baidu's offline packages): a small city catalogue; a started city "downloads" in four steps on the main thread, fetching nothing.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0, TYPE_VER_UPDATE = 4, TYPE_NEW_OFFLINE = 6;

    private static final Object[][] CITIES = {
            {131, "北京市", 39.915, 116.404, 0}, {289, "上海市", 31.230, 121.474, 0},
            {257, "广州市", 23.129, 113.264, 7}, {340, "深圳市", 22.543, 114.058, 7}};
    private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static MKOLSearchRecord record(Object[] c) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = (Integer) c[0];
        r.cityName = (String) c[1];
        r.dataSize = 20000000L + r.cityID * 10000L;
        r.cityType = 2;
        return r;
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] c : CITIES) list.add(record(c));
        return list;
    }

    /** Municipalities on their own; the other cities under their province (广东省, 7). */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        MKOLSearchRecord province = new MKOLSearchRecord();
        province.cityID = 7;
        province.cityName = "广东省";
        province.cityType = 1;
        province.childCities = new ArrayList<>();
        for (Object[] c : CITIES) {
            if ((Integer) c[4] == 0) list.add(record(c));
            else {
                province.childCities.add(record(c));
                province.dataSize += record(c).dataSize;
            }
        }
        list.add(province);
        return list;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        for (Object[] c : CITIES) if (((String) c[1]).contains(name)) list.add(record(c));
        return list;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return downloads.isEmpty() ? null : new ArrayList<>(downloads.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return downloads.get(cityID);
    }

    public boolean start(final int cityID) {
        Object[] city = null;
        for (Object[] c : CITIES) if ((Integer) c[0] == cityID) city = c;
        if (city == null) return false;
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = (String) city[1];
            e.geoPt = new LatLng((Double) city[2], (Double) city[3]);
            e.serversize = record(city).dataSize;
            downloads.put(cityID, e);
        }
        if (e.status == MKOLUpdateElement.FINISHED) return true;
        e.status = MKOLUpdateElement.DOWNLOADING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MKOLUpdateElement d = downloads.get(cityID);
                if (d == null || d.status != MKOLUpdateElement.DOWNLOADING) return;
                d.ratio = Math.min(100, d.ratio + 25);
                d.size = d.serversize * d.ratio / 100;
                if (d.ratio == 100) d.status = MKOLUpdateElement.FINISHED;
                if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                if (d.ratio < 100) handler.postDelayed(this, 200);
            }
        });
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        return downloads.remove(cityID) != null;
    }

    /** The catalogue never changes, so a downloaded city is always current. */
    public boolean update(int cityID) {
        return downloads.containsKey(cityID);
    }
}
