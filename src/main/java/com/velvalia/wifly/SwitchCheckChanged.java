/*
 * Handles a flip of a switch row's toggle by storing the new state in the row's "##"-separated
 * entry and sending the device a 76-byte frame through sendRawIOCtrl under command 4387. The frame
 * is the section id, the plain row position, 64 zero bytes and the state, each int written as four
 * bytes, low byte first. A click sound and a 200 ms vibration follow the send.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import org.apache.http.util.ByteArrayBuffer;

class SwitchCheckChanged implements CompoundButton.OnCheckedChangeListener {
	final SwitchListAdapter adapter;

	SwitchCheckChanged(SwitchListAdapter switchListAdapter) {
		this.adapter = switchListAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton sender, boolean isChecked) {
		String tmp = (String) this.adapter.switchActivity.items
				.get(Integer.parseInt(sender.getTag().toString()));
		// The entry needs at least three "##" fields; any fourth field is replaced by the new
		// state.
		String entry = String.valueOf(tmp.split("##")[0]) + "##"
				+ tmp.split("##")[1] + "##" + tmp.split("##")[2] + "##"
				+ (isChecked ? "1" : "0");
		this.adapter.switchActivity.items.set(
				Integer.parseInt(sender.getTag().toString()), entry);

		// Capacity 76 is 4 + 4 + 64 + 4, the full frame size.
		ByteArrayBuffer out = new ByteArrayBuffer(76);
		byte[] sectionBytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Low byte first: a sectionId of 258 becomes 02 01 00 00.
			sectionBytes[i] = (byte) (this.adapter.switchActivity.sectionId >>> i * 8);
		}
		byte[] rowBytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Unlike door rows, the position is sent unchanged, so row 3 goes out as 03 00 00 00.
			rowBytes[i] = (byte) (Integer.parseInt(sender.getTag().toString()) >>> i * 8);
		}
		byte[] zero = new byte[1];
		zero[0] = 0;
		out.append(sectionBytes, 0, 4);
		out.append(rowBytes, 0, 4);
		for (int i = 0; i < 64; i++) {
			out.append(zero, 0, 1);
		}

		Log.v("sw isChecked", "isChecked=" + (isChecked ? "true" : "false"));
		// The state goes last, as 01 00 00 00 when checked and 00 00 00 00 otherwise.
		if (isChecked == true) {
			byte[] b = new byte[4];
			for (int i = 0; i < 4; i++) {
				b[i] = (byte) (1 >>> i * 8);
			}
			out.append(b, 0, 4);
		} else {
			byte[] b = new byte[4];
			for (int i = 0; i < 4; i++) {
				b[i] = (byte) (0 >>> i * 8);
			}
			out.append(b, 0, 4);
		}
		this.adapter.switchActivity.device.sendRawIOCtrl(4387, out.toByteArray(), out
				.toByteArray().length);

		sender.playSoundEffect(SoundEffectConstants.CLICK);
		((Vibrator) this.adapter.switchActivity.getApplication()
				.getSystemService("vibrator")).vibrate(200);
	}
}
