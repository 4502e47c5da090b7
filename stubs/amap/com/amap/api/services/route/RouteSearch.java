// Stand-in for the AMap SDK's RouteSearch: a driving route is one path of one step running
// straight from the start to the end, instead of AMap's online route planning.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Works offline and ignores the context it is given; unlike AMap's class, it never throws
 * AMapException.
 */
public class RouteSearch {
    public RouteSearch(Context context) {
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query.getFromAndTo();
        DriveStep step = new DriveStep(Arrays.asList(fromAndTo.getFrom(), fromAndTo.getTo()));
        return new DriveRouteResult(Collections.singletonList(
                new DrivePath(Collections.singletonList(step))));
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Only the start and end points are kept; the mode, the waypoints, the areas to avoid and
         * the road to avoid are all dropped.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
