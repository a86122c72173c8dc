package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityEventList eventList;

	EventItemClickListener(ActivityEventList activity) {
		this.eventList = activity;
	}

	/**
	 * Only logs the click. Tapping a row has no other effect.
	 */
	public void onItemClick(AdapterView adapter, View paramView,
			int paramLong, long arg3) {
		System.out.println("listViewOnItemClickListener");
	}
}
