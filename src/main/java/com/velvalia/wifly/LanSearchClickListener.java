/*
 * Opens the LAN search dialog from the settings screen. It runs a search, copies the hits into the
 * activity's cameraList and lists them in the dialog. Picking a row fills the device ID field,
 * Search Again reruns the search into the same list, and Back closes the dialog. The adapter and
 * all three listeners read cameraList itself and keep no copy of it.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.p2p.pppp_api.SearchLAN;
import com.p2p.pppp_api.SearchLAN_Result;
import com.velvalia.btsl.R;

class LanSearchClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    LanSearchClickListener(ActivitySetting activitySetting) {
        this.activity = activitySetting;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = new AlertDialog.Builder(this.activity).create();
        // Method tracing covers the dialog setup and the search, and stops before the dialog is
        // shown.
        Debug.startMethodTracing("lansearch");
        alert.setTitle(this.activity.getText(R.string.title_dlg_search));
        alert.setIcon(android.R.drawable.ic_menu_gallery);
        LayoutInflater factory = alert.getLayoutInflater();
        View dialog_view = factory.inflate(R.layout.search_dev, null);
        alert.setView(dialog_view);
        ListView lstSearchResult = (ListView) dialog_view.findViewById(R.id.lstSearchResult);
        Button btnSearchAgain = (Button) dialog_view.findViewById(R.id.btn_again);
        Button btnSearchBack = (Button) dialog_view.findViewById(R.id.btn_back);
        // The list is cleared first so that hits from an earlier search are not listed twice.
        this.activity.cameraList.clear();
        // searchLAN reports how many hits it found in this one-element array.
        int[] searchResultCounts = new int[1];
        searchResultCounts[0] = 0;
        // The call returns its results directly, so the click handler waits on the calling thread
        // until the search ends.
        SearchLAN_Result[] p2PDevsLan = SearchLAN.searchLAN(searchResultCounts, 2);
        int nPos = 0;
        // Only the first searchResultCounts[0] entries of the returned array are copied. A count
        // of 0 leaves the list empty.
        while (nPos < searchResultCounts[0]) {
            Log.v("lan search", "add");
            this.activity.cameraList.add(p2PDevsLan[nPos]);
            nPos++;
        }
        SearchResultAdapter adapter = new SearchResultAdapter(this.activity, alert.getLayoutInflater());
        lstSearchResult.setAdapter(adapter);
        lstSearchResult.setOnItemClickListener(new SearchResultItemClickListener(this, alert));
        btnSearchAgain.setOnClickListener(new SearchAgainClickListener(this, adapter));
        btnSearchBack.setOnClickListener(new SearchDismissClickListener(this, alert));
        Debug.stopMethodTracing();
        alert.show();
    }
}
