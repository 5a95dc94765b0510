/*
 * Touch listener that calls fadeOutVolume on the controller for down, up, move and cancel events.
 */
package com.galrimex.ear.view;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener implements View.OnTouchListener {
  final PlayerController controller;

  ControllerTouchListener(PlayerController pl) {
    controller = pl;
  }

  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_MOVE:
    case MotionEvent.ACTION_CANCEL:
      controller.fadeOutVolume();
    default:
      break;
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it normally.
    return false;
  }
}
