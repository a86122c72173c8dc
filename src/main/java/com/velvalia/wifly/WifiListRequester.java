/*
 * Asks the current camera for its Wi-Fi AP list by sending an 8-byte payload whose first byte is
 * 1. SettingMessageHandler posts it two seconds after a Wi-Fi set reply, and the list reply is
 * handled there.
 */
package com.velvalia.wifly;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;

import java.util.Arrays;

class WifiListRequester implements Runnable {
	final SettingMessageHandler handler;

	WifiListRequester(SettingMessageHandler settingmessagehandler) {
		handler = settingmessagehandler;
	}

	@Override
	public void run(){
		byte buffer[] = new byte[8];
		Arrays.fill(buffer, (byte) 0);
		buffer[0]=1;
		// ask the device for its Wi-Fi AP list again
		handler.activity.m_curCamera.sendRawIOCtrl(
				AUTH_AV_IO_Proto.IOCTRL_TYPE_LISTWIFIAP_REQ, buffer, buffer.length);
	}
}
