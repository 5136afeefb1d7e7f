/*
 * Acts on the version check response for the main screen. Only a zero code with data is used, and
 * AppInfoUtils.checkVersion decides the dialog type. Types 1 and 2 both mark an update as
 * available in AppState and show an update dialog; type 1 is skipped if the user ignored that
 * version code, and type 2 is always shown. Any other type does nothing.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.entity.VersionEntity;
import com.alrorio.tutorg.entity.VersionWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.AppInfoUtils;
import com.alrorio.tutorg.util.PrefsHelper;

import java.lang.ref.WeakReference;

/**
 * 版本检查
 */
final class VersionCheckListener implements Response.Listener {
    final MainActivity activity;
    VersionCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        VersionWrapper wrapper = (VersionWrapper) response;
        if (wrapper.getCode() == 0 && wrapper.getData() != null) {
            VersionEntity entity = wrapper.getData();
            int dialogType = AppInfoUtils.checkVersion(activity.getApplicationContext(), entity);

            if (dialogType == 1) {
                AppState.getInstance().markUpdateAvailable();
                // 如果用户没有忽略此版本则提示下载
                if (!PrefsHelper.isIgnored(entity.getAndroid_latest_code())) {
                    // Passes the intro, the download URL, true and the latest version code; type 2
                    // passes false in the same place.
                    ActivityTransition.showUpdateDialog(new WeakReference<Activity>(activity), entity.getAndroid_update_intro(),
                        entity.getAndroid_download_url(), true, entity.getAndroid_latest_code());
                }
            }
            // 需要升级
            else if (dialogType == 2) {
                // Type 2 does not check the ignore preference, so its dialog appears every time
                // this response arrives.
                AppState.getInstance().markUpdateAvailable();
                ActivityTransition.showUpdateDialog(new WeakReference<Activity>(activity), entity.getAndroid_update_intro(),
                    entity.getAndroid_download_url(), false, entity.getAndroid_latest_code());
            }
        }
    }
}
