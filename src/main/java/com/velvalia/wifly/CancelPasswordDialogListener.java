/*
 * Closes the change-password dialog when its cancel button is clicked, without sending anything to
 * the camera.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

//取消按键的监听器
class CancelPasswordDialogListener implements View.OnClickListener{
	private final AlertDialog passwordUpdate;
	CancelPasswordDialogListener(AlertDialog a){
		passwordUpdate=a;
	}
	@Override
	public void onClick(View v) {
		passwordUpdate.dismiss();
	}
}
