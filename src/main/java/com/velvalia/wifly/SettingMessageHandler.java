/*
 * Applies camera IO-control replies to the advanced settings screen. Each message carries its
 * payload in the bundle under "data", and message.what picks the reply type. Depending on the
 * type, the handler updates views, the shared static wifiNetworks list or the camera's database
 * row, or stops the format wait thread. A Wi-Fi set reply schedules WifiListRequester after two
 * seconds, and the list reply that request brings back is handled here too. Format replies and
 * message 106 stop and join the format wait thread, which then posts its own message to
 * FormatResultHandler.
 */
package com.velvalia.wifly;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.p2p.protocol.DeviceInfo;
import com.p2p.protocol.EncodeConfig;
import com.p2p.protocol.SizedPacket;
import com.velvalia.btsl.R;

import java.util.Arrays;

class SettingMessageHandler extends Handler {
	final ActivitySettingAdvanced activity;

	SettingMessageHandler(ActivitySettingAdvanced advanced) {
		activity = advanced;
	}

	@Override
	public void handleMessage(Message message) {
		// Stays null when the message has no bundle or no "data" entry; the cases that test for
		// null then do nothing.
		byte data[] = null;
		Bundle bundle = message.getData();
		if (bundle != null)
			data = bundle.getByteArray("data");
		switch (message.what) {
		default:
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_SETPASSWORD_RESP:
			if (data != null && activity.m_curCamera != null) {
				System.out
						.println((new StringBuilder(
								"====ActivitySettingAdvanced, recvMsg, data[0]="))
								.append(data[0]).toString());
				// A first byte of 0 accepts the change: the pending password becomes the camera's
				// view password and is stored, encoded, in view_pwd of the row keyed by rowId cast to
				// int. Any other value only shows the wrong-password tip.
				if (data[0] == 0) {
					activity.m_curCamera.viewPassword = activity.pendingPassword;
					ContentValues contentvalues = new ContentValues();
					contentvalues
							.put("view_pwd",
									CameraDatabase
											.encodeReversedBase64(activity.pendingPassword));
					try {
						// If the update throws, the exception is only printed and the success tip
						// is skipped, but viewPassword has already been changed in memory.
						CameraDatabase.updateRow(activity, "TabCameras",
								contentvalues,
								(int) activity.m_curCamera.rowId);
						DialogUtil.showMessage(
								activity,
								activity.getText(
										R.string.tips_modify_security_code_ok)
										.toString());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} else {
					DialogUtil.showMessage(
							activity,
							activity.getText(
									R.string.tips_old_password_is_wrong)
									.toString());
				}
			}
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_DEVINFO_RESP:
			if (data != null) {
				DeviceInfo deviceinfo = new DeviceInfo();
				deviceinfo.parse(data, 0);

				long totalSize = deviceinfo.getTotalSize();
				activity.deviceModelText.setText(deviceinfo.getModel());
				// The version is shown in hex with no prefix; for example, 258 shows as "102".
				activity.deviceVersionText.setText(Integer.toHexString(deviceinfo.getVersion()));
				activity.vendorNameText.setText(deviceinfo.getVendor());
				activity.storageTotalText.setText((new StringBuilder(
						String.valueOf(deviceinfo.getTotalSize()))).append(
						" MB").toString());
				activity.storageFreeText.setText((new StringBuilder(
						String.valueOf(deviceinfo.getFreeSize()))).append(
						" MB").toString());
				// A positive total re-sets the same text and shows the format panel, while a
				// negative total shows "0 MB" and hides it. A total of 0 leaves the panel's
				// visibility as it was.
				if(totalSize>0){
					activity.storageTotalText.setText((new StringBuilder(String.valueOf(totalSize))).append(" MB").toString());
					activity.formatPanel.setVisibility(View.VISIBLE);
				}else{
					if(totalSize<0){
						activity.storageTotalText.setText("0 MB");
						activity.formatPanel.setVisibility(View.GONE);
					}
				}
			}
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_LISTWIFIAP_RESP:
		{
			// Layout read here: byte 0 is a flag, a short at offset 2 is the entry count, and
			// entries start at offset 4. Each entry holds 32 bytes of SSID, then mode, encryption
			// type, signal and status at entry offsets 32 to 35.
			byte flag = data[0];
			int cnt = ByteUtil.readShort(data, 2);
			// The size serves as the stride between entries in a full list and as the minimum
			// length of a single-entry reply.
			int packetSize = SizedPacket.getSize();
			boolean result = false;

			System.out.println((new StringBuilder("IOCTRL_TYPE_LISTWIFIAP_RESP, cnt=")).append(cnt).toString());
			// Flag 1 carries one entry, which updates the matching stored network. Any other flag
			// rebuilds the whole list.
			if(flag == 1){
				if(data.length<packetSize || data.length<4+36){
					// A short flag-1 reply leaves the switch here, with the Wi-Fi button enabled.
					activity.wifiButton.setEnabled(true);
					break;
				}
				byte[] ssid = new byte[32];
				java.util.Arrays.fill(ssid, (byte)0);
				// Only 31 of the 32 bytes are copied, so the last byte stays zero. Full-list
				// entries are built the same way, which lets Arrays.equals match them.
				System.arraycopy(data, 4, ssid, 0, 31);
				byte mode = data[32+4];
				byte encType = data[33+4];
				byte signal = data[34+4];
				byte status = data[35+4];

				System.out.println((new StringBuilder("flag=")).append(flag).append(", ssid=").append(ActivitySettingAdvanced.bytesToString(ssid,0)).append(", status=").append(status).toString());
				// Only the first stored network with equal SSID bytes is updated, and the break
				// ends the search. With no match, result stays false and the "none" tip follows.
				for (int i = 0; i < ActivitySettingAdvanced.wifiNetworks.size(); i++) {
					if (Arrays.equals(ssid,
							((SizedPacket) ActivitySettingAdvanced.wifiNetworks.get(i)).data)){
						((SizedPacket) ActivitySettingAdvanced.wifiNetworks.get(i)).mode = mode;
						((SizedPacket) ActivitySettingAdvanced.wifiNetworks.get(i)).encType = encType;
						((SizedPacket) ActivitySettingAdvanced.wifiNetworks.get(i)).signal = signal;
						((SizedPacket) ActivitySettingAdvanced.wifiNetworks.get(i)).status = status;
						// Statuses 1 to 5 each show the SSID in bold with their own status tip;
						// any other status leaves result false.
						if (status == 1) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid,
									0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity
									.getText(R.string.tips_wifi_connected));
						} else if (status == 2) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(
									ssid, 0));
							activity.wifiSsidText.setTypeface(null,
									Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(
									R.string.tips_wifi_wrongpassword));
						} else if (status == 3) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(
									ssid, 0));
							activity.wifiSsidText.setTypeface(null,
									Typeface.BOLD);
							activity.wifiStatusText.setText(activity
									.getText(R.string.tips_wifi_weak_signal));
						} else if (status == 4) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(
									ssid, 0));
							activity.wifiSsidText.setTypeface(null,
									Typeface.BOLD);
							activity.wifiStatusText.setText(activity
									.getText(R.string.tips_wifi_connecting));
						} else if (status == 5) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(
									ssid, 0));
							activity.wifiSsidText.setTypeface(null,
									Typeface.BOLD);
							activity.wifiStatusText.setText(activity
									.getText(R.string.tips_wifi_invalid_ssid));
						}
						break;
					}
				}
			}else{
				// The list is cleared even when the reply holds no usable entry, leaving it empty.
				ActivitySettingAdvanced.wifiNetworks.clear();
				// 40 bytes is the 4-byte header plus the 36 bytes read from one entry.
				if(cnt>0&&data.length>=40){
					// The loop stops at the smaller of cnt and the last complete entry. For
					// example, a count of 3 with only two whole entries in the payload adds two.
					for(int i=0;i<cnt && i * packetSize + 4+36 <= data.length;i++){
						byte[] ssid = new byte[32];
						java.util.Arrays.fill(ssid, (byte)0);
						System.arraycopy(data, i * packetSize + 4, ssid, 0, 31);

						byte mode = data[i * packetSize + 4+32];
						byte encType = data[i * packetSize + 4+33];
						byte signal = data[i * packetSize + 4+34];
						byte status = data[i * packetSize + 4+35];
						
						SizedPacket packet = new SizedPacket(ssid, mode, encType, signal, status);
						ActivitySettingAdvanced.wifiNetworks.add(packet);

						System.out.println((new StringBuilder("flag=")).append(flag).append(", ssid=").append(ActivitySettingAdvanced.bytesToString(ssid,0)).append(", status=").append(status).toString());
						// Each matching entry overwrites the labels, so the last entry in the list
						// with status 1 to 5 is the one shown.
						if (status == 1) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid, 0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connected));
						}else if (status == 2) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid, 0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_wrongpassword));
						}else if (status == 3) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid, 0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_weak_signal));
						}else if (status == 4) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid, 0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connecting));
						}else if (status == 5) {
							result = true;
							activity.wifiSsidText.setText(ActivitySettingAdvanced.bytesToString(ssid, 0));
							activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
							activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_invalid_ssid));
						}
					}
				}
			}
	
			// Nothing with status 1 to 5 was found, so the "none" tip is shown and the status line
			// is blanked.
			if(!result){
				activity.wifiSsidText.setText(activity
						.getText(R.string.tips_wifi_none));
				activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
				activity.wifiStatusText.setText("");
			}
			// Any reply that gets this far re-enables the button, whether or not a network was
			// shown.
			activity.wifiButton.setEnabled(true);

			break;
		}
		case AUTH_AV_IO_Proto.IOCTRL_TYPE_SETWIFI_RESP:
			if (data != null) {
				// Masking reads the byte as 0 to 255, and the value is only logged.
				int result = data[0] & 0xff;
				System.out
						.println((new StringBuilder(
								" IOCTRL_TYPE_SETWIFI_RESP, result="))
								.append(result).toString());
				// The list is requested again after two seconds, and the resulting list reply
				// lands in the Wi-Fi list case above.
				activity.handler.postDelayed(new WifiListRequester(this), 2000L);
			}
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_FORMATEXTSTORAGE_RESP:
			if (data != null) {
				// The format wait thread is stopped and joined on this handler's thread, so this
				// call blocks until that thread ends.
				activity.formatResult.parse(data, 0);
				if (activity.formatWaitThread != null)
					activity.formatWaitThread.stopAndJoin();
			}
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_GET_EMAIL_RESP:
			if (data != null)
				activity.m_CameraInfo.parse(data, 0);
			break;

		case 69:
			if (data != null) {
				// A first byte of 0 selects item 0; any other value selects item 1.
				if (data[0] == 0)
					activity.defenseSpinner.setSelection(0);
				else
					activity.defenseSpinner.setSelection(1);
				activity.defenseSpinner.setEnabled(true);
			}
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_GET_ON_OFF_VALUE_RESP:
			// This case reads no payload; the spinner follows camera.isPushEventOn().
			if (activity.m_curCamera.isPushEventOn())
				activity.pushEventSpinner.setSelection(1);
			else
				activity.pushEventSpinner.setSelection(0);
			activity.pushEventSpinner.setEnabled(true);
			break;

		case AUTH_AV_IO_Proto.IOCTRL_TYPE_GET_VIDEO_PARAMETER_RESP:
			if (data != null) {
				EncodeConfig encodeconfig = new EncodeConfig();
				encodeconfig.parse(data, 0);
				// Resolutions 2 to 4 map to items 0 to 2, and other values are clamped: 1 gives 0
				// and 6 gives 2. The environment is used as the index as it comes.
				int select = encodeconfig.getResolution() - 2;
				if (select < 0)
					select = 0;
				else if (select > 2)
					select = 2;

				activity.videoQualitySpinner.setEnabled(true);
				activity.environmentSpinner.setEnabled(true);
				activity.videoQualitySpinner.setSelection(select);
				activity.environmentSpinner.setSelection(encodeconfig
						.getEnvironment());
			}
			break;

		// This case reads no payload.
		case 106:
			// The format wait thread is joined before the tip is shown.
			if (activity.formatWaitThread != null)
				activity.formatWaitThread.stopAndJoin();
			DialogUtil.showMessage(activity,
					activity.getText(R.string.tips_disconnected_dev).toString());
			break;
		}
		return;
	}
}
