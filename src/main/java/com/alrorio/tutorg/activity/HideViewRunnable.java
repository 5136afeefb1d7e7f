/*
 * Hides the WebActivity progress bar, reached through the chrome client's outer field. It changes
 * a view, so it must run on the UI thread.
 */
package com.alrorio.tutorg.activity;

import android.view.View;

final class HideViewRunnable implements Runnable {

    final WebActivity.VideoChromeClient owner;

    HideViewRunnable(WebActivity.VideoChromeClient client) {
        owner = client;
    }

    @Override
    public final void run() {
        owner.outer.progressBar.setVisibility(View.GONE);
    }
}
