/*
 * Runnable that calls update() on the AsyncImageView it holds.
 */
package com.renrelor.widget;

final class ViewUpdater implements Runnable {
    final AsyncImageView view;
    ViewUpdater(AsyncImageView view) {
        this.view = view;
    }
    @Override
    public final void run() {
        this.view.update();
    }
}
