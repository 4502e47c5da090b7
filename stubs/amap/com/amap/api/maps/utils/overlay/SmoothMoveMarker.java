// Stand-in for the AMap SDK's SmoothMoveMarker: one marker that a move along points brings to
// the last point at once.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private Marker marker;
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setPoint(LatLng point) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(point).icon(descriptor));
        } else {
            marker.setPosition(point);
        }
        points = new ArrayList<>();
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /**
     * The duration is ignored because nothing is animated; the AMap SDK spreads the move over
     * these seconds.
     */
    public void setTotalDuration(int seconds) {
    }

    public void startSmoothMove() {
        if (marker != null && !points.isEmpty()) {
            marker.setPosition(points.get(points.size() - 1));
        }
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public Marker getMarker() {
        return marker;
    }
}
