/*
 * Click handler bound to the main activity. It checks the activity's isLocked flag, then launches
 * ActivitySetting for a result, so the answer comes back through the main activity's
 * onActivityResult.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings activity.
 */
class AddDeviceClickListener implements View.OnClickListener {
  final ActivityMain mainActivity;
  AddDeviceClickListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // While the grid is locked in edit mode, settings cannot be opened.
    if (mainActivity.isLocked) return;
    
    Intent intent = new Intent();
    intent.setClass(mainActivity, ActivitySetting.class);
    
    // Request code 0 marks the general settings; a per-device edit uses 1.
    mainActivity.startActivityForResult(intent, 0);
  }
}
