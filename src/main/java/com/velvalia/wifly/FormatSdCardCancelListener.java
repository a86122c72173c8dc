/*
 * This negative-button handler is empty, so the dialog just closes and nothing is sent.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class FormatSdCardCancelListener implements DialogInterface.OnClickListener{
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
