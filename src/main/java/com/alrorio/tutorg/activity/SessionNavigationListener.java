/*
 * Closes the session list when navigation bar position 1 is tapped; other positions are ignored.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 导航监听
 */
final class SessionNavigationListener implements NavigationBar.OnNavigationListener {
    final SessionActivity activity;
    SessionNavigationListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
            case 1:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
