/*
 * Positive-button handler that removes one device. It takes the device from the static
 * ActivityMain.devices list by its stored index, detaches ActivityMain.instance as frame and data
 * listener, closes the session, deletes the database row, then drops the list entry and refreshes
 * the grid. When the last device goes, it also unlocks the main screen and hides its buttons.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.view.View;

/**
 * Deletes the device at the index captured when the confirmation dialog was built.
 */
class DeleteClickConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;
    private final int index;

    DeleteClickConfirmListener(DeleteClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Listeners are detached and the session is closed before the database row and the list
        // entry are removed.
        WiflyDevice dev = ActivityMain.devices.get(this.index);
        dev.removeFrameListener(ActivityMain.instance);
        dev.removeDataListener(ActivityMain.instance);
        dev.closeSession();
        try {
            // rowId holds the row id returned by insertRow, so it is the key for the delete.
            CameraDatabase.deleteCamera(owner.adapter.mainActivity, (int) dev.rowId);
            ActivityMain.devices.remove(this.index);
            // When no devices are left, the lock is lifted and the stored PIN is saved again with
            // the flag false.
            if (ActivityMain.devices.size() <= 0) {
                owner.adapter.mainActivity.isLocked = false;
                owner.adapter.mainActivity.setButtonsVisibility(View.INVISIBLE);
                if (ActivityMain.passcode.length() != 0) {
                    // The first character of passcode is dropped and the rest is saved as the PIN;
                    // for example, "15678" saves "5678". An empty passcode skips the save.
                    String pin = ActivityMain.passcode.substring(1);
                    ActivityPasscodeLock.savePinCode(owner.adapter.mainActivity, false, pin);
                }
                owner.adapter.mainActivity.runDelayed(400L);
            }
            owner.adapter.mainActivity.gridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
