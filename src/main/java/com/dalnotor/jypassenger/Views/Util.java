/*
 * Keeps one static list of SmoothMoveMarker taxi icons on an AMap and reconciles it with each
 * TaxiLocationBean reply. Each marker's attached object is the driver's phone number, which serves
 * as the matching key. addEmulateData removes markers whose number is gone and animates known
 * numbers along a driving route to their new point. It also adds a marker for each new number.
 * removeEmulateData clears all markers and sets Stop, which makes a running addEmulateData stop
 * before its next entry.
 */
package com.dalnotor.jypassenger.Views;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.dalnotor.jypassenger.Bean.TaxiLocationBean;
import com.dalnotor.jypassenger.R;

import java.util.ArrayList;
import java.util.List;

public class Util {
    /**
     * Shared by every caller; a marker is matched only through the String stored with setObject.
     */
    private static ArrayList<SmoothMoveMarker> markers = new ArrayList<>();
    /**
     * Set to false at the start of addEmulateData and to true by removeEmulateData. It is checked
     * only between entries of the add loop.
     */
    private static boolean Stop = false;

    public static void removeEmulateData(Context context, AMap map) {
        try {
            Stop = true;
            // Any exception during removal is swallowed, which can leave the list partly cleared.
            for (SmoothMoveMarker m : markers) {
                m.getMarker().remove();
            }
            markers.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Example: markers exist for A and B, and the reply lists B at a new point plus C. A is
     * removed, B is animated to its new point, and a marker is created for C. A null data list
     * throws inside the try, so every marker is removed.
     */
    public static void addEmulateData(Context context, AMap map, TaxiLocationBean TaxiLocations) {
        Stop = false;
        try {

            // Stale markers are gathered here and removed after the loop, because removing inside
            // the for-each would throw ConcurrentModificationException.
            ArrayList<SmoothMoveMarker> M = new ArrayList<>();
            //做删除操作
            for (SmoothMoveMarker m : markers) {
                boolean HasData = false;
                for (TaxiLocationBean.TaxiLocation TaxiData : TaxiLocations.data) {
                    // A marker whose object is null throws at equals; the outer catch then removes
                    // every marker.
                    String PhoneNumber = (String) m.getMarker().getObject();
                    if (PhoneNumber.equals(TaxiData.phonenumber)) {
                        HasData = true;
                        break;
                    }
                }
                if (!HasData) {
                    m.getMarker().remove();
                    M.add(m);
                }
            }
            markers.removeAll(M);
            //做添加操作
            for (TaxiLocationBean.TaxiLocation TaxiData : TaxiLocations.data) {
                if (Stop) {
                    break;
                }
                SmoothMoveMarker Ma = null;
                for (SmoothMoveMarker m : markers) {
                    String PhoneNumber = (String) m.getMarker().getObject();
                    if (PhoneNumber.equals(TaxiData.phonenumber)) {
                        Ma = m;
                        break;
                    }
                }
                if (Ma != null) {
                    LatLng MarkerPoint = Ma.getPosition();
                    // Exact double comparison: only an identical position skips the route search.
                    if (MarkerPoint.latitude == TaxiData.lat && MarkerPoint.longitude == TaxiData.lng) {
                        continue;
                    }
                    // calculateDriveRoute runs synchronously, so the loop blocks once for each
                    // taxi that moved.
                    RouteSearch routeSearch = new RouteSearch(context);
                    LatLonPoint start = new LatLonPoint(Ma.getPosition().latitude, Ma.getPosition().longitude);
                    LatLonPoint end = new LatLonPoint(TaxiData.lat, TaxiData.lng);
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
                    //==============为出租车添加动画==================
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                            null, "");
                    // Route failures are swallowed, leaving that marker at its old point until a
                    // later update.
                    try {
                        DriveRouteResult result = routeSearch.calculateDriveRoute(query);
                        List<LatLonPoint> LLPList = new ArrayList<>();
                        // Points from every returned path and step are joined in order into one
                        // list.
                        for (DrivePath DP : result.getPaths()) {
                            for (DriveStep DS : DP.getSteps()) {
                                LLPList.addAll(DS.getPolyline());
                            }
                        }
                        List<LatLng> LLList = new ArrayList<>();
                        for (LatLonPoint p : LLPList) {
                            LLList.add(new LatLng(p.getLatitude(), p.getLongitude()));
                        }
                        Ma.setPoints(LLList);
                        // The marker covers the whole point list in 4 seconds, whatever the
                        // route's length.
                        Ma.setTotalDuration(4);
                        Ma.startSmoothMove();
                    } catch (AMapException e) {
                    } catch (Exception e) {
                    }
                } else {
                    // A new taxi is placed directly at its reported point, with no route
                    // animation.
                    SmoothMoveMarker Mar = new SmoothMoveMarker(map);
                    Mar.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.che));
                    Mar.setPoint(new LatLng(TaxiData.lat, TaxiData.lng));
                    Mar.getMarker().setObject(TaxiData.phonenumber);
                    Mar.startSmoothMove();
                    markers.add(Mar);
                }
            }
        } catch (Exception e) {
            // Any other failure removes every marker, so the next call rebuilds them all as new.
            for (SmoothMoveMarker m : markers) {
                m.getMarker().remove();
            }
            markers.clear();
        }
    }
}
