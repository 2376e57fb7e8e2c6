// Stand-in for the Baidu Search SDK (not served; Baidu's servers): the POI search, made but never asked.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
