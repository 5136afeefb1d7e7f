// Stand-in for the AMap SDK marker: a place on the map or a fixed point on screen, kept by its map until destroyed.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private boolean onScreen;
    private int x;
    private int y;

    public Marker(List<Marker> owner) {
        this.owner = owner;
    }

    public void setPosition(LatLng position) {
        onScreen = false;
    }

    public void setPositionByPixels(int x, int y) {
        this.x = x;
        this.y = y;
        onScreen = true;
    }

    public boolean isHit(float px, float py, float radius) {
        return onScreen && Math.hypot(px - x, py - y) <= radius;
    }

    public void destroy() {
        owner.remove(this);
    }
}
