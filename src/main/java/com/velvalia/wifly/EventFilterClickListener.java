package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.btsl.R;

class EventFilterClickListener implements View.OnClickListener {

	final ActivityEventList eventList;

	EventFilterClickListener(ActivityEventList activity) {
		this.eventList = activity;
	}

	/**
	 * Shows a single-choice dialog preselected at offsetIndex. A tap is only stored in chosenFilter,
	 * which starts at the preselected filter.
	 * Both buttons share one listener, which applies the choice only on the positive button.
	 */
	public void onClick(View paramView) {
		eventList.chosenFilter = eventList.offsetIndex;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(ActivityEventList.instance);
		localBuilder.setTitle(eventList.getText(R.string.tips_select_filter));

		localBuilder.setSingleChoiceItems(R.array.event_fiter, eventList.offsetIndex,
				new EventFilterChoiceListener(this));

		EventFilterDialogListener dlForFilter = new EventFilterDialogListener(eventList);
		localBuilder.setPositiveButton(eventList.getText(R.string.btn_yes), dlForFilter);
		localBuilder.setNegativeButton(eventList.getText(R.string.btn_no), dlForFilter);

		AlertDialog localAlertDialog = localBuilder.create();
		localAlertDialog.show();
	}
}
