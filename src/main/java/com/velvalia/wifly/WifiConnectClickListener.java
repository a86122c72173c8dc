package com.velvalia.wifly;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.LoginPacket;
import com.p2p.protocol.SizedPacket;
import com.velvalia.btsl.R;

//wifi对话框界面中wifi连接按键的监听器类
class WifiConnectClickListener implements View.OnClickListener{
	final WifiManageClickListener owner;
	private final EditText edtWiFiPassword;
	private final Spinner spiWiFiSSID;
	private final AlertDialog wifiDialog;
	WifiConnectClickListener(WifiManageClickListener o,EditText a,Spinner b,AlertDialog c){
		owner=o;
		edtWiFiPassword=a;
		spiWiFiSSID=b;
		wifiDialog=c;
	}
	@Override
	public void onClick(View v) {
		String password=edtWiFiPassword.getText().toString();
		// OK is disabled when wifiNetworks is empty, so the spinner always has a selected position
		// here.
		SizedPacket sel=(SizedPacket)ActivitySettingAdvanced.wifiNetworks.get(spiWiFiSSID.getSelectedItemPosition());
		//判断是否是没有输入密码
		if(password.length()==0)
			DialogUtil.showMessage(owner.activity,owner.activity.getText(R.string.tips_all_field_can_not_empty).toString());
		else{
			//当前camera对象不为空并且当前wifi名称对象不为空时
			if(owner.activity.m_curCamera!=null&&sel!=null){
				// The packet is built from the selected entry's name, mode and encType, plus the
				// password bytes.
				byte[] Pack=LoginPacket.build(sel.data, sel.mode, sel.encType, password.getBytes());
				//发送控制命令到指定的设备进行连接，然后连接过程中显示“Wi-Fi connecting”
				owner.activity.m_curCamera.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_SETWIFI_REQ, Pack, Pack.length);
				// The status shows "connecting" right after sending. No reply is awaited here.
				owner.activity.wifiSsidText.setText(new String(sel.data).trim());
				owner.activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				owner.activity.wifiStatusText.setText(owner.activity.getText(R.string.tips_wifi_connecting));
			}
			// The dialog closes even without a camera. Only an empty password keeps it open.
			wifiDialog.dismiss();
		}
	}
}
