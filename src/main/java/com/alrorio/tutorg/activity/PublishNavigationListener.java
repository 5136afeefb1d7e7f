/*
 * Routes the publish screen's navigation bar: position 1 closes the screen, position 3 starts
 * sending, and other positions do nothing.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 导航监听
 */
final class PublishNavigationListener implements NavigationBar.OnNavigationListener {
    final PublishActivity activity;
    PublishNavigationListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
            case 1:
                activity.finish();
                break;
            case 3:
                activity.send();
                break;
            default:
                break;
        }
    }
}
