/*
 * Cancels a running situation by sending command 4373 with all four payload bytes set to zero
 * instead of a serial, then closes the progress dialog.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SituationRunCancelListener implements DialogInterface.OnClickListener {
	final SituationRunClickListener owner;

	SituationRunCancelListener(SituationRunClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		byte[] payload = new byte[4];
		
		for(int i = 0; i < 4; i++)
			payload[i] = 0x00;
		owner.owner.owner.device.sendRawIOCtrl(4373, payload, payload.length);
		
		dialog.dismiss();
	}

}
