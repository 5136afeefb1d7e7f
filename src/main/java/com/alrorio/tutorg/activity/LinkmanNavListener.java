/*
 * Handles the contact list's navigation bar. Id 1 closes the screen. Id 3 toggles select-all,
 * flipping selectEnabled, switching the right button's text and marking every friend selected or
 * unselected.
 */
package com.alrorio.tutorg.activity;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.widget.NavigationBar;

final class LinkmanNavListener implements NavigationBar.OnNavigationListener {
    final LinkmanActivity activity;

    LinkmanNavListener(LinkmanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigate(int navId) {
        switch (navId) {
            case 1: {
                activity.finish();
            }
            break;

            case 3: {
                // selectEnabled records whether the last toggle selected everyone. The first tap
                // selects all and changes the button text to cancel, and the second clears them
                // all and changes it back.
                if (!activity.selectEnabled) {
                    activity.selectEnabled = true;
                    activity.navigationBar.setRightText(R.string.cancel);
                    // When friends is null, the flag and button text still flip but there is
                    // nothing to mark or refresh.
                    if (activity.friends != null) {
                        for (Friend friend : activity.friends) {
                            friend.setIsSelect(true);
                        }
                        // The adapter is refreshed once after the loop, so the check marks update
                        // together.
                        activity.friendAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.selectEnabled = false;
                    activity.navigationBar.setRightText(R.string.checkall);
                    if (activity.friends != null) {
                        for (Friend friend : activity.friends) {
                            friend.setIsSelect(false);
                        }
                        activity.friendAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        }
    }
}
