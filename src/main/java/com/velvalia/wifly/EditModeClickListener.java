/*
 * Toggles the main screen lock, but only while at least one device exists; locking disables the
 * add and reconnect buttons, and unlocking enables them.
 */
package com.velvalia.wifly;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
  final ActivityMain mainActivity;
  EditModeClickListener(ActivityMain mainActivity) {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onClick(View v) {
    if (ActivityMain.devices.size() > 0) {
      mainActivity.isLocked = !mainActivity.isLocked;
      if (mainActivity.isLocked == true) {
        mainActivity.addCameraButton.setEnabled(false);
        mainActivity.reconnButton.setEnabled(false);
      }
      else {
        mainActivity.addCameraButton.setEnabled(true);
        mainActivity.reconnButton.setEnabled(true);
      }
      // Redrawing the grid lets getView set or clear each cell's click listeners for the new lock
      // state.
      mainActivity.gridAdapter.notifyDataSetChanged();
    }
  }
}
