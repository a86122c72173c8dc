/*
 * Each touch on the passcode box moves focus to the hidden input and forces the soft keyboard open
 * for it.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the passcode box focuses the hidden input and shows the soft keyboard
 */
class PinFocusTouchListener implements View.OnTouchListener {
  final ActivityMain mainActivity;
  PinFocusTouchListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    mainActivity.passcodeHiddenInput.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(mainActivity.passcodeHiddenInput.findFocus(), InputMethodManager.SHOW_FORCED);
    // Returning false leaves the event unconsumed, so the touched view still handles it as usual.
    return false;
  }
}
