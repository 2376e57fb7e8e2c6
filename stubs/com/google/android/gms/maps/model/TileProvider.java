// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): gives a tile layer its tiles.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
