/*
 * Stores the tapped index of the filter dialog in chosenFilter, and EventFilterDialogListener
 * moves it to offsetIndex only on the positive button.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class EventFilterChoiceListener implements DialogInterface.OnClickListener {

	final EventFilterClickListener filterClick;

	EventFilterChoiceListener(EventFilterClickListener filterClick) {
		this.filterClick = filterClick;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.filterClick.eventList.chosenFilter = which;
	}
}
