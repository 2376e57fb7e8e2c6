// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a place in a result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
