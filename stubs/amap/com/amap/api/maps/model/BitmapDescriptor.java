// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, from a resource or a bitmap.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** 0 for an icon made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
