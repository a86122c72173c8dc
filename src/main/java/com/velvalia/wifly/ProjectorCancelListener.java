/*
 * Cancel handler for learning mode. It sends a fixed key code with an all-zero two-byte header,
 * closes the dialog, and cancels activity.timer, which must have been assigned beforehand.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class ProjectorCancelListener
  implements DialogInterface.OnClickListener
{
  final ActProjectorControl activity;

  ProjectorCancelListener(ActProjectorControl activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    byte[] header = new byte[2];
    byte[] keyCode = new byte[] { -85, 84 };
    this.activity.device.sendRemoteKey(this.activity.sectionRfid, header, keyCode);
    dialog.dismiss();
    this.activity.timer.cancel();
  }
}
