/*
 * Stores one location fix (time, heading, speed, coordinates, stop state and a free-form text
 * field) and maps the integer heading onto one of eight compass sectors. All fields are plain
 * mutable values. The seven-argument constructor fills everything except canbusInfo, which stays
 * null until setCanbusInfo is called.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.model.Enum.EnumDirection;

import java.util.Date;

public class SimpleLocationInfo {
    private Date gpsTime;
    private int direction;
    private int speed;
    private double latitude;
    private double longitude;
    private boolean stop;
    private int stopTime;
    private String canbusInfo;


    /**
     * latitude and longitude arrive as float and are widened to the double fields, so they carry
     * only float precision.
     */
    public SimpleLocationInfo(int speed, int stopTime, float latitude, float longitude, int direction, boolean stop, Date gpsTime) {
        this.direction = direction;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.gpsTime = gpsTime;
        this.stop = stop;
        this.stopTime = stopTime;

    }

    public SimpleLocationInfo() {
    }

    public String getCanbusInfo() {
        return canbusInfo;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStopTime() {
        return stopTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public int getDirection() {

        return direction;
    }

    public boolean isStop() {
        return stop;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCanbusInfo(String canbusInfo) {
        this.canbusInfo = canbusInfo;
    }

    /**
     * Each sector spans 45 degrees centred on its compass point and excludes its upper bound.
     * Since direction is an int, 22 gives North and 23 gives NorthEast, while 337 gives NorthWest
     * and 338 gives North.
     */
    public EnumDirection getDirectionString() {
        // The North sector wraps around zero, so it needs an or; any negative heading also lands
        // here.
        if (direction >= 337.5 || direction < 22.5) {
            return EnumDirection.North;
        }
        if (direction >= 22.5 && direction < 67.5) {
            return EnumDirection.NorthEast;
        }
        if (direction >= 67.5 && direction < 112.5) {
            return EnumDirection.East;
        }
        if (direction >= 112.5 && direction < 157.5) {
            return EnumDirection.SouthEast;
        }
        if (direction >= 157.5 && direction < 202.5) {
            return EnumDirection.South;
        }
        if (direction >= 202.5 && direction < 247.5) {
            return EnumDirection.SouthWest;
        }
        if (direction >= 247.5 && direction < 292.5) {
            return EnumDirection.West;
        }
        if (direction >= 292.5 && direction < 337.5) {
            return EnumDirection.NorthWest;
        }

        return EnumDirection.East;

    }


}
