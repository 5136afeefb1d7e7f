/*
 * Keeps the date label visible while its fade runs and sets it to GONE when the fade ends, because
 * the alpha change is not kept after the animation finishes.
 */
package com.alrorio.tutorg.select;

import android.view.View;
import android.view.animation.Animation;

final class LabelFadeListener implements Animation.AnimationListener {
  final PreSelectActivity activity;

  LabelFadeListener(PreSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    activity.dateLabel.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.dateLabel.setVisibility(View.GONE);
  }
}
