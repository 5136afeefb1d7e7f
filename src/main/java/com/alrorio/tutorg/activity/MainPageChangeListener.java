/*
 * Keeps the main pager's dot indicators in step with the selected page. It also restarts the
 * auto-scroll timer on every selection.
 */
package com.alrorio.tutorg.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alrorio.tutorg.R;

/**
 * 页面变化监听
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < activity.indicatorGroup.getChildCount(); i++) {
            // The position is taken modulo the dot count, so with 3 dots, page 7 lights dot 1.
            activity.pageTicks = position % activity.indicatorGroup.getChildCount();
            ImageView imageView = (ImageView) activity.indicatorGroup.getChildAt(i);
            if (activity.pageTicks == i) {
                imageView.setBackgroundResource(R.drawable.dot_pressed);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_normal);
            }
            // Removing before sending leaves a single pending message 1, which fires 5000 ms after
            // the latest selection. With no dots the loop never runs and the timer is not
            // re-armed.
            activity.autoScrollHandler.removeMessages(1);
            activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }
}
