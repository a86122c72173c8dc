/*
 * Holds a row's two text views and frame layout, looked up once per inflated row by
 * EventListAdapter.getView.
 */
package com.velvalia.wifly;

import android.widget.FrameLayout;
import android.widget.TextView;

final class EventViewHolder {
	public TextView eventText;
	public TextView timeText;

	public FrameLayout layout;

	final EventListAdapter adapter;

	EventViewHolder(EventListAdapter adapter) {
		this.adapter = adapter;
	}

}
