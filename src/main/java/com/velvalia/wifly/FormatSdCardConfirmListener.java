/*
 * Once the user confirms, sends the format-storage request with an all-zero eight-byte payload,
 * then shows a wait dialog and starts a FormatWaitThread given that dialog. The thread is stored
 * on the activity, and only one is kept: any earlier one is stopped and joined before the new one
 * replaces it.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.btsl.R;

import java.util.Arrays;

//SD卡格式化时候的确认按钮监听器
class FormatSdCardConfirmListener implements DialogInterface.OnClickListener{
	final FormatSdCardClickListener owner;
	FormatSdCardConfirmListener(FormatSdCardClickListener o){
		owner=o;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivitySettingAdvanced activity=owner.activity;
		// With no camera, nothing is sent and no wait dialog appears.
		if(activity.m_curCamera==null)
			return;
		byte[] param=new byte[8];
		Arrays.fill(param, (byte)0);
		activity.m_curCamera.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_FORMATEXTSTORAGE_REQ, param, param.length);
		//提示正在进行格式化
		AlertDialog waitDlg=new AlertDialog.Builder(activity).create();
		LayoutInflater inflater=waitDlg.getLayoutInflater();
		View layout=inflater.inflate(R.layout.loading_dlgwait, null);
		waitDlg.setView(layout);
		if(activity.formatWaitThread!=null){ //如果已有等待线程，先停止
			activity.formatWaitThread.stopAndJoin();
		}
		//启动等待格式化结果的线程
		activity.formatWaitThread=new FormatWaitThread(activity,waitDlg,null);
		activity.formatWaitThread.start();
		waitDlg.show();
		
	}
	
}
