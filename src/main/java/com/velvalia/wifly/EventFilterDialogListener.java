/*
 * On the filter dialog's positive button, copies chosenFilter into offsetIndex, shows the matching
 * time range in filterView and calls queryEvents from now plus timeOffsets[offsetIndex] hours up
 * to now for selectedCamera. The negative button does nothing, so offsetIndex and the shown range
 * stay as they were, and the next opening of the dialog resets chosenFilter from offsetIndex.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.TimeZone;

class EventFilterDialogListener implements DialogInterface.OnClickListener {

	final ActivityEventList eventList;

	EventFilterDialogListener(ActivityEventList activity) {
		this.eventList = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			eventList.offsetIndex = eventList.chosenFilter;
			System.out.println("m_nFilter=" + eventList.offsetIndex);

			// Indexes 0 to 5 show a range reaching 1, 6, 12, 24, 168 or 720 hours back to now;
			// index 4, for example, shows formatHoursAgo(-168) -- formatHoursAgo(0). Any other
			// index leaves the text unchanged but still runs the query.
			switch (eventList.offsetIndex) {
			case 0:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-1) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			case 1:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-6) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			case 2:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-12) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			case 3:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-24) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			case 4:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-168) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			case 5:
				eventList.filterView.setText(""
						+ ActivityEventList.formatHoursAgo(-720) + " -- "
						+ ActivityEventList.formatHoursAgo(0));
				break;
			default:
				break;
			}

			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
			Calendar then = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

			if (eventList.timeOffsets[eventList.offsetIndex] != 0) {
				then.add(Calendar.HOUR, eventList.timeOffsets[eventList.offsetIndex]);
			}

			eventList.queryEvents(then.getTimeInMillis(), now.getTimeInMillis(), 0, eventList.selectedCamera);
		}
	}
}
