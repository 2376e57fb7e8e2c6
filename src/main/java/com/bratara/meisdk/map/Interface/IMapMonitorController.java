/*
 * Live device view on top of the base map contract: TrackerInfo lists or single devices are shown,
 * updated and removed (by IMEI, IMEI array or list), the camera can step between devices, info
 * windows come from a WindowAdapter, and MapStatusListener receives map-status and marker-drawing
 * callbacks.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.List;

public interface IMapMonitorController extends IMapBaseController {

    void updateAllDevices(List<TrackerInfo> trackerInfoLst);

    void updateDevice(TrackerInfo of);

    void setCustomWindow(WindowAdapter infoWindowAdapter);

    public void setChangeMapStatus(MapStatusListener onStartMapChangeStatus);

    Object drawCircleWithName(LatLngInfo latLngInfo, int radius, String display);

    void hideInfoWindow();

    void userGSM(boolean enable);

    /**
     * The overloads below add a zoom level and then an important flag to the same call.
     */
    void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online);

    void showTestMultiMarker(int num);

    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom);

    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom, boolean important);

    void showMultiDevicesOnMap(List<TrackerInfo> trackerInfoLst, boolean byPanelPageChanged);

    void removeDeviceByImeis(String[] imeis);

    void removeDeviceByImei(String imeis);

    void removeAllDevices();

    void removeDevicesOnMap(List<TrackerInfo> trackerInfoLst);

    public LatLngInfo getCenter();

    Object drawPolygonWithName(LatLngInfo[] latLngInfos, String display);

    public void panToDevice(String imei);

    public void panToNextDevice();

    public void panToPreviousDevice();

    /**
     * Passed to setChangeMapStatus; the implementation decides when each of its three callbacks
     * fires.
     */
    public interface MapStatusListener {
        void afterChangeMapStatus();

        void startChangeMapStatus();

        void finishDrawAllMarker();
    }

    public void swithLabel(boolean isShow);

    public void showDeviceByImei(String imei);

    public void updateAllDeviceCurrentState();

    public void enabledMyLocation(boolean enable);

    public void showInfoWindow(boolean order);
}
