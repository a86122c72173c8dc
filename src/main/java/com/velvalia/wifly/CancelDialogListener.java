/*
 * Closes its dialog without saving anything; RoomListAdapter uses it for the room edit dialog's
 * cancel button.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final RoomListAdapter adapter;

	CancelDialogListener(RoomListAdapter roomlistadapter)
	{
		super();
		adapter = roomlistadapter;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
