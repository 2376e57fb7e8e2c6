package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.OLRecord;
import com.bratara.meisdk.model.OLUpdateRecord;

import java.util.List;

/**
 * 离线地图
 */
public interface IMapOfflineController {
    void setOfflineMapListener(OfflineMapListener listener);

    List<OLUpdateRecord> getAllUpdateInfo();

    boolean removeOfflineMap(OLUpdateRecord record);

    void pause(OLUpdateRecord record);

    void startDownload(int cityID);

    void startDownloadAll();

    void startUpdateAll();

    void pauseAll();

    List<OLRecord> findCity(String cityName);

    List<OLRecord> getHotCityList();

    List<OLRecord> getAllCityList();

    interface OfflineMapListener {
        void downLoadUpdate(OLUpdateRecord record);

        //有新的离线地图版本
        void newOffline(int cityID);
    }
}
