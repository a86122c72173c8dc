/*
 * Shows ActivityEventList.events as rows built from R.layout.event_list and reads that list
 * directly on every call. The activity must therefore call notifyDataSetChanged after changing the
 * list, as EventListMessageHandler does. getView reuses recycled rows through an EventViewHolder
 * kept as the row's tag. It shows events whose status is not 0 in grey instead of black.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvalia.btsl.R;

public class EventListAdapter extends BaseAdapter {

	final ActivityEventList eventList;
	private LayoutInflater inflater;

	public EventListAdapter(ActivityEventList activity, Context paramContext) {
		this.eventList = activity;
		inflater = LayoutInflater.from(paramContext);
	}

	public int getCount() {
		return eventList.events.size();
	}

	public Object getItem(int paramInt) {
		return eventList.events.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * The first text is the label from ActivityMain.getEventTypeLabel, and the second reads like
	 * "Area:3, " followed by the formatted event time.
	 */
	public View getView(int paramInt,
			View paramView, ViewGroup diffParent) {

		EventInfo aEvent = (EventInfo)getItem(paramInt);
		EventViewHolder aHolder;  //视图容器

		if (paramView == null) {
			//使用自定义的event_list作为Layout
			paramView = inflater.inflate(R.layout.event_list, null);

			aHolder = new EventViewHolder(this);
			aHolder.eventText = ((TextView) paramView.findViewById(R.id.event));
			aHolder.timeText = ((TextView) paramView.findViewById(R.id.time));
			aHolder.layout = ((FrameLayout) paramView.findViewById(R.id.eventLayout));
			paramView.setTag(aHolder);
		} else {
			aHolder = (EventViewHolder) paramView.getTag();
		}

		StringBuffer desc = new StringBuffer().append("Area:").append(aEvent.area).append(", ").append(ActivityEventList.formatTimestamp(aEvent.eventTime));
		aHolder.eventText.setText(ActivityMain.getEventTypeLabel(eventList, aEvent.eventType));
		aHolder.timeText.setText(desc.toString());

		if (aEvent.status == 0)
		{
			aHolder.eventText.setTypeface(null, 0);
			aHolder.eventText.setTextColor(Color.BLACK);
		} else
		{
			aHolder.eventText.setTypeface(null, 0);
			aHolder.eventText.setTextColor(0xFF999999);
		}

		return paramView;
	}

	/**
	 * With no events every position reports disabled; otherwise the BaseAdapter default decides.
	 */
	public boolean isEnabled(int position) {
		return eventList.events.size() == 0 ? false : super.isEnabled(position);
	}
}
