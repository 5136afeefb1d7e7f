/*
 * Handles taps on the map picker's list of candidate locations. It animates the map to the tapped
 * place, makes that entry the only checked one and refreshes the adapter. Any exception in the
 * handler is swallowed.
 */
package com.alrorio.tutorg.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.CameraUpdateFactory;
import com.alrorio.tutorg.entity.LocalLocation;

/**
 * 列表点击监听
 */
final class MapPickItemClickListener implements AdapterView.OnItemClickListener {
    final MapPickActivity activity;
    MapPickItemClickListener(MapPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.locations != null) {
                LocalLocation loc = activity.locations.get(position);
                if (loc != null && loc.getLaglng() != null) {
                    activity.pickGuard.startDelay();
                    // Zoom level 17 is applied on every tap, whatever the current zoom is.
                    activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc.getLaglng(), 17.0F));
                }

                // Tapping an entry that is already checked changes no check state and does not
                // refresh the list.
                if (!loc.isChecked()) {
                    // Clearing every entry first keeps exactly one entry checked.
                    for (LocalLocation localLocation : activity.locations) {
                        localLocation.setChecked(false);
                    }
                    loc.setChecked(true);
                    activity.adapter.setItems(activity.locations);
                }
            }
        } catch (Exception e) {
            // skip it
        }
    }
}
