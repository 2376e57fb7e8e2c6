// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
