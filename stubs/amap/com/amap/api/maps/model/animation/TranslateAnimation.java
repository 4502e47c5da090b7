// Stand-in for the AMap SDK's TranslateAnimation: a move of a marker towards a place, not played.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    public TranslateAnimation(LatLng target) {
    }
}
