/*
 * Opens HuodPostActivity for a tapped list entry. The entity is found by the position stored in
 * the row view's pos tag, not by the adapter position argument.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.entity.HuodEntity;

import java.lang.ref.WeakReference;

final class HuodItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HuodActivity activity;

    HuodItemClickListener(HuodActivity huodactivity) {
        activity = huodactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Integer pos = (Integer)view.getTag(R.id.pos);
        // A row without a pos tag is ignored instead of opening anything.
        if (pos != null) {
            HuodEntity huodentity = activity.items.get(pos.intValue());
            HuodPostActivity.startWithId(new WeakReference<Activity>(activity), huodentity.getId());
        }
    }
}
