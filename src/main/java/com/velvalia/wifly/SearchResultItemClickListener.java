/*
 * Picking a search result copies its device ID into the settings form's device ID field and closes
 * the dialog. The position indexes cameraList, the same list the adapter shows.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.p2p.pppp_api.SearchLAN_Result;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final LanSearchClickListener owner;
    private final AlertDialog dialog;

    SearchResultItemClickListener(LanSearchClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedId = ((SearchLAN_Result) this.owner.activity.cameraList.get(position)).getDevId();
        this.owner.activity.devIdInput.setText(selectedId);
        this.dialog.dismiss();
    }
}
