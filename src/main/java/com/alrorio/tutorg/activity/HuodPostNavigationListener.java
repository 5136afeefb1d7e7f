/*
 * Routes navigation-bar taps on the post screen. Position 1 closes it. Position 3 calls
 * submit(false) when eventId is 0 and otherwise calls updateMenuLabel, so a nonzero eventId is
 * never submitted from the bar.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

final class HuodPostNavigationListener implements NavigationBar.OnNavigationListener {

    final HuodPostActivity activity;

    HuodPostNavigationListener(HuodPostActivity huodpostactivity) {
        activity = huodpostactivity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
        case 1:
            activity.finish();
            break;

        case 3:
            if (activity.eventId == 0) {
                activity.submit(false);
            } else {
                activity.updateMenuLabel();
            }
            break;

        default:
            break;
        }
    }
}
