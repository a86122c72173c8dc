/*
 * Maps each room list dialog button to an activity action: neutral closes the screen, negative
 * sets the static mode to 1 and calls reset, and positive calls onResume directly.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.util.Log;

class RoomListDialogListener implements DialogInterface.OnClickListener
{
	final ActSmartHomeRoomList activity;

	RoomListDialogListener(ActSmartHomeRoomList actsmarthomeroomlist)
	{
		super();
		activity = actsmarthomeroomlist;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		Log.v("DialogInterface.OnClickListener", (new StringBuilder("id:"))
				.append(id).toString());
		// Any other id, such as a list item index, falls through and does nothing.
		switch (id)
		{
		case DialogInterface.BUTTON_NEUTRAL:
			activity.finish();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			ActSmartHomeRoomList.mode = 1;
			activity.reset();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			activity.onResume();
			break;
		}
	}
}
