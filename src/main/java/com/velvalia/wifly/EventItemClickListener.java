package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityEventList eventList;

	EventItemClickListener(ActivityEventList activity) {
		this.eventList = activity;
	}

	/**
	 * Plays the picked event back from its time on the selected camera. The loading footer is no
	 * event and does nothing.
	 */
	public void onItemClick(AdapterView adapter, View paramView,
			int position, long id) {
		System.out.println("listViewOnItemClickListener");
		EventInfo event = (EventInfo) adapter.getItemAtPosition(position);
		if (event == null)
			return;
		Intent intent = new Intent(eventList, ActivityLiveView.class);
		intent.putExtra("index", eventList.deviceIndex);
		intent.putExtra("LiveViewType", 2);
		intent.putExtra("CamIndex", eventList.selectedCamera);
		intent.putExtra("PlaybackTime", event.eventTime);
		eventList.startActivity(intent);
	}
}
