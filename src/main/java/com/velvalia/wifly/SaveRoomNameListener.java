/*
 * Saves the room edit dialog. When pressed, it reads the current text of the name and location
 * fields and passes it untrimmed, together with the parsed section position, to the activity's
 * updateRoomItem.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

class SaveRoomNameListener implements DialogInterface.OnClickListener
{
	private final String sectionId;

	private final EditText roomName;
	
	private final EditText roomLocation;

	final RoomListAdapter adapter;

	SaveRoomNameListener(RoomListAdapter roomlistadapter,
			EditText editText, EditText editText2, String s)
	{
		super();
		adapter = roomlistadapter;
		roomName = editText;
		roomLocation = editText2;
		sectionId = s;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		String roomNameString = roomName.getText().toString();
		String roomLocationString = roomLocation.getText().toString();
		// sectionId came from an Integer tag's toString, so parseInt recovers the same position;
		// for example, "2" gives 2.
		adapter.activity.updateRoomItem(Integer.parseInt(sectionId), roomNameString, roomLocationString);
		// The log joins the name and location with no separator.
		Log.v("alertDialog", (new StringBuilder(String.valueOf(roomNameString)))
				.append(roomLocationString).toString());
	}
}
