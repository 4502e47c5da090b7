// Stand-in for the AMap SDK's Projection: LatLng to screen pixels and back, linear around the
// camera target, which sits at the centre of the map view, at the camera's zoom.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng target;
    private final double perPixel;
    private final int centreX, centreY;

    Projection(CameraPosition camera, int width, int height) {
        target = camera.target;
        perPixel = degreesPerPixel(camera.zoom);
        centreX = width / 2;
        centreY = height / 2;
    }

    /** Zoom z shows 256 * 2^z pixels around the world. */
    static double degreesPerPixel(float zoom) {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(centreX + (latLng.longitude - target.longitude) / perPixel),
                (int) Math.round(centreY - (latLng.latitude - target.latitude) / perPixel));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centreY) * perPixel,
                target.longitude + (point.x - centreX) * perPixel);
    }
}
