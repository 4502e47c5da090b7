// Stand-in for the AMap SDK's Marker: kept as data (position or fixed screen pixels, title,
// object, icon); nothing is drawn. Its info window is shown through the map's InfoWindowAdapter.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private volatile LatLng position;
    private volatile Point pixels;
    private volatile String title;
    private volatile Object object;
    private volatile BitmapDescriptor icon;
    private boolean infoWindowEnable = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    /** A marker held at screen pixels is at whatever place lies under them now. */
    public LatLng getPosition() {
        Point at = pixels;
        return at != null ? map.getProjection().fromScreenLocation(at) : position;
    }

    public void setPosition(LatLng latLng) {
        pixels = null;
        position = latLng;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        if (infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }

    public void setToTop() {
    }

    /** Animations are not played: the marker stays where it is. */
    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }

    public void remove() {
        map.removeMarker(this);
    }
}
