package com.alrorio.tutorg.activity;

final class HideViewRunnable implements Runnable {

    final WebActivity.VideoChromeClient owner;

    HideViewRunnable(WebActivity.VideoChromeClient handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        owner.outer.progressBar.setVisibility(8);
    }
}
