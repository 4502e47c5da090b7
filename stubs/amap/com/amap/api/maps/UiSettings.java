// Stand-in for the AMap SDK's UiSettings: the stand-in map draws no controls to show or hide.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
