/*
 * Closes the session settings screen whichever navigation bar position is tapped.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 导航监听
 */
final class SessionSettingNavigationListener implements NavigationBar.OnNavigationListener {
    final SessionSettingActivity activity;
    SessionSettingNavigationListener(SessionSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onNavigate(int position) {
        activity.finish();
    }
}
