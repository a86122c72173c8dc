/*
 * Receives device replies and rebuilds the switch list from them. Only message 4114 is acted on:
 * its "data" bytes are trimmed and split on "&&", and the first three parts are skipped. Every
 * later part becomes a row, so a reply of five parts leaves two rows, and all old rows are
 * replaced before the adapter redraws.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SwitchListHandler extends Handler {

	final ActListSwitch switchActivity;

	SwitchListHandler(ActListSwitch switchactivity) {
		this.switchActivity = switchactivity;
	}

	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		byte[] buf = null;
		if (bundle != null)
			buf = bundle.getByteArray("data");

		switch (msg.what) {

		case 4114: {
			String tmpStr = new String(buf);
			Log.v("RF_GET_SECTION", tmpStr.trim());
			String[] list = tmpStr.trim().split("&&");
			if (list.length > 0) {
				this.switchActivity.items.clear();

				for (int i = 3; i < list.length; i++) {
					this.switchActivity.items.add(list[i]);
				}
				this.switchActivity
						.setListAdapter(this.switchActivity.listAdapter);
				this.switchActivity.listAdapter.notifyDataSetChanged();
			}
		}
		default:
			break;

		}

	}

}
