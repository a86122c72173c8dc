/*
 * On a spinner selection, compares the chosen name case-insensitively with the first "##" field of
 * each zePwr.rawItems entry and shows the first match's name and second field. An empty item list
 * or empty name clears the display instead. Entries reach rawItems only with two or more fields,
 * through ZePwrMessageHandler.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ZePwrItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ActZePwr zePwr;

	ZePwrItemSelectedListener(ActZePwr zePwr) {
		this.zePwr = zePwr;
	}

	public void onItemSelected(AdapterView<?> parent,
							   View view, int position, long id) {
		if (zePwr.items.isEmpty() || parent.getSelectedItem().toString().length() == 0) {
			zePwr.showPowerData("", "");
		} else {
			zePwr.selectedItem = parent.getSelectedItem().toString();
			for (String s : zePwr.rawItems) {
				String[] fields = s.trim().split("##");
				if (fields[0].equalsIgnoreCase(parent.getSelectedItem().toString())) {
					zePwr.showPowerData(fields[0], fields[1]);
					break;
				}
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		Toast.makeText(zePwr, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
	}
}
