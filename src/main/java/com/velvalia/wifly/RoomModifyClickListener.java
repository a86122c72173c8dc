/*
 * Turns the modify button's Integer position tag into text and opens the adapter's room edit
 * dialog for that position.
 */
package com.velvalia.wifly;

import android.view.View;

class RoomModifyClickListener implements View.OnClickListener
{
	final RoomListAdapter adapter;

	RoomModifyClickListener(RoomListAdapter roomlistadapter)
	{
		super();
		adapter = roomlistadapter;
	}

	public void onClick(View v)
	{
		String sectionId;
		sectionId = v.getTag().toString();

		adapter.showRoomEditDialog(sectionId);
	}
}
