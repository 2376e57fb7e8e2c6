// Stand-in for the Google Maps utility library's clustering (not served: built on Google Maps, itself not served): an item to cluster.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
