/*
 * Handles navigation-bar taps in the web screen. Only position 1 has an effect, finishing the
 * activity, and every other position is ignored.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

final class WebNavigationListener implements NavigationBar.OnNavigationListener {

    final WebActivity activity;

    WebNavigationListener(WebActivity activity) {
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
