/*
 * Dispatches main popup menu choices by action id: 1 opens the passcode lock screen, 2 shows an
 * about dialog, and 3 finishes through onMainFinish.
 */
package com.velvalia.wifly;

import android.content.Intent;

import com.app.popup.OnActionSelectedListener;
import com.app.popup.QuickActionMenu;
import com.velvalia.btsl.R;

/**
 * Used by options menu selection.
 */
class MainMenuItemListener implements OnActionSelectedListener {

  final ActivityMain mainActivity;
  MainMenuItemListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onActionSelected(QuickActionMenu source, int position, int actionId) {
    // Any other id is ignored; position is not read, so only the action id decides.
    if (actionId == 1) {
      Intent intent = new Intent();
      intent.setClass(mainActivity, ActivityPasscodeLock.class);
      mainActivity.startActivity(intent);
    }
    else if (actionId == 2) {
      String title = String.format("%s", mainActivity.getText(R.string.app_name).toString());
      AboutDialog dlg = new AboutDialog(mainActivity, title, ActivityMain.appVersion);
      dlg.show();
    }
    else if (actionId == 3) {
      mainActivity.onMainFinish();
    }
  }
}
