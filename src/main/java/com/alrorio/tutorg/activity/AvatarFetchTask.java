/*
 * Uploads the activity's cropped image on a background thread, then passes the returned string to
 * setAvatar on the main thread.
 */
package com.alrorio.tutorg.activity;

import android.os.AsyncTask;

import com.alrorio.tutorg.util.HttpHelper;

final class AvatarFetchTask extends AsyncTask {

    final FriendManageActivity activity;

    AvatarFetchTask(FriendManageActivity friendmanageactivity) {
        activity = friendmanageactivity;
    }

    @Override
    protected final Object doInBackground(Object objs[]) {
        // croppedUri must be non-null before execute, because its string form is passed as the
        // upload path.
        return HttpHelper.uploadImage(activity.croppedUri.toString(), 4, "0", 0, "160x160", 1);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        activity.setAvatar((String)obj);
    }
}
