// Stand-in for the X5 CookieSyncManager: hands on to the system one.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class CookieSyncManager {
    private CookieSyncManager() {
    }

    @SuppressWarnings("deprecation")
    public static void createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
    }
}
