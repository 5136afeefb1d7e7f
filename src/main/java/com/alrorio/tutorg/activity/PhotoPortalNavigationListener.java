/*
 * Closes the photo portal screen when navigation bar position 1 is tapped; every other position is
 * ignored.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 页面导航
 */
final class PhotoPortalNavigationListener implements NavigationBar.OnNavigationListener {
    final PhotoPortalActivity activity;
    PhotoPortalNavigationListener(PhotoPortalActivity activity) {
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
