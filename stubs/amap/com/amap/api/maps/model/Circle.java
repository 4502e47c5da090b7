// Stand-in for the AMap SDK's Circle: a centre and a radius in metres, kept as data.
package com.amap.api.maps.model;

public final class Circle {
    private volatile LatLng center;
    private volatile double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
