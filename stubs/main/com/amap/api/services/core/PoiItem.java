// Stand-in for the AMap search SDK point of interest.
package com.amap.api.services.core;

public final class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    /**
     * No POI id here, unlike the SDK constructor.
     */
    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
