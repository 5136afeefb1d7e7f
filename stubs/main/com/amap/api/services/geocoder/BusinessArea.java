// Stand-in for the AMap search SDK business area: a named area around a centre point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class BusinessArea {
    private final String name;
    private final LatLonPoint centerPoint;

    public BusinessArea(String name, LatLonPoint centerPoint) {
        this.name = name;
        this.centerPoint = centerPoint;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getCenterPoint() {
        return centerPoint;
    }
}
