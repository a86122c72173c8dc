/*
 * Handles spinner selections: it shows a toast with the selected item's text and asks the activity
 * to switch cameras. While the activity has no current camera, it only logs the selection.
 */
package com.velvalia.wifly;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CameraSelectListener implements AdapterView.OnItemSelectedListener {

	final ActivitySmartHome activity;
	
	CameraSelectListener(ActivitySmartHome activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		Toast.makeText(activity, "您選擇" + parent.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
		if (activity.currentCamera != null) {
			// Compares the selected item's text with the current camera's name, so selecting the
			// camera already in use does not trigger a switch.
			if (!parent.getSelectedItem().toString().equals(activity.currentCamera.name))
				activity.switchCamera(parent.getSelectedItem().toString());
		} else {
			Log.v("onItemSelected", "m_curCamera is null");
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		Toast.makeText(activity, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
	}

}
