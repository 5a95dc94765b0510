/*
 * Animation listener that hides the controller's volumeView when the animation ends; repeat and
 * start events are ignored.
 */
package com.galrimex.ear.view;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
  final PlayerController controller;

  HideOnAnimationEnd(PlayerController pl) {
    controller = pl;
  }

  @Override
  public final void onAnimationEnd(Animation a) {
    // GONE removes the view from layout as well as from drawing.
    controller.volumeView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation a) {
  }

  @Override
  public final void onAnimationStart(Animation a) {
  }
}
