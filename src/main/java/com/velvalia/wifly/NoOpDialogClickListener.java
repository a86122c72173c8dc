/*
 * Stateless, so one instance can be shared. An AlertDialog still dismisses itself after any button
 * click.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

/**
 * Dialog click handler that does nothing, for buttons needing no action.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	NoOpDialogClickListener() {
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
