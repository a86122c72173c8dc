/*
 * Deletes one device, picked by its index in ActivityMain.devices when the dialog was built. It
 * detaches the main activity's listeners, closes the session, deletes the database row, removes
 * the list entry and refreshes the grid.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  private final int deviceIndex;
  final DeviceMenuItemListener listener;
  
  DeleteConfirmListener(DeviceMenuItemListener listener, int deviceIndex) {
    this.listener = listener;
    this.deviceIndex = deviceIndex;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    WiflyDevice device = ActivityMain.devices.get(deviceIndex);
    device.removeFrameListener(ActivityMain.instance);
    device.removeDataListener(ActivityMain.instance);

    device.closeSession();
    
    // If deleteCamera throws, the trace is printed and the list and grid stay as they were, though
    // the session is already closed.
    try {
      // The database key is rowId cast to int.
      CameraDatabase.deleteCamera(listener.mainActivity, (int) device.rowId);
      
      ActivityMain.devices.remove(deviceIndex);
      // When the last device is gone, the lock is cleared, the buttons are hidden and the stored
      // PIN is saved again without its first character.
      if (ActivityMain.devices.size() <= 0) {
        listener.mainActivity.isLocked = false;
        listener.mainActivity.setButtonsVisibility(View.INVISIBLE);
        if (ActivityMain.passcode.length() != 0) {
          String pin = ActivityMain.passcode.substring(1);
          ActivityPasscodeLock.savePinCode(listener.mainActivity, false, pin);
        }
        listener.mainActivity.runDelayed(400L);
      }
      listener.mainActivity.gridAdapter.notifyDataSetChanged();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
