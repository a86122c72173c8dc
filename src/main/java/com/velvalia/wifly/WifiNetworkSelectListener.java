package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.p2p.protocol.SizedPacket;

//对于选择的wifi进行一系列的操作
class WifiNetworkSelectListener implements AdapterView.OnItemSelectedListener{
	private final TextView txtWiFiSecurity;
	private final TextView txtWiFiSignal;
	WifiNetworkSelectListener(TextView txtWiFiSecurity,TextView txtWiFiSignal){
		this.txtWiFiSecurity=txtWiFiSecurity;
		this.txtWiFiSignal=txtWiFiSignal;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes wifiNetworks directly, matching the order in which the spinner was filled.
		SizedPacket tmp=(SizedPacket)ActivitySettingAdvanced.wifiNetworks.get(position);
		String security;
		// encType is the security code: 0 Invalid, 1 None, 2 WEP, 3 to 6 the WPA/WPA2 variants, and
		// anything else Unknown.
		if(tmp.encType==0) security="Invalid";
		else if(tmp.encType==1) security="None";
	    else if(tmp.encType==2) security="WEP";
	    else if(tmp.encType==6) security="WPA2 AES";
	    else if(tmp.encType==5) security="WPA2 TKIP";
	    else if(tmp.encType==4) security="WPA AES";
	    else if(tmp.encType==3) security="WPA TKIP";
	    else security="Unknown";
		txtWiFiSecurity.setText(security);
		// signal is shown as a percentage.
		txtWiFiSignal.setText(tmp.signal+" %");
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
