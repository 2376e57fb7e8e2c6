// Stand-in for the Baidu Map SDK's offline maps (not served; Baidu's offline packages): the state of one city's download.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1, WAITING = 2, SUSPENDED = 3, FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public LatLng geoPt;
    public long size;
    public long serversize;
    public boolean update;
}
