/*
 * Fills an ActSituationSetting screen from device replies that carry a "data" byte array split on
 * "&&". Code 4114 replaces switchItems with every field from index 3 onward and rebinds the list.
 * Code 4117 fills in the situation name and applies each "##"-separated config from field 3 to the
 * activity. Both paths finish by notifying switchAdapter so the list redraws.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SituationMessageHandler extends Handler
{
	final ActSituationSetting activity;

	SituationMessageHandler(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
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
		case 4114:
			msgTxt = new String(dataBuff);
			Log.v("RF_GET_SECTION", msgTxt.trim());
			items = msgTxt.trim().split("&&");
			if (items.length > 0)
			{
				// Filling switchItems lets SituationRefreshTask stop asking for the section, which
				// it keeps doing while the list is empty.
				activity.switchItems.clear();
				// Fields 0 to 2 are skipped; for example, "a&&b&&c&&s1&&s2" gives switchItems [s1,
				// s2], and a reply with three or fewer fields leaves the list empty.
				for (int i = 3; i < items.length; i++)
				{
					activity.switchItems.add(items[i]);
				}

				activity.switchListView.setAdapter(activity.switchAdapter);
				activity.switchAdapter.notifyDataSetChanged();
			}
			break;
		case 4117:
			msgTxt = new String(dataBuff);
			Log.v("RF_GET_SITUATION", msgTxt.trim());
			items = msgTxt.trim().split("&&");
			if (items.length > 3)
			{
				// Needs at least four fields; a shorter reply is ignored. Field 1 is the name,
				// and field 3 holds "##"-separated configs, each applied in order.
				activity.situNameEdit.setText(items[1]);
				// items is reused here, so from this point it holds the configs rather than the
				// reply fields.
				items = items[3].trim().split("##");
				for (int i = 0; i < items.length; i++)
				{
					activity.applySituationConfig(items[i]);
				}

				activity.switchAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
