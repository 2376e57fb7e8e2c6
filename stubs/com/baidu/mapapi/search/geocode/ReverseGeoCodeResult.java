// Stand-in for the Baidu Search SDK (not served; Baidu's servers): an address made from the coordinates asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province = "", city = "", district = "", street = "", streetNumber = "";
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent detail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        address = String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
        detail.street = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    /** No POI database here: always empty. */
    public List<PoiInfo> getPoiList() {
        return new ArrayList<>();
    }
}
