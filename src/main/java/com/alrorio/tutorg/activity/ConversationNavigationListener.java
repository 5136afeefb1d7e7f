/*
 * Maps navigation-bar taps in the conversation screen to actions. Position 1 closes the activity,
 * position 3 opens session settings for targetId, and other positions do nothing.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;

final class ConversationNavigationListener implements NavigationBar.OnNavigationListener {

    final ConversationActivity activity;

    ConversationNavigationListener(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
        case 1:
            activity.finish();
            break;

        case 3:
            // targetId is read when the tap happens, so it reflects the activity's current value.
            SessionSettingActivity.start(new WeakReference<Activity>(activity), activity.targetId);
            break;

        default:
            break;
        }
    }
}
