/*
 * Opens the main popup menu at the clicked view, and does nothing while mainMenu is null.
 */
package com.velvalia.wifly;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
  final ActivityMain mainActivity;
  MainMenuClickListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    if (mainActivity.mainMenu != null) {
      mainActivity.mainMenu.showAt(v);
      mainActivity.mainMenu.setAnimationMode(4);
    }
  }
}
