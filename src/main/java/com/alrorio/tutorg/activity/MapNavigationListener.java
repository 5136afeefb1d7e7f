/*
 * Handles the map screen's navigation bar. Position 1 closes the screen, and position 3 starts
 * driving directions from the last known location to the activity's target coordinates. It first
 * tries the Baidu map app through an intent URI and falls back to the AMap app if that throws. If
 * both fail, the user is told to install a navigation app.
 */
package com.alrorio.tutorg.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.alrorio.tutorg.base.LocationHelper;
import com.alrorio.tutorg.widget.NavigationBar;

/**
 * 导航监听
 */
final class MapNavigationListener implements NavigationBar.OnNavigationListener {
    final MapActivity activity;
    MapNavigationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNavigate(int position) {
        switch (position) {
            case 1:
                activity.finish();
                break;
            case 3:
                // Without a last known location, no app is launched and only a toast is shown.
                AMapLocation loc = LocationHelper.getInstance().getLastLocation();
                if (loc == null) {
                    Toast.makeText(activity.getApplicationContext(), "定位失败！", Toast.LENGTH_LONG).show();
                    break;
                }
                try {
                    // 百度导航
                    StringBuffer path = new StringBuffer();
                    // The origin is the current fix and the destination is the activity's latitude
                    // and longitude; the URI declares both as gcj02 coordinates.
                    path.append("intent://map/direction?origin=latlng:")
                            .append(loc.getLatitude()).append(",").append(loc.getLongitude())
                            .append("|name:当前位置&destination=latlng:")
                            .append(activity.latitude).append(",").append(activity.longitude)
                            .append("|name:终点&mode=driving&region=广州&coord_type=gcj02&src=studyapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // Intent.getIntent parses the intent: URI into an intent aimed at the Baidu
                    // package. startActivity throws when nothing can handle it, which moves
                    // control to the fallback.
                    Intent intent = Intent.getIntent(path.toString());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        // 高德导航
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setPackage("com.autonavi.minimap");
                        StringBuffer path = new StringBuffer();
                        path.append("androidamap://navi?sourceApplication=studyapp&lat=")
                                .append(activity.latitude).append("&lon=").append(activity.longitude)
                                .append("&dev=0&style=2");
                        intent.setData(Uri.parse(path.toString()));
                        activity.startActivity(intent);
                    } catch (Exception r) {
                        // Reached only when both launch attempts throw.
                        Toast.makeText(activity.getApplicationContext(), "请安装导航软件...", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
