/*
 * Dismiss callback registered for the main screen's device menu; the stored ActivityMain reference
 * is kept but never read.
 */
package com.velvalia.wifly;

import com.app.popup.MenuDismissListener;

/**
 * Called when the device menu is closed
 */
class DeviceMenuDismissListener implements MenuDismissListener {
  final ActivityMain mainActivity;
  DeviceMenuDismissListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  
  /**
   * Closing the menu changes no state.
   */
  @Override
  public void onDismiss() {
  }

}
