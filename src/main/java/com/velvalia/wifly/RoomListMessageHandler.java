/*
 * Parses device replies for the room list screen. For message code 4113, the "data" bytes are
 * decoded to a string and split on "&&". Field 0 becomes the device's rfid, and each later field
 * replaces the old room list as one entry before the grid is rebound.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RoomListMessageHandler extends Handler
{
	final ActSmartHomeRoomList activity;

	RoomListMessageHandler(ActSmartHomeRoomList actsmarthomeroomlist)
	{
		super();
		activity = actsmarthomeroomlist;
	}

	public void handleMessage(Message msg)
	{
		Bundle b;
		byte dataBuff[];
		String msgTxt;
		String items[];
		dataBuff = null;
		b = msg.getData();
		if (b != null)
			dataBuff = b.getByteArray("data");
		switch (msg.what) {
		case 4113:
			// The bytes are decoded with the platform default charset.
			msgTxt = new String(dataBuff);
			items = msgTxt.trim().split("&&");
			activity.device.rfid = items[0];
			Log.v("RFID", (new StringBuilder("Got RFID:"))
					.append(activity.device.rfid).toString());
			if (items.length > 0)
			{
				activity.rooms.clear();
				// Example: "A&&r1&&r2" sets the rfid to A and rooms to [r1, r2].
				for (int i = 1; i < items.length; i++)
				{
					activity.rooms.add(items[i]);
				}
				activity.gridView.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
