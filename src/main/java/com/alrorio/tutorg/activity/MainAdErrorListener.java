/*
 * Error listener for the ad request that ignores every error, so a failed ad load leaves the
 * current ads and screen as they are.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 广告错误监听
 */
final class MainAdErrorListener implements Response.ErrorListener {
    final MainActivity activity;
    MainAdErrorListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {}
}
