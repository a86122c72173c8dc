package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

class EventCameraItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ActivityEventList eventList;

	EventCameraItemSelectedListener(ActivityEventList activity) {
		this.eventList = activity;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int position, long id) {
		// The first selection callback only sets cameraSelectReady to true. Later selections query
		// events from now plus timeOffsets[offsetIndex] hours up to now for the chosen camera.
		if (eventList.cameraSelectReady)
		{
			eventList.selectedCamera = position;
			System.out.println("m_camIndex=" + eventList.selectedCamera);

			Calendar now = Calendar.getInstance();
			// getTimeInMillis does not depend on the calendar's time zone, so this local Calendar
			// yields the same instants as the GMT ones in EventFilterDialogListener.
			Calendar then = Calendar.getInstance();
			then.add(Calendar.HOUR, eventList.timeOffsets[eventList.offsetIndex]);
			eventList.queryEvents(then.getTimeInMillis(), now.getTimeInMillis(), 0, eventList.selectedCamera);
		}
		if (!eventList.cameraSelectReady)
			eventList.cameraSelectReady = true;
		System.out.println("onItemSelected(..),m_camIndex="
				+ eventList.selectedCamera);
	}

	public void onNothingSelected(AdapterView paramAdapterView) {

	}
}
