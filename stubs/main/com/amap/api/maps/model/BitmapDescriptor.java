// Stand-in for the AMap SDK bitmap descriptor: nothing is drawn, so the icon is not kept.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
