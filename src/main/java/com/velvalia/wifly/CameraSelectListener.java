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
	public void onItemSelected(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		Toast.makeText(activity, "您選擇" + arg0.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
		// A switch happens only when a camera is current and the picked name differs from its
		// name; picking the same camera again only shows the toast.
		if (activity.currentCamera != null) {
			if (!arg0.getSelectedItem().toString().equals(activity.currentCamera.password))
				activity.switchCamera(arg0.getSelectedItem().toString());
		} else {
			Log.v("onItemSelected", "m_curCamera is null");
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		Toast.makeText(activity, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
	}

}
