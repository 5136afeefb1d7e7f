// Stand-in for the AMap SDK map options: nothing is drawn, so the logo position is not used.
package com.amap.api.maps;

public final class AMapOptions {
    public AMapOptions logoPosition(int position) {
        return this;
    }
}
