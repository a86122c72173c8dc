/*
 * Dispatches the list screen's dialog buttons. The positive button reruns onResume, the negative
 * button sets the static selectedState to 1 and resets the screen, and the neutral button finishes
 * the activity.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.util.Log;

class SituationListDialogListener implements DialogInterface.OnClickListener {
	final ActSmartHomeSituationList owner;

	SituationListDialogListener(ActSmartHomeSituationList owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Log.v("DialogInterface.OnClickListener", "id:"+id);
		switch(id) {
		// BUTTON1, BUTTON2 and BUTTON3 are the older names for the positive, negative and neutral
		// button ids.
		case DialogInterface.BUTTON1:
			owner.onResume();
			break;
		case DialogInterface.BUTTON2:
			ActSmartHomeSituationList.selectedState = 1;
			owner.reset();
			break;
		case DialogInterface.BUTTON3:
			owner.finish();
			break;
		default:
			break;
		}
	}

}
