/*
 * Negative-button handler of a delete confirmation. It keeps its DeleteClickListener owner but
 * reads nothing, so the device list is left unchanged.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

/**
 * Choosing cancel does nothing; the dialog closes by itself.
 */
class DeleteClickCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    DeleteClickCancelListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
