/*
 * Sends one fixed remote key to the owner's device for its section on each click, then plays a
 * click sound and vibrates for 200 ms.
 */
package com.velvalia.wifly;

import android.app.Service;
import android.os.Vibrator;
import android.view.SoundEffectConstants;
import android.view.View;

class SettingSendClickListener implements View.OnClickListener {
	final ActSmartHomeSetting owner;

	SettingSendClickListener(ActSmartHomeSetting owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		byte[] cmd = new byte[] {0x0D, (byte)0xF2};
		// The payload is sent as allocated; none of its bytes are filled in.
		byte[] payload = new byte[2];
		owner.device.sendRemoteKey(owner.sectionRfid, cmd, payload);
		
		v.playSoundEffect(SoundEffectConstants.CLICK);
		
		Vibrator vibrator = (Vibrator)owner.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

}
