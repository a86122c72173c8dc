/*
 * Opens the Wi-Fi management dialog, listing the networks held in the shared static
 * ActivitySettingAdvanced.wifiNetworks, each a SizedPacket whose trimmed data bytes give the name
 * shown. Selecting a network fills the security and signal labels through
 * WifiNetworkSelectListener, and the checkbox toggles password visibility. OK hands the chosen
 * entry and password to WifiConnectClickListener, and Cancel dismisses the dialog. With an empty
 * list the spinner, OK button, checkbox and password field are all disabled, so no connect attempt
 * can be made.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.p2p.protocol.SizedPacket;
import com.velvalia.btsl.R;

//管理wifi按钮的点击监听器类
class WifiManageClickListener implements View.OnClickListener{
	/**
	 * This field is package-visible so the connect listener can reach the camera and status labels
	 * through this owner.
	 */
	final ActivitySettingAdvanced activity;
	WifiManageClickListener(ActivitySettingAdvanced a){
		activity=a;
	}
	//弹出wifi管理对话框，列出设备搜索到的wifi列表
	//用户可选择进行wifi连接，但是要输入正确的wifi密码
	@Override
	public void onClick(View v) {
		//创建wifi管理对话框
		AlertDialog wifiDialog=new AlertDialog.Builder(activity).create();
		wifiDialog.setTitle(activity.getText(R.string.dialog_ManagWiFiNetworks));
		wifiDialog.setIcon(android.R.drawable.ic_menu_more);
		LayoutInflater inflater = wifiDialog.getLayoutInflater();
		View layout = inflater.inflate(R.layout.manage_device_wifi,null);
		wifiDialog.setView(layout);
		//获取对话框中的控件
		final Spinner spiWiFiSSID=(Spinner)layout.findViewById(R.id.spinWiFiSSID);
		final TextView txtWiFiSignal=(TextView)layout.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity=(TextView)layout.findViewById(R.id.txtWiFiSecurity);
		final EditText edtWiFiPassword=(EditText)layout.findViewById(R.id.edtWiFiPassword);
		final CheckBox chbShowHiddenPassword=(CheckBox)layout.findViewById(R.id.chbShowHiddenPassword);
		Button okButton=(Button)layout.findViewById(R.id.btn_ok);
		Button dismissButton=(Button)layout.findViewById(R.id.btn_cancel); 	
		//填充spinner
		String[] ssid=new String[ActivitySettingAdvanced.wifiNetworks.size()];
		for(int cnt=0;cnt<ActivitySettingAdvanced.wifiNetworks.size();cnt++){
			SizedPacket tmp=(SizedPacket)ActivitySettingAdvanced.wifiNetworks.get(cnt);
			ssid[cnt]=new String(tmp.data).trim();
		}
		// An empty array still builds an adapter, which leaves the spinner blank.
		if(ActivitySettingAdvanced.wifiNetworks.size()==0){
			spiWiFiSSID.setEnabled(false);
			okButton.setEnabled(false);
			chbShowHiddenPassword.setEnabled(false);
			edtWiFiPassword.setEnabled(false);
		}
		ArrayAdapter<String> spinnerArrayAdapter=new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,ssid);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiWiFiSSID.setAdapter(spinnerArrayAdapter);
		//监听spinner选择的事件来设置正确的wifi安全类型和信号强度
		spiWiFiSSID.setOnItemSelectedListener(new WifiNetworkSelectListener(txtWiFiSecurity, txtWiFiSignal));
		// Converts 5 dp to pixels, such as 10 px at density 2.0, and adds it to the checkbox's
		// existing left padding.
		int paddingLeft=(int)(5*activity.getResources().getDisplayMetrics().density);
		chbShowHiddenPassword.setPadding(chbShowHiddenPassword.getPaddingLeft()+paddingLeft, chbShowHiddenPassword.getPaddingTop(), chbShowHiddenPassword.getPaddingRight(), chbShowHiddenPassword.getPaddingBottom());
		chbShowHiddenPassword.setOnCheckedChangeListener(new ShowPasswordCheckListener(edtWiFiPassword));
		// The connect handler reads the chosen entry from wifiNetworks by spinner position, so the
		// spinner must stay filled in wifiNetworks order.
		okButton.setOnClickListener(new WifiConnectClickListener(this, edtWiFiPassword, spiWiFiSSID, wifiDialog));
		dismissButton.setOnClickListener(new DismissDialogClickListener(wifiDialog));
		wifiDialog.show();
	}
}
