/*
 * Starts a QR scan from the settings screen. It first confirms that the scanner app's package is
 * installed, then sends that app's SCAN intent in QR_CODE_MODE. The result returns through
 * ActivitySetting's onActivityResult.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class SettingQrScanClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    SettingQrScanClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        // getApplicationInfo with flags 0 serves only as an existence check; its return value is
        // discarded.
        PackageManager pm = this.activity.getPackageManager();
        try {
            // A NameNotFoundException means the ZXing scanner app is missing, and the install
            // dialog is shown instead.
            pm.getApplicationInfo("com.google.zxing.client.android", 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.activity.showInstallDialog();
            return;
        }
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // Request code 0 identifies the scan result.
        this.activity.startActivityForResult(intent, 0);
    }
}
