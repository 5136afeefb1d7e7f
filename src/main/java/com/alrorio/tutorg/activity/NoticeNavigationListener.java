/*
 * Closes the notice screen whichever navigation bar position is tapped.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 导航监听
 */
final class NoticeNavigationListener implements NavigationBar.OnNavigationListener {
    final NoticeActivity activity;
    NoticeNavigationListener(NoticeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onNavigate(int position) {
        activity.finish();
    }
}
