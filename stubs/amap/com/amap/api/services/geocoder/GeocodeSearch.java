// Stand-in for the AMap SDK's GeocodeSearch: reverse geocoding answered on the main thread from
// the places in places.tsv beside this file, instead of AMap's online search.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;
    private static List<String[]> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The lookup runs on the calling thread before the callback is posted, and rCode is always
     * 1000; the AMap SDK searches online in the background and can report failure codes.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = lookUp(query);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), SUCCESS);
                }
            }
        });
    }

    /** The nearest place gives the address; every place within the radius is a POI. */
    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        String[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        List<PoiItem> pois = new ArrayList<>();
        for (String[] place : places()) {
            double distance = metres(query.getPoint(),
                    Double.parseDouble(place[1]), Double.parseDouble(place[2]));
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
            if (distance <= query.getRadius()) {
                pois.add(new PoiItem(place[0], (int) Math.round(distance)));
            }
        }
        return new RegeocodeAddress(nearest[3], nearest[4], nearest[5], nearest[6],
                nearest[4] + nearest[3] + nearest[0], pois);
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLonPoint from, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - from.getLatitude());
        double dLon = Math.toRadians(longitude - from.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** name, latitude, longitude, township, city, city code, area code; '#' starts a comment. */
    private static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    GeocodeSearch.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        places.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.tsv unreadable", e);
            }
        }
        return places;
    }
}
