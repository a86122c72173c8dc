/*
 * When its dialog button is pressed, sends a fixed key code through tvControl.device, closes the
 * dialog and cancels tvControl.timer, which a learning-mode press must already have created;
 * TvTimeoutTask then no longer runs.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class TvStopDialogListener implements DialogInterface.OnClickListener {

    final ActTVControl tvControl;


    TvStopDialogListener(ActTVControl activity ) {
		tvControl = activity;
	}

	public void onClick(DialogInterface dlgInterface, int id) {
        byte[] head = new byte[2];
        byte[] keyParam = new byte[2];

        keyParam[0] = (byte) 0xAB;
        keyParam[1] = 0x54;

        tvControl.device.sendRemoteKey(tvControl.sectionRfid, head, keyParam);

        dlgInterface.dismiss();

        // Stop timer when dismiss
        tvControl.timer.cancel();
	}
}
