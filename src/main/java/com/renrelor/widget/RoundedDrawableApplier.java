/*
 * Runnable that sets an AsyncImageView's image from a BitmapDrawable, wrapping its bitmap in a
 * CircleDrawable when the view's circle flag is on, and then calls AsyncImageView.markLoaded.
 */
package com.renrelor.widget;

import android.graphics.drawable.BitmapDrawable;

final class RoundedDrawableApplier implements Runnable {
    final AsyncImageView.LoadTask task;
    final AsyncImageView view;
    final BitmapDrawable drawable;
    RoundedDrawableApplier(AsyncImageView.LoadTask loadTask, AsyncImageView asyncImageView, BitmapDrawable drawable) {
        this.task = loadTask;
        this.view = asyncImageView;
        this.drawable = drawable;
    }
    @Override
    public final void run() {
        // A view with no resource, or whose resource does not match the task's, is left unchanged,
        // so a result for a different resource is dropped.
        if (view.resource == null || !view.resource.matches(task.resource)) {
            return;
        }
        if (view.circle) {
            view.setImageDrawable(new CircleDrawable(this.view.getResources(), this.drawable.getBitmap()));
        } else {
            view.setImageDrawable(this.drawable);
        }
        AsyncImageView.markLoaded(this.view);
    }
}
