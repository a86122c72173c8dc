/*
 * Button action of the learning dialog: it sends a fixed code pair with a zero prefix to the
 * section's RF id, closes the dialog, and cancels the timer so LearnTimeoutTask does not run.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class StopLearnDialogListener implements DialogInterface.OnClickListener {
    final ActDVDControl dvdControl;

    StopLearnDialogListener(ActDVDControl dvdcontrol) {
        this.dvdControl = dvdcontrol;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dvdControl.device.sendRemoteKey(this.dvdControl.sectionRfid, new byte[]{0, 0}, new byte[]{-85, 84});
        dialog.dismiss();
        this.dvdControl.timer.cancel();
    }
}
