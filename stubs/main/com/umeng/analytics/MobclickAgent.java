// Stand-in for the Umeng analytics SDK: an analytics service, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onKillProcess(Context context) {
    }
}
