/*
 * Reruns the LAN search from the open dialog. It replaces the contents of the shared cameraList,
 * the same way the first search fills it, and then refreshes the adapter.
 */
package com.velvalia.wifly;

import android.view.View;

import com.p2p.pppp_api.SearchLAN;
import com.p2p.pppp_api.SearchLAN_Result;

class SearchAgainClickListener implements View.OnClickListener {
    final LanSearchClickListener owner;
    private final SearchResultAdapter adapter;

    SearchAgainClickListener(LanSearchClickListener owner, SearchResultAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clearing first stops hits from the previous run from being listed twice.
        owner.activity.cameraList.clear();
        int[] searchResultCounts = new int[1];
        searchResultCounts[0] = 0;
        SearchLAN_Result[] p2PDevsLan = SearchLAN.searchLAN(searchResultCounts, 2);
        int nPos = 0;
        while (nPos < searchResultCounts[0]) {
            owner.activity.cameraList.add(p2PDevsLan[nPos]);
            nPos++;
        }
        // The adapter reads cameraList directly, so without this call the list would keep showing
        // the old rows.
        this.adapter.notifyDataSetChanged();
    }
}
