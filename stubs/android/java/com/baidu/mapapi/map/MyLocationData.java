// Stand-in for Baidu's MyLocationData: where the my-location dot is drawn.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float direction;
    public final float accuracy;

    MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        direction = b.direction;
        accuracy = b.accuracy;
    }

    public static class Builder {
        private double latitude, longitude;
        private float direction, accuracy;

        public Builder latitude(double v) {
            latitude = v;
            return this;
        }

        public Builder longitude(double v) {
            longitude = v;
            return this;
        }

        public Builder direction(float v) {
            direction = v;
            return this;
        }

        public Builder accuracy(float v) {
            accuracy = v;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
