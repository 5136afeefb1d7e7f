/*
 * Shows the month of the first visible photo in a fading label while the grid is moving. The
 * scroll state is recorded from onScrollStateChanged, so onScroll updates the label only when the
 * grid is not idle and the list is non-empty.
 */
package com.alrorio.tutorg.select;

import android.view.View;
import android.widget.AbsListView;

import com.alrorio.tutorg.util.DateUtil;

final class GridScrollListener implements AbsListView.OnScrollListener {
  int scrollState;
  final PreSelectActivity activity;

  GridScrollListener(PreSelectActivity activity) {
    this.activity = activity;
    this.scrollState = SCROLL_STATE_IDLE;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    this.scrollState = scrollState;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
    if (scrollState != SCROLL_STATE_IDLE && activity.photos != null && activity.photos.size() != 0) {
      PhotoItem firstPhoto = activity.photos.get(firstVisibleItem);
      // dateAdded is in seconds, so it is multiplied by 1000 to get milliseconds; 1700000000
      // becomes 1700000000000.
      long sec = firstPhoto.getDateAdded();
      String label = DateUtil.formatTime(sec * 1000, "yyyy/MM");
      activity.dateLabel.setText(label);
      activity.dateLabel.setVisibility(View.VISIBLE);
      // Clearing first restarts the fade from full opacity on each scroll event, so the label
      // stays visible while scrolling continues.
      activity.dateLabel.clearAnimation();
      activity.dateLabel.startAnimation(activity.fadeAnimation);
    }
  }
}
