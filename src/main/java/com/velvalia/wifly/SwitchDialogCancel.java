/*
 * Cancel action of the switch name dialog: it closes the dialog and leaves the row's entry as it
 * was.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SwitchDialogCancel implements DialogInterface.OnClickListener {

	final SwitchListAdapter adapter;
	
	SwitchDialogCancel(SwitchListAdapter switchListAdapter) {
		this.adapter = switchListAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
