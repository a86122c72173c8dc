/*
 * Dismisses the Wi-Fi management dialog from its cancel button, leaving the camera's Wi-Fi
 * settings unchanged.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

//监听器用于wifi对话框界面中取消按钮
class DismissDialogClickListener implements View.OnClickListener{
	private final AlertDialog wifiDialog;
	DismissDialogClickListener(AlertDialog a){
		wifiDialog=a;
	}
	@Override
	public void onClick(View v) {
		wifiDialog.dismiss();
	}
}
