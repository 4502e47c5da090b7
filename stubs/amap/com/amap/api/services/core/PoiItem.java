// Stand-in for the AMap SDK's PoiItem: a named place near a searched point.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final int distance;

    public PoiItem(String title, int distance) {
        this.title = title;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    /** Metres from the searched point. */
    public int getDistance() {
        return distance;
    }
}
