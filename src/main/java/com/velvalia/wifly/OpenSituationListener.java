/*
 * Opens ActSmartHomeSituationList for a room's situation button, passing the same extras as
 * OpenRoomListener: the device index, the position as section_id, and the room name from field 1.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

class OpenSituationListener implements View.OnClickListener
{
	final RoomListAdapter adapter;

	OpenSituationListener(RoomListAdapter roomlistadapter)
	{
		super();
		adapter = roomlistadapter;
	}

	public void onClick(View v)
	{
		Integer index = (Integer) v.getTag();
		// Only non-negative positions open the list, and the tag must be the Integer that
		// RoomListAdapter.getView set.
		if (index.intValue() >= 0)
		{
			String info = (String) adapter.activity.rooms.get(index.intValue());
			String items[] = info.split("##");
			Intent intent = new Intent();
			intent.putExtra("index", adapter.activity.deviceIndex);
			intent.putExtra("section_id", index.intValue());
			intent.putExtra("roomName", items[1]);
			intent.setClass(adapter.activity, ActSmartHomeSituationList.class);
			adapter.activity.startActivityForResult(intent, 2);
		}
	}
}
