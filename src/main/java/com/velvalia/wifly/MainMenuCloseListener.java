package com.velvalia.wifly;

import com.app.popup.MenuDismissListener;

/**
 * Called when the options menu is closed
 */
class MainMenuCloseListener implements MenuDismissListener {
  final ActivityMain mainActivity;
  MainMenuCloseListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  
  /**
   * Closing the menu changes no state.
   */
  @Override
  public void onDismiss() {
  }

}
