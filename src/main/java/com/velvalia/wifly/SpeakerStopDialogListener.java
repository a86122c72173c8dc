/*
 * Stops speaker learning from the dialog: sends a remote key, closes the dialog and cancels the
 * learning timer so its timeout task will not run later.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SpeakerStopDialogListener implements DialogInterface.OnClickListener {
	final ActSpeakerControl owner;

	SpeakerStopDialogListener(ActSpeakerControl owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		byte[] cmd = new byte[2];
		byte[] payload = new byte[] {(byte)0xAB, (byte)0x54};   
		owner.device.sendRemoteKey(owner.sectionRfid, cmd, payload);
		dialog.dismiss();
		owner.timer. cancel();
	}
}
