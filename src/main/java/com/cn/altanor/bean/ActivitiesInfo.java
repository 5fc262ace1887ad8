/*
 * Plain data holders for rides. ActivitiesBean carries one ride's summary figures, all as strings,
 * and its track as a list of LocationBean points; the outer class has no fields and only groups
 * them. The getters and setters only store and return values, with no parsing or checks, so number
 * formats are whatever the caller put in.
 */
package com.cn.altanor.bean;

import java.util.List;

/**
 * Rides as the list shows them, from the database or the ride server.
 */
public class ActivitiesInfo {

    /**
     * Every figure is kept as text, so callers parse distance, time and the speeds themselves. A
     * value never set reads as null.
     */
    public static class ActivitiesBean {
        private String timeInterval;
        private String distance;
        private String time;
        private String topSpeed;
        private String avgSpeed;
        /**
         * The track points in the order they were added. It is null until setLocation is called,
         * and the given list itself is stored, so later changes to that list show here.
         */
        private List<LocationBean> location;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTopSpeed() {
            return topSpeed;
        }

        public void setTopSpeed(String topSpeed) {
            this.topSpeed = topSpeed;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public List<LocationBean> getLocation() {
            return location;
        }

        public void setLocation(List<LocationBean> location) {
            this.location = location;
        }

        /**
         * One track point; timeInterval is set only on points from the server.
         */
        public static class LocationBean {
            /**
             * Altitude and coordinates are also text, in whatever format the caller supplied, with
             * no range check.
             */
            private String altitude;
            private String latitude;
            private String longitude;
            private String timeInterval;

            public String getAltitude() {
                return altitude;
            }

            public void setAltitude(String altitude) {
                this.altitude = altitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setTimeInterval(String timeInterval) {
                this.timeInterval = timeInterval;
            }
        }
    }
}
