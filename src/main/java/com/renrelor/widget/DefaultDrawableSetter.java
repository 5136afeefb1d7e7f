/*
 * Runnable that sets the AsyncImageView's defaultDrawable as its image; the load task is stored
 * but not read.
 */
package com.renrelor.widget;

final class DefaultDrawableSetter implements Runnable {
    final AsyncImageView.LoadTask task;
    final AsyncImageView view;
    DefaultDrawableSetter(AsyncImageView.LoadTask task, AsyncImageView asyncImageView) {
        this.task = task;
        this.view = asyncImageView;
    }
    @Override
    public final void run() {
        view.setImageDrawable(view.defaultDrawable);
    }
}
