/*
 * Handles replies for ActivityEventList. Each message carries the sending WiflyDevice in msg.obj
 * and may carry a "data" byte array. For the current device it first removes the loading footer
 * and re-enables the search button. It then either appends parsed event records to
 * eventList.events and refreshes the adapter, or shows a toast. Nothing here clears the list, so
 * each reply adds to what it already holds.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.DateTime;
import com.velvalia.btsl.R;

class EventListMessageHandler extends Handler {

	final ActivityEventList eventList;

	EventListMessageHandler(ActivityEventList activity) {
		this.eventList = activity;
	}

	public void handleMessage(Message msg)
	{
        // Replies whose rowId differs from the current device's are ignored, so they neither
        // change the list nor re-enable searching.
        WiflyDevice device = (WiflyDevice)msg.obj;

        if(device.rowId != eventList.device.rowId) {
            return;
        }

		byte[] data = null;
		Bundle bundle = msg.getData();
		if (bundle != null) {
			data = bundle.getByteArray("data");
		}

		// Runs for any message from the current device, even one whose data is then rejected.
		eventList.eventListView.removeFooterView(eventList.footerView);
		eventList.searchButton.setEnabled(true);

		switch (msg.what) {
            case AUTH_AV_IO_Proto.IOCTRL_TYPE_LISTEVENT_RESP: {
                // A reply shorter than 12 bytes leaves the switch at once, which also skips the
                // no-event toast below.
                if (data == null || data.length < 12) {
                    break;
                }

                int uid = 0;
                byte sysId = 0;
                byte color = 0;
                byte devnum = 0;
                sysId = data[8];
                color = data[9];
                devnum = data[10];

                uid = ByteUtil.bytesToInt(data, 0);
                // Both the devnum byte and the bytes present cap the count. A 40-byte reply gives
                // (40 - 11) / 12 = 2, so devnum 5 still yields 2 records. A devnum byte of 0x80 or
                // more is negative and yields none.
                int records = Math.min(devnum, (data.length - 11) / 12);
                if (records > 0) {
                    // each 12-byte record: 8-byte date, event, status, area
                    for (int i = 0; i < records; i++) {
                        byte[] bb = new byte[8];

                        // Record i starts at offset 12 + 12 * i, and bytes 8 to 10 of it are
                        // event, status and area; byte 11 is not read.
                        System.arraycopy(data, i * 12 + 12, bb, 0, 8);
                        DateTime tmpDatetime = new DateTime(bb);
                        byte event = data[i * 12 + 12 + 8];
                        byte status = data[i * 12 + 12 + 9];
                        int areaType = data[i * 12 + 12 + 10] & 0xFF;

                        System.out.println(sysId + " area:" + areaType + ", Event:" + event + ", Status: "
                                        + status + " -> " + tmpDatetime.year + "/" + tmpDatetime.month
                                        + "/" + tmpDatetime.day + " " + tmpDatetime.hour + ":"
                                        + tmpDatetime.minute + ":" + tmpDatetime.second + ") "
                        );

                        EventInfo aEvent = new EventInfo(eventList,
                                uid, event, tmpDatetime.toMillis(), status, areaType);
                        eventList.events.add(aEvent);
                    }

                    eventList.adapter.notifyDataSetChanged();
                }
            }

                // Checked after appending, so the toast appears only when the list is still empty.
                if (eventList.events.size() == 0) {
                    Toast.makeText(eventList,
                            eventList.getText(R.string.toast_search_no_event), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // These reply codes only show the toast_sys_offline message and leave the list
            // untouched.
            case 102:
            case 105:
            case 106:
            case 104:
            case 103:
                Toast.makeText(eventList, eventList.getText(R.string.toast_sys_offline), Toast.LENGTH_SHORT).show();
                break;
        }

	}
};
