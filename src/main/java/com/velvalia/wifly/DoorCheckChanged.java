/*
 * Handles a flip of a door row's toggle by storing the new state in the row's "##"-separated entry
 * and sending the device a 76-byte frame through sendRawIOCtrl under command 4387. The frame is
 * the section id, the row position plus 8, 64 zero bytes and the state, each int written as four
 * bytes, low byte first. A click sound and a 200 ms vibration follow the send.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import org.apache.http.util.ByteArrayBuffer;

class DoorCheckChanged implements CompoundButton.OnCheckedChangeListener {
	final DoorListAdapter adapter;

	DoorCheckChanged(DoorListAdapter doorListAdapter) {
		this.adapter = doorListAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton sender, boolean isChecked) {
		// Rewrites the entry with the new state so a redrawn row shows it, as SwitchCheckChanged does.
		int row = Integer.parseInt(sender.getTag().toString());
		// The entry needs at least three "##" fields; any fourth field is replaced by the new
		// state.
		String[] entry = ((String) this.adapter.doorActivity.items.get(row)).split("##");
		this.adapter.doorActivity.items.set(row, entry[0] + "##" + entry[1] + "##" + entry[2] + "##"
				+ (isChecked ? "1" : "0"));

		// Capacity 76 is 4 + 4 + 64 + 4, the full frame size.
		ByteArrayBuffer out = new ByteArrayBuffer(76);
		byte[] sectionByte = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Low byte first: a sectionId of 258 becomes 02 01 00 00.
			sectionByte[i] = (byte) (this.adapter.doorActivity.sectionId >>> i * 8);
		}

		byte[] idByte = new byte[4];
		// Door rows are offset by 8, so row tag 3 gives 11, sent as 0B 00 00 00.
		int offsetId = 8 + Integer.parseInt(sender.getTag().toString());
		for (int i = 0; i < 4; i++) {
			idByte[i] = (byte) (offsetId >>> i * 8);
		}

		byte[] idZero = new byte[1];
		idZero[0] = 0;

		out.append(sectionByte, 0, 4);
		out.append(idByte, 0, 4);

		for (int i = 0; i < 64; i++) {
			out.append(idZero, 0, 1);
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
		this.adapter.doorActivity.device.sendRawIOCtrl(4387, out.toByteArray(), out
				.toByteArray().length);

		sender.playSoundEffect(SoundEffectConstants.CLICK);
		((Vibrator) this.adapter.doorActivity.getApplication().getSystemService(
				"vibrator")).vibrate(200);
	}
}
