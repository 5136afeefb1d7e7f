/*
 * Handles navigation-bar taps on the list screen. Position 1 closes it, and position 3 opens
 * HuodPostActivity through start with no id, unlike the startWithId path used for tapped entries.
 * Other positions are ignored.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;

final class HuodNavigationListener implements NavigationBar.OnNavigationListener {

    final HuodActivity activity;

    HuodNavigationListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
        case 1:
            activity.finish();
            break;

        case 3:
            HuodPostActivity.start(new WeakReference<Activity>(activity));
            break;

        default:
            break;
        }
    }
}
