/*
 * Handler for the No button of the save dialog. It does nothing, so the settings screen stays open
 * and nothing is written.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnClickListener {
    final SaveCameraClickListener owner;

    SaveCancelListener(SaveCameraClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
