package com.velvalia.wifly;

import android.content.DialogInterface;

class ProjectorCancelListener
  implements DialogInterface.OnClickListener
{
  final ActProjectorControl activity;

  ProjectorCancelListener(ActProjectorControl paramActProjectorControl)
  {
    this.activity = paramActProjectorControl;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Cancel sends an all-zero header with a fixed two-byte payload. It then closes the dialog and
    // cancels the pending dismiss timer, which must not be null at this point.
    byte[] arrayOfByte1 = new byte[2];
    byte[] arrayOfByte2 = new byte[] { -85, 84 };
    this.activity.device.sendLogin(this.activity.sectionRfid, arrayOfByte1, arrayOfByte2);
    paramDialogInterface.dismiss();
    this.activity.timer.cancel();
  }
}
