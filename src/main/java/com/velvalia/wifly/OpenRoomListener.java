/*
 * Opens ActivitySmartHome for the room that was tapped, either its row or its enter button. The
 * position comes from the Integer tag set in RoomListAdapter.getView, and the room name comes from
 * field 1 of the activity's "##"-separated room entry.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenRoomListener implements View.OnClickListener
{
	final RoomListAdapter adapter;

	OpenRoomListener(RoomListAdapter roomlistadapter)
	{
		super();
		adapter = roomlistadapter;
	}

	public void onClick(View v)
	{
		Integer index = (Integer) v.getTag();
		Log.v("linerLayoutOnClickListener", (new StringBuilder("index:"))
				.append(index).toString());
		if (index.intValue() >= 0)
		{
			String info = (String) adapter.activity.rooms.get(index.intValue());
			String items[] = info.split("##");
			Intent intent = new Intent();
			intent.putExtra("index", adapter.activity.deviceIndex);
			intent.putExtra("section_id", index.intValue());
			intent.putExtra("roomName", items[1]);
			intent.setClass(adapter.activity, ActivitySmartHome.class);
			// Request code 2 is also used by OpenSituationListener, so both launches return to the
			// activity with the same request code.
			adapter.activity.startActivityForResult(intent, 2);
		}
	}
}
