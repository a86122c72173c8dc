package com.velvalia.wifly;

import com.app.popup.MenuDismissListener;

/**
 * Called when the options menu is dismissed
 */
class MainMenuDismissListener implements MenuDismissListener {
  final ActivityMain mainActivity;
  MainMenuDismissListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  /**
   * Dismissing the menu changes no state.
   */
  @Override
  public void onDismiss() {
    // Do nothing
  }
}
