// Stand-in for the Baidu Map SDK's offline maps (not served; Baidu's offline packages): told of download progress.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
