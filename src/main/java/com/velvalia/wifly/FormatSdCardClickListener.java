/*
 * Asks the user to confirm SD card formatting in an alert dialog. Only OK leads on, to
 * FormatSdCardConfirmListener, which sends the format request, while Cancel does nothing.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.btsl.R;

//对于SD卡格式化的监听类
class FormatSdCardClickListener implements View.OnClickListener{
	/**
	 * The confirm listener reads this field to reach the activity and its camera.
	 */
	final ActivitySettingAdvanced activity;
	FormatSdCardClickListener(ActivitySettingAdvanced a){
		activity=a;
	}
	//弹出一个警告窗口，按确定按键之后向摄像机发送格式化SD卡的命令
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle(activity.getText(R.string.tips)).setMessage(
				activity.getText(R.string.tips_format_sdcard_confirm)).setPositiveButton(activity.getText(R.string.btn_ok),
				new FormatSdCardConfirmListener(this)).setNegativeButton(activity.getText(R.string.btn_cancel),
				new FormatSdCardCancelListener()).show();
		
	}
	
}
