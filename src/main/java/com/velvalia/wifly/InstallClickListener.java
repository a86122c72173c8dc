/*
 * Dialog button handler that opens a market: URI for the scanner package. If no installed app
 * handles that scheme, startActivity throws ActivityNotFoundException.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Install it now": opens the store page of the barcode scanner app.
 */
class InstallClickListener implements DialogInterface.OnClickListener {
	final Activity owner;

	InstallClickListener(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.google.zxing.client.android")));
	}
}
