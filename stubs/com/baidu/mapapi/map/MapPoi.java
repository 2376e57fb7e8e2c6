// Stand-in for the Baidu Map SDK (not served; a map renderer): a tapped base-map POI (the stand-in's base map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
}
