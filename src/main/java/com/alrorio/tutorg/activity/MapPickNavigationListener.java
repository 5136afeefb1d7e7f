/*
 * Handles the location picker's navigation bar: position 1 closes the screen and position 3
 * confirms the first checked location and then closes. When isPost is set, it builds a location
 * message with a static map preview URL, passes it to the IM manager's pending location callback
 * and clears that callback. Otherwise it returns the place label as the activity result. If
 * nothing is checked or the list is null, the screen closes without a result.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.LocalLocation;
import com.alrorio.tutorg.widget.NavigationBar;

import io.rong.message.LocationMessage;

/**
 * 导航监听
 */
final class MapPickNavigationListener implements NavigationBar.OnNavigationListener {
    final MapPickActivity activity;
    MapPickNavigationListener(MapPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigate(int position) {
        boolean isDone = false;
        switch (position) {
            case 1:
                activity.finish();
                break;
            case 3:
                if (activity.locations != null) {
                    for (LocalLocation loc : activity.locations) {
                        if (loc.isChecked()) {
                            if (activity.isPost) {
                                LatLng latLng = loc.getLaglng();
                                // The static map URL lists longitude before latitude. The zoom is
                                // the camera zoom rounded, so 16.6 becomes 17, and the marker sits
                                // on the same point.
                                StringBuffer bf = new StringBuffer("http://restapi.amap.com/v3/staticmap?location=");
                                bf.append(latLng.longitude).append(",").append(latLng.latitude)
                                        .append("&zoom=").append(Math.round(activity.aMap.getCameraPosition().zoom))
                                        .append("&markers=mid,0xFF0000,:").append(latLng.longitude).append(",").append(latLng.latitude)
                                        .append("&size=415*240&key=YOUR_AMAP_KEY");
                                Uri uri = Uri.parse(bf.toString());
                                activity.locationMessage = LocationMessage.obtain(latLng.latitude, latLng.longitude,
                                        loc.getLabel(), uri);
                                // Assumes a location callback was registered before the picker
                                // opened. It is used once and then cleared.
                                ImManager.getInstance().getLocationCallback().onSuccess(activity.locationMessage);
                                ImManager.getInstance().clearLocationCallback();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("Label", loc.getLabel());
                                activity.setResult(Activity.RESULT_OK, intent);
                            }
                            activity.finish();
                            isDone = true;
                            // Only the first checked entry is used; break leaves the loop right
                            // after finish.
                            break;
                        }
                    }
                }
                // isDone prevents a second finish call when a pick was made.
                if (!isDone) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
