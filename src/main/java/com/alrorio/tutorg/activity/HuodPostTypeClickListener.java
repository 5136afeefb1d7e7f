/*
 * Records the event type chosen from a list and shows its name.
 */
package com.alrorio.tutorg.activity;

import android.view.View;
import android.widget.AdapterView;

final class HuodPostTypeClickListener implements AdapterView.OnItemClickListener {
    final HuodPostActivity activity;

    HuodPostTypeClickListener(HuodPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Types are 1-based while list positions start at 0, so position 0 stores type 1. The
        // label comes from typeNames at the same position.
        activity.eventType = position + 1;
        activity.typeView.setText(activity.typeNames.get(position));
    }
}
