// Stand-in for the Baidu Map SDK's offline maps (not served; Baidu's offline packages): a city (or province with its cities) in the catalogue.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long dataSize;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
