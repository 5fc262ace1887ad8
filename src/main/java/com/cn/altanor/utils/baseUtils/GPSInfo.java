/*
 * Plain holder for one row of the gpsinfo table, field for field, passed between callers and
 * GPSInfoService. Every measurement is kept as a String exactly as stored, and gpsinfoid is the
 * row key assigned by the database.
 */
package com.cn.altanor.utils.baseUtils;

public class GPSInfo {
    /**
     * Stays null until set from a stored row; GPSInfoService.insert never reads it, so the
     * database picks the key.
     */
    private Integer gpsinfoid;
    private String location;
    private String timeInterval;
    private String distance;
    private String time;
    private String topspeed;
    private String avgspeed;

    //插入使用的方法
    public GPSInfo(String location, String timeInterval, String distance, String time, String topspeed,String avgspeed ) {
        super();
        this.location = location;
        this.timeInterval = timeInterval;
        this.distance = distance;
        this.time = time;
        this.topspeed = topspeed;
        this.avgspeed = avgspeed;
    }
    public GPSInfo() {

    }

    /**
     * Used by GPSInfoService.find and getScrollData to rebuild a stored row, key included.
     */
    public GPSInfo(Integer gpsinfoid, String location, String timeInterval, String distance, String time, String topspeed,String avgspeed) {
        super();
        this.gpsinfoid = gpsinfoid;
        this.location = location;
        this.timeInterval = timeInterval;
        this.distance = distance;
        this.time = time;
        this.topspeed = topspeed;
        this.avgspeed = avgspeed;
    }
    /**
     * The accessors for the key use the name id instead of gpsinfoid.
     */
    public Integer getId() {
        return gpsinfoid;
    }
    public void setId(Integer gpsinfoid) {
        this.gpsinfoid = gpsinfoid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTopspeed() {
        return topspeed;
    }
    public String getAvgspeed() {
        return avgspeed;
    }

    public void setTopspeed(String topspeed) {
        this.topspeed = topspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists every field, printing null for unset ones such as the id of an unsaved record.
     */
    @Override
    public String toString() {
        return "GPSInfo [gpsinfoid=" + gpsinfoid + ", location=" + location + ", timeInterval=" + timeInterval + ", " +
                "distance=" + distance + ", time=" + time + ", topspeed=" + topspeed + ", avgspeed="+avgspeed+"]";
    }
}
