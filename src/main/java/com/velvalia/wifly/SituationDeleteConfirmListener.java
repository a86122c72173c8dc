/*
 * On confirmation, sends the delete command with the situation serial as four little-endian bytes,
 * then asks the owning activity for its situation list again.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SituationDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SituationDeleteClickListener owner;
	
	private final int serial;
	
	SituationDeleteConfirmListener(SituationDeleteClickListener owner, int serial) {
		this.owner = owner;
		this.serial = serial;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		byte[] payload = new byte[4];
		
		// For example, serial 258 (0x102) gives the bytes 02 01 00 00.
		for(int i = 0; i < 4; i++)
			payload[i] = (byte) (serial >>> (i*8));
		owner.owner.owner.device.sendRawIOCtrl(4374, payload, payload.length);
		owner.owner.owner.requestSituations(owner.owner.owner.sectionId);
	}

}
