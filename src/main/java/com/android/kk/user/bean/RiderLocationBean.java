/*
 * Latitude and longitude of the rider's current position as doubles, with plain accessors and no
 * range checks.
 */
package com.android.kk.user.bean;

/**
 * 骑手当前位置
 */
public class RiderLocationBean {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
