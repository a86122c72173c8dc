/*
 * Key listener that edits ActivityMain's inputLength, passwordText and skipNextTextChange fields
 * directly, so the activity's own PIN handling sees its changes.
 */
package com.velvalia.wifly;

import android.view.KeyEvent;
import android.view.View;

class PinKeyListener implements View.OnKeyListener {
  final ActivityMain mainActivity;
  PinKeyListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Only ACTION_DOWN counts, because one delete press also delivers ACTION_UP and would
    // otherwise clear two boxes.
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Decrement first, then clear that box. For example, with 3 digits entered, box 2 is
      // cleared. At zero the count stays 0 and skipNextTextChange is false.
      mainActivity.inputLength--;
      
      if (mainActivity.inputLength < 0) {
        mainActivity.skipNextTextChange = false;
        mainActivity.inputLength = 0;
      }
      else {
        mainActivity.passwordText[mainActivity.inputLength].setText("");
        mainActivity.skipNextTextChange = true;
      }
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK) {
      // exit
      mainActivity.finish();
    }

    // Returning false lets the hidden input handle the key as well.
    return false;
  }
}
