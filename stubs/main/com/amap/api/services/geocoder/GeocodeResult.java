// Stand-in for the AMap search SDK forward-geocode result: the app makes no forward search, so it carries nothing.
package com.amap.api.services.geocoder;

public final class GeocodeResult {
}
