/*
 * Receives device replies and rebuilds the door list from them. Only message 4115 is acted on: its
 * "data" bytes are trimmed and split on "&&", and each part becomes a row, replacing all old rows.
 * The adapter is then set and told to redraw.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DoorListHandler extends Handler {
	final ActListDoor doorActivity;

	DoorListHandler(ActListDoor listdoor) {
		this.doorActivity = listdoor;
	}

	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		byte[] buf = null;
		if (bundle != null)
			buf = bundle.getByteArray("data");
		System.out.println("====Door LiveView, handler, msg.what=" + msg.what);
		switch (msg.what) {

		case 4115: {
			String tmpStr = new String(buf);
			Log.v("RF_GET_SECTION_DOOR", tmpStr.trim());
			String[] list = tmpStr.trim().split("&&");
			if (list.length > 0) {
				this.doorActivity.items.clear();

				for (int i = 0; i < list.length; i++) {
					this.doorActivity.items.add(list[i]);
				}
				this.doorActivity.setListAdapter(this.doorActivity.listAdapter);
				this.doorActivity.listAdapter.notifyDataSetChanged();
			}
		}
		default:
			break;

		}

	}
}
