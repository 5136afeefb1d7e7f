// Stand-in for the X5 CookieSyncManager under its obfuscated name: hands on to the system one.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class c {
    private c() {
    }

    /** createInstance */
    @SuppressWarnings("deprecation")
    public static void b(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
    }
}
