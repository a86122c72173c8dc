/*
 * Sends a remote key whenever the switch changes, with a payload chosen by the new checked state,
 * then plays a click sound and vibrates for 200 ms.
 */
package com.velvalia.wifly;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ActSmartHomeSetting owner;

	SettingSwitchListener(ActSmartHomeSetting owner) {
		this.owner = owner;
	}

	/**
	 * This also runs when setChecked changes the state in code, not only when the user taps the
	 * switch.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		byte[] cmd = new byte[] {0x0D, (byte)0xF2};
		
		Log.v("sw isChecked", "isChecked="+ (isChecked ? "true" : "false") );
		// Both states use the same cmd; only these two payload bytes differ.
		byte[] payload = isChecked ? new byte[] {(byte)0xAA, (byte)0x55} : new byte[] {(byte)0xAB, (byte)0x54};   
		owner.device.sendRemoteKey(owner.sectionRfid, cmd, payload);
		
		buttonView.playSoundEffect(SoundEffectConstants.CLICK);
		
		Vibrator vibrator = (Vibrator)owner.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

}
