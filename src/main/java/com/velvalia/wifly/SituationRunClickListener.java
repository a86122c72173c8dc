/*
 * Starts the situation whose serial is in the clicked view's tag by sending command 4372. It then
 * opens a progress dialog, stored in the activity's shared dialog field, which the list handler
 * updates and dismisses.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.velvalia.btsl.R;

class SituationRunClickListener implements View.OnClickListener {
	final SituationGridAdapter owner;

	SituationRunClickListener(SituationGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
    	int id = (Integer)v.getTag();

		byte[] payload = new byte[4];
		
		// little-endian serial of the situation to run
		for(int i = 0; i < 4; i++)
			payload[i] = (byte) (id >>> (i*8));
		owner.owner.device.sendRawIOCtrl(4372, payload, payload.length);
		
		owner.owner.dialog = new AlertDialog.Builder(owner.owner).create();
		owner.owner.dialog.setTitle(owner.owner.getText(R.string.txt_sit_running));
		owner.owner.dialog.setMessage("Go!");

		// The positive button is labelled Cancel and stops the run through
		// SituationRunCancelListener.
		owner.owner.dialog.setButton(DialogInterface.BUTTON1, owner.owner.getText(R.string.txt_cancel), new SituationRunCancelListener(this));
		owner.owner.dialog.show();		
	}

}
