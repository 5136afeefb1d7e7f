/*
 * Dispatches taps on the post screen's buttons by view id: save calls submit, up calls
 * toggleOnSale, delete calls deleteEvent, and any other view does nothing.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

import com.alrorio.tutorg.R;

final class HuodPostClickListener implements android.view.View.OnClickListener {

    final HuodPostActivity activity;

    HuodPostClickListener(HuodPostActivity huodpostactivity) {
        activity = huodpostactivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.save:
            // The true flag separates this button from the navigation-bar path, which calls
            // submit(false).
            activity.submit(true);
            break;
        case R.id.up:
            activity.toggleOnSale();
            break;
        case R.id.delete:
            activity.deleteEvent();
            break;
        default:
            break;
        }
    }
}
