/*
 * Handles the No button of the delete confirmation. The builder's button already closes the
 * dialog, so nothing else happens.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SituationDeleteCancelListener implements DialogInterface.OnClickListener {
	final SituationDeleteClickListener owner;

	SituationDeleteCancelListener(SituationDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
