// Stand-in for the AMap search SDK geocoding service: hands reverse geocoding on to Android's Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";
    // 结果码：0 成功，27 网络错误，其余为其他错误（Geocoder 无 key，不会有 32）
    private static final int CODE_OK = 0;
    private static final int CODE_NETWORK = 27;
    private static final int CODE_INVALID_PARAMS = 1;
    private static final int MAX_RESULTS = 10;

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int code);
        void onRegeocodeSearched(RegeocodeResult result, int code);
    }

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context, Locale.CHINA);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    // 查询在主线程稍后进行，结果交给监听器；找不到地址时结果里的地址为 null
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = CODE_OK;
                try {
                    // Only the query's point is used here; its radius and coordinate type, which
                    // the SDK's reverse geocoding takes into account, have no effect.
                    LatLonPoint p = query.getPoint();
                    List<Address> found = geocoder.getFromLocation(p.getLatitude(), p.getLongitude(), MAX_RESULTS);
                    result = new RegeocodeResult(query,
                            found == null || found.isEmpty() ? null : new RegeocodeAddress(found, p));
                } catch (IOException e) {
                    code = CODE_NETWORK;
                } catch (IllegalArgumentException e) {
                    code = CODE_INVALID_PARAMS;
                }
                if (listener != null)
                    listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
