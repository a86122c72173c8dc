package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ZePwrItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ActZePwr zePwr;

	ZePwrItemSelectedListener(ActZePwr zePwr) {
		this.zePwr = zePwr;
	}

	public void onItemSelected(AdapterView<?> paramAdapterView,
							   View paramView, int paramPosition, long paramLong) {
		// An empty list or a blank selection clears the shown power data.
		if (zePwr.items.isEmpty() || paramAdapterView.getSelectedItem().toString().length() == 0) {
			zePwr.showPowerData("", "");
		} else {
			zePwr.selectedItem = paramAdapterView.getSelectedItem().toString();
			// Uses the first raw entry whose name matches case-insensitively. If none matches, the
			// display is left unchanged.
			for (String s : zePwr.rawItems) {
				String[] aStrArray = s.trim().split("##");
				if (aStrArray[0].equalsIgnoreCase(paramAdapterView.getSelectedItem().toString())) {
					// Index 1 is present because only entries that split into two or more parts
					// were stored.
					zePwr.showPowerData(aStrArray[0], aStrArray[1]);
					break;
				}
			}
		}
	}

	public void onNothingSelected(AdapterView<?> paramAdapterView) {
		Toast.makeText(zePwr, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
	}
}
