/*
 * Handles the cancel button of a device delete dialog; a click does nothing and the device list
 * stays unchanged.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
  final DeviceMenuItemListener listener;
  
  DeleteCancelListener(DeviceMenuItemListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
