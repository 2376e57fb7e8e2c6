// Stand-in for the Google Maps utility library's clustering (not served: built on Google Maps, itself not served): draws each group as one marker or its items as markers, calling the hooks subclasses override.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> manager) {
        this.map = map;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= 4;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    /** Cluster markers are drawn anew; an item keeps its marker while it stays on the map unclustered. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker m : clusterMarkers.keySet()) m.remove();
        clusterMarkers.clear();
        Map<T, Marker> kept = new HashMap<>();
        for (Cluster<T> c : clusters) {
            if (shouldRenderAsCluster(c)) {
                MarkerOptions o = new MarkerOptions().position(c.getPosition());
                onBeforeClusterRendered(c, o);
                Marker m = map.addMarker(o);
                clusterMarkers.put(m, c);
                onClusterRendered(c, m);
                continue;
            }
            for (T item : c.getItems()) {
                Marker m = itemMarkers.remove(item);
                if (m == null || !map.getOverlays().contains(m)) {
                    MarkerOptions o = new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet());
                    onBeforeClusterItemRendered(item, o);
                    m = map.addMarker(o);
                    onClusterItemRendered(item, m);
                }
                kept.put(item, m);
            }
        }
        for (Marker m : itemMarkers.values()) m.remove();
        itemMarkers.clear();
        itemMarkers.putAll(kept);
    }

    public Marker getMarker(T item) {
        return itemMarkers.get(item);
    }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> e : itemMarkers.entrySet()) if (e.getValue() == marker) return e.getKey();
        return null;
    }

    public Cluster<T> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }
}
