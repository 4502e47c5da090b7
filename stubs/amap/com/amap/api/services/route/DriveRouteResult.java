// Stand-in for the AMap SDK's DriveRouteResult.
package com.amap.api.services.route;

import java.util.List;

/**
 * Holds the driving paths given when it is built.
 */
public class DriveRouteResult {
    private final List<DrivePath> paths;

    public DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
