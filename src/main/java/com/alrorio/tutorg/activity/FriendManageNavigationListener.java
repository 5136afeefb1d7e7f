/*
 * Routes friend-management navigation-bar taps. Position 1 closes the screen without calling save,
 * position 3 calls save on the activity, and any other position is ignored.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.widget.NavigationBar;

final class FriendManageNavigationListener implements NavigationBar.OnNavigationListener {

    final FriendManageActivity activity;

    FriendManageNavigationListener(FriendManageActivity friendmanageactivity) {
        activity = friendmanageactivity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
        case 1:
            activity.finish();
            break;
        case 3:
            activity.save();
            break;
        default:
            break;
        }
    }
}
