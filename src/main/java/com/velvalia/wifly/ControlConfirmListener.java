package com.velvalia.wifly;

import android.content.DialogInterface;

class ControlConfirmListener implements DialogInterface.OnClickListener {
  final ActACControl controlActivity;

  ControlConfirmListener(ActACControl controlActivity) {
    this.controlActivity = controlActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    byte[] stopKey = {(byte)0xAB, (byte)0x54};
    // Two zero bytes and the fixed stop key are passed as given. The dialog is dismissed and the
    // timer cancelled only after sendRemoteKey returns.
    controlActivity.device.sendRemoteKey(controlActivity.sectionRfid, new byte[2], stopKey);
    dialog.dismiss();
    controlActivity.timer.cancel();
  }
}
