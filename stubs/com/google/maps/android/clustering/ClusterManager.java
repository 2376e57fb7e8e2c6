// Stand-in for the Google Maps utility library's clustering (not served: built on Google Maps, itself not served): keeps its items, groups them on a 100 px grid and renders them through the renderer set.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final Algorithm<T> algorithm = new Grid<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public Algorithm<T> getAlgorithm() {
        return algorithm;
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void removeItem(T item) {
        algorithm.removeItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> l) {
        clusterClickListener = l;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> l) {
        itemClickListener = l;
    }

    /** Groups the items at the current zoom and hands the groups to the renderer (at once, on the calling thread). */
    public void cluster() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    /** Items in the same 100 px square form one cluster, placed at their mean position. */
    private static class Grid<T extends ClusterItem> implements Algorithm<T> {
        private final Set<T> items = new LinkedHashSet<>();

        @Override
        public void addItem(T item) {
            items.add(item);
        }

        @Override
        public void removeItem(T item) {
            items.remove(item);
        }

        @Override
        public void clearItems() {
            items.clear();
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableSet(items);
        }

        @Override
        public Set<? extends Cluster<T>> getClusters(float zoom) {
            double cell = 100 / (256 * Math.pow(2, zoom) / 360);
            Map<String, List<T>> cells = new LinkedHashMap<>();
            for (T item : items) {
                LatLng p = item.getPosition();
                String key = Math.floor(p.longitude / cell) + ":" + Math.floor(p.latitude / cell);
                if (!cells.containsKey(key)) cells.put(key, new ArrayList<>());
                cells.get(key).add(item);
            }
            Set<Cluster<T>> clusters = new LinkedHashSet<>();
            for (List<T> group : cells.values()) clusters.add(new StaticCluster<>(group));
            return clusters;
        }
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = items;
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            position = new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
