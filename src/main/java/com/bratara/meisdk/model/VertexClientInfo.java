package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A geofence: type 0 is a circle (one coord holding centre and radius), type 2 a polygon (one
 * coord per vertex).
 */
public class VertexClientInfo implements Serializable {
    private int vertexId;
    private String vertexName;
    private int vertexType;
    private Date createTime;
    private boolean enterAlarm;
    private boolean exitAlarm;
    private boolean valid;
    private List<Coord> coords = new ArrayList<>();

    public int getVertexId() {
        return vertexId;
    }

    public void setVertexId(int vertexId) {
        this.vertexId = vertexId;
    }

    public String getVertexName() {
        return vertexName;
    }

    public void setVertexName(String vertexName) {
        this.vertexName = vertexName;
    }

    public int getVertexType() {
        return vertexType;
    }

    public void setVertexType(int vertexType) {
        this.vertexType = vertexType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setEnterAlarm(boolean enterAlarm) {
        this.enterAlarm = enterAlarm;
    }

    public void setExitAlarm(boolean exitAlarm) {
        this.exitAlarm = exitAlarm;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public List<Coord> getCoords() {
        return coords;
    }

    public void setCoords(List<Coord> coords) {
        this.coords = coords;
    }

    /** The vertices in order. */
    public LatLngInfo[] getLatLngList() {
        LatLngInfo[] list = new LatLngInfo[coords.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new LatLngInfo(coords.get(i).getLatitude(), coords.get(i).getLongitude());
        }
        return list;
    }

    /** The centre of a circle (the first coord), or null without coords. */
    public LatLngInfo getLatLngInfo() {
        return coords.isEmpty() ? null : getLatLngList()[0];
    }

    /** The radius in metres of a circle (the first coord), or 0 without coords. */
    public int getRadius() {
        return coords.isEmpty() ? 0 : coords.get(0).getRadius();
    }

    @Override
    public String toString() {
        return vertexId + "";
    }

    public static class Coord implements Serializable {
        private double latitude;
        private double longitude;
        private int radius;

        public Coord() {
        }

        public Coord(double latitude, double longitude, int radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }
}
