package com.velvalia.wifly;

import android.content.DialogInterface;

class EventFilterChoiceListener implements DialogInterface.OnClickListener {

	final EventFilterClickListener filterClick;

	EventFilterChoiceListener(EventFilterClickListener activity) {
		this.filterClick = activity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Cancelling the dialog keeps the previous filter, because offsetIndex is updated only on
		// confirmation.
		this.filterClick.eventList.chosenFilter = paramInt;
	}
}
