// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): one tile image.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width, height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
