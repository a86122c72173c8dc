/*
 * Cancel action of the door name dialog: it closes the dialog and leaves the row's entry as it
 * was.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class DoorDialogCancel implements DialogInterface.OnClickListener {
	final DoorListAdapter adapter;

	DoorDialogCancel(DoorListAdapter doorListAdapter) {
		this.adapter = doorListAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
