package com.velvalia.wifly;

import android.view.MotionEvent;
import android.view.View;

/**
 * Push to talk: the intercom runs only between finger down and finger up or a cancelled touch.
 */
class TalkTouchListener implements View.OnTouchListener {
  final ActivityLiveView liveView;

  TalkTouchListener(ActivityLiveView liveView) {
    this.liveView = liveView;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (liveView.device != null) {
        liveView.device.startIntercom();
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (liveView.device != null) {
        liveView.device.stopIntercom();
      }
    }
    // Returning false leaves the touch unconsumed, so the button's own press handling still runs.
    return false;
  }
}
