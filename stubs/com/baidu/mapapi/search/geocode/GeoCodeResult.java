// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a forward geocode result (never asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
