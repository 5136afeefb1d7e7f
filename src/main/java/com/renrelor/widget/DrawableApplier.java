/*
 * Runnable that applies a loaded BitmapDrawable to an AsyncImageView. It wraps the bitmap in a
 * CircleDrawable when the view's circle flag is set, then calls AsyncImageView.markLoaded.
 */
package com.renrelor.widget;

import android.graphics.drawable.BitmapDrawable;

final class DrawableApplier implements Runnable {
    final AsyncImageView.LoadTask task;
    final AsyncImageView view;
    final BitmapDrawable drawable;
    DrawableApplier(AsyncImageView.LoadTask task, AsyncImageView view, BitmapDrawable drawable) {
        this.task = task;
        this.view = view;
        this.drawable = drawable;
    }
    @Override
    public final void run() {
        // Nothing is applied when the view has no resource or its resource does not match the
        // task's, so a result for a different resource is not shown.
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
