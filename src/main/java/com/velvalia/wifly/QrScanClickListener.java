/*
 * Launches an external QR scanner when clicked. It first checks that the scanner app is installed
 * and shows the owner's missing-scanner dialog instead when it is not.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class QrScanClickListener implements View.OnClickListener {
	final ActSmartHomeSetting owner;

	QrScanClickListener(ActSmartHomeSetting owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PackageManager pm = owner.getPackageManager();
		try {
			pm.getApplicationInfo("com.google.zxing.client.android", 0);
		} catch (PackageManager.NameNotFoundException e) {
			owner.showScannerMissingDialog();
			return;
		}
	
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// The scan is started through the parent activity, so its result, with request code 0,
		// goes to that parent's onActivityResult and not to owner.
		owner.getParent().startActivityForResult(intent, 0);
	}

}
