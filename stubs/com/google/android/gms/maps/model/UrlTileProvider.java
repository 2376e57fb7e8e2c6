// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): tiles named by URL; nothing draws tiles here, so none is fetched.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return NO_TILE;
    }
}
