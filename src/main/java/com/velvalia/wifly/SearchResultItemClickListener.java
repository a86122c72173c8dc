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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Position indexes cameraList directly, since the adapter shows it in order. Picking a row
        // fills the device ID and closes the dialog.
        String ID_selected = ((SearchLAN_Result) this.owner.activity.cameraList.get(arg2)).getDevId();
        this.owner.activity.devIdInput.setText(ID_selected);
        this.dialog.dismiss();
    }
}
