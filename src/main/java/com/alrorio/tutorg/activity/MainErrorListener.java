/*
 * Volley error listener for the main activity that does nothing on error; it keeps a reference to
 * the activity but never uses it.
 */
package com.alrorio.tutorg.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误监听
 */
final class MainErrorListener implements Response.ErrorListener {
    final MainActivity activity;
    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
