/*
 * Handles the confirm button on the contact list. It gathers every selected friend, in list order,
 * and uses activity.type to decide where that selection goes.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.Friend;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class LinkmanConfirmClickListener implements View.OnClickListener {
    final LinkmanActivity activity;

    LinkmanConfirmClickListener(LinkmanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        for (Friend friend : activity.friends) {
            if (friend.isSelect()) {
                friends.add(friend);
            }
        }

        // With nothing selected the screen stays open and a hint toast is shown.
        if (friends.size() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.tips_no_target, Toast.LENGTH_LONG).show();
        } else {
            // Type 1 hands the selection back to the caller as the "Back" extra with RESULT_OK.
            // Type 2 opens the notice screen with the list.
            if (activity.type == 1) {
                Intent intent = new Intent();
                intent.putExtra("Back", friends);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (activity.type == 2) {
                NoticeActivity.start(new WeakReference<Activity>(activity), friends);
                activity.finish();
            }
        }
    }
}
