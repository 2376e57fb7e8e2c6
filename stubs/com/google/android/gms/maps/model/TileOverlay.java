// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): a tile layer kept as an object.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay extends MapObject {
    private final TileProvider tileProvider;

    public TileOverlay(GoogleMap map, TileOverlayOptions o) {
        super(map, "t");
        tileProvider = o.tileProvider;
    }

    /** Stand-in reader: the provider this layer would draw from. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
