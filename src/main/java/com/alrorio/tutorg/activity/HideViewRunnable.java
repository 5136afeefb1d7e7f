package com.alrorio.tutorg.activity;

final class HideViewRunnable implements Runnable {

    final WebActivity.LoadingHandler owner;

    HideViewRunnable(WebActivity.LoadingHandler handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        owner.outer.loadingView.setVisibility(8);
    }
}
