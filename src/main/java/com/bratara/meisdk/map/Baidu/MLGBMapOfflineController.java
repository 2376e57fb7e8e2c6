package com.bratara.meisdk.map.Baidu;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bratara.meisdk.map.Interface.IMapOfflineController;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度离线地图
 */
public class MLGBMapOfflineController implements IMapOfflineController {
    private final MKOfflineMap offlineMap = new MKOfflineMap();
    private final GpsReviseTools gpsReviseTools = new GpsReviseTools();
    private OfflineMapListener offlineMapListener;

    public MLGBMapOfflineController() {
        offlineMap.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                if (offlineMapListener == null) return;
                if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
                    MKOLUpdateElement element = offlineMap.getUpdateInfo(state);
                    if (element != null) offlineMapListener.downLoadUpdate(toUpdateRecord(element));
                } else if (type == MKOfflineMap.TYPE_NEW_OFFLINE) {
                    offlineMapListener.newOffline(state);
                }
            }
        });
    }

    private OLUpdateRecord toUpdateRecord(MKOLUpdateElement element) {
        OLUpdateRecord record = new OLUpdateRecord();
        record.setCityID(element.cityID);
        record.setCityName(element.cityName);
        record.setRatio(element.ratio);
        record.setStatus(element.status);
        if (element.geoPt != null) record.setGeoPt(gpsReviseTools.baidu2Gps(element.geoPt));
        return record;
    }

    private List<OLRecord> toRecords(List<MKOLSearchRecord> searchRecords) {
        List<OLRecord> records = new ArrayList<>();
        if (searchRecords == null) return records;
        for (MKOLSearchRecord r : searchRecords) {
            OLRecord record = new OLRecord();
            record.setCityID(r.cityID);
            record.setCityName(r.cityName);
            record.setSize((int) r.dataSize);
            MKOLUpdateElement element = offlineMap.getUpdateInfo(r.cityID);
            record.setStatus(element == null ? 0 : element.status);
            if (r.childCities != null) record.setChildCities(toRecords(r.childCities));
            records.add(record);
        }
        return records;
    }

    private List<MKOLUpdateElement> elements() {
        List<MKOLUpdateElement> list = offlineMap.getAllUpdateInfo();
        return list == null ? new ArrayList<MKOLUpdateElement>() : list;
    }

    @Override
    public void setOfflineMapListener(OfflineMapListener listener) {
        offlineMapListener = listener;
    }

    @Override
    public List<OLUpdateRecord> getAllUpdateInfo() {
        List<OLUpdateRecord> records = new ArrayList<>();
        for (MKOLUpdateElement element : elements()) records.add(toUpdateRecord(element));
        return records;
    }

    @Override
    public boolean removeOfflineMap(OLUpdateRecord record) {
        return offlineMap.remove(record.getCityID());
    }

    @Override
    public void pause(OLUpdateRecord record) {
        offlineMap.pause(record.getCityID());
    }

    @Override
    public void startDownload(int cityID) {
        offlineMap.start(cityID);
    }

    //继续所有未完成的下载
    @Override
    public void startDownloadAll() {
        for (MKOLUpdateElement element : elements()) {
            if (element.status != MKOLUpdateElement.FINISHED) offlineMap.start(element.cityID);
        }
    }

    @Override
    public void startUpdateAll() {
        for (MKOLUpdateElement element : elements()) {
            if (element.update) offlineMap.update(element.cityID);
        }
    }

    @Override
    public void pauseAll() {
        for (MKOLUpdateElement element : elements()) offlineMap.pause(element.cityID);
    }

    @Override
    public List<OLRecord> findCity(String cityName) {
        return toRecords(offlineMap.searchCity(cityName));
    }

    @Override
    public List<OLRecord> getHotCityList() {
        return toRecords(offlineMap.getHotCityList());
    }

    @Override
    public List<OLRecord> getAllCityList() {
        return toRecords(offlineMap.getOfflineCityList());
    }
}
