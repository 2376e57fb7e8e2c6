// Stand-in plumbing for Google Maps (not served for support library 28; drawn by Play Services): what GoogleMap keeps of a marker, shape or tile layer.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public abstract class MapObject {
    private static int count;
    private final String id;
    protected final GoogleMap map;
    boolean visible = true;
    float zIndex;

    protected MapObject(GoogleMap map, String prefix) {
        this.map = map;
        id = prefix + count++;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.getOverlays().remove(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
