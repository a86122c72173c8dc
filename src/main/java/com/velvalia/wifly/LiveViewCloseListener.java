/*
 * Click handler that forwards any click to ActivityLiveView.closeView and holds no state besides
 * that activity.
 */
package com.velvalia.wifly;

import android.view.View;

/**
 * Closes the live view.
 */
class LiveViewCloseListener implements View.OnClickListener {
  final ActivityLiveView liveView;
  LiveViewCloseListener(ActivityLiveView liveView) {
    this.liveView = liveView;
  }

  /**
   * Closes on every click; the clicked view is not inspected.
   */
  @Override
  public void onClick(View v) {
    liveView.closeView();
  }
}
