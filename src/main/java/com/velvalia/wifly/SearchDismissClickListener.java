/*
 * Back button of the search dialog. It closes the dialog and leaves the device ID field and
 * cameraList unchanged.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

class SearchDismissClickListener implements View.OnClickListener {
    final LanSearchClickListener owner;
    private final AlertDialog dialog;

    SearchDismissClickListener(LanSearchClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
