/*
 * Result callback for the IM client whose success and error methods both do nothing, so the caller
 * gets no feedback from the call.
 */
package com.alrorio.tutorg.activity;

import io.rong.imlib.RongIMClient;

final class IgnoreResultCallback extends RongIMClient.ResultCallback {

    final SessionSettingActivity activity;

    IgnoreResultCallback(SessionSettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onSuccess(Object obj) {
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorcode) {
    }
}
