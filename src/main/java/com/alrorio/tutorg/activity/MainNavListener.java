/*
 * Handles the main screen's navigation bar. Only id 3 does anything, and it opens the about
 * screen.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.alrorio.tutorg.setting.AboutActivity;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;

final class MainNavListener implements NavigationBar.OnNavigationListener {
    final MainActivity activity;

    MainNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigate(int navId) {
        switch (navId) {
            case 3:
                // The weak reference lets AboutActivity.start skip the launch if the main activity
                // is no longer held.
                AboutActivity.start(new WeakReference<Activity>(activity));
                break;
        }
    }
}
