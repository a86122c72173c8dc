/*
 * Sends one remote key through acControl.device.sendRemoteKey for each tap on a known
 * air-conditioner button, after a click sound and a 250 ms vibration. onClick reads
 * acControl.learningMode twice. The first read picks the head bytes, and the second runs after the
 * send, where a value of 1 also schedules ACLearnTimeoutTask on acControl.timer and opens the
 * learning dialog. The listener keeps no state of its own: everything it reads or replaces lives
 * on the ActACControl it was built with.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

/**
 * Maps each AC button to a two-byte key code and sends it with a head chosen by
 * acControl.learningMode.
 */
class AcControlClickListener implements android.view.View.OnClickListener {

	/**
	 * Activity whose device, sectionRfid, learningMode and timer fields are read or replaced on
	 * each click.
	 */
	final ActACControl acControl;

	AcControlClickListener(ActACControl activity) {
		acControl = activity;
	}

	public void onClick(View view) {
		byte[] head = new byte[2];
		// A learningMode of 0 selects the first head pair. Any other value selects the second.
		if (acControl.learningMode == 0) {
			head[0] = 0x08;
			head[1] = (byte) 0xF7;
		} else {
			head[0] = 'p';
			head[1] = 'I';
		}

		// Stays true for every listed button id and is cleared only by the default branch, so an
		// unknown view sends nothing and a null data_buf is never passed on.
		boolean shotSound = true;
		byte[] data_buf = null;
		switch (view.getId()) {

		// Codes are grouped by first byte: 'I' for acOn, acFunc3, acFunc4, the speed and auto
		// buttons; 'Y' for acOff only; 0x96 for acFunc1, acFunc2 and the temperature buttons.
		case R.id.acOn:
			Log.v("AC", "On");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 1;
			break;

		case R.id.acOff:
			Log.v("AC", "Off");
			data_buf = new byte[2];
			data_buf[0] = 'Y';
			data_buf[1] = 1;
			break;

		case R.id.acFunc1:
			shotSound = true;
			Log.v("AC", "冷氣");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 9;
			break;

		case R.id.acFunc2:
			shotSound = true;
			Log.v("AC", "暖氣");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 10;
			break;

		case R.id.acFunc3:
			shotSound = true;
			Log.v("AC", "除溼");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 4;
			break;

		case R.id.acFunc4:
			shotSound = true;
			Log.v("AC", "送風");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 5;
			break;

		// Speed codes are not in button order: acSpeed1 to acSpeed4 send 13, 14, 12 and 15.
		case R.id.acSpeed1:
			Log.v("AC", "acSpeed1");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 13;
			break;

		case R.id.acSpeed2:
			Log.v("AC", "acSpeed2");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 14;
			break;

		case R.id.acSpeed3:
			Log.v("AC", "acSpeed3");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 12;
			break;

		case R.id.acSpeed4:
			Log.v("AC", "acSpeed4");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 15;
			break;

		case R.id.acAutoOn:
			shotSound = true;
			Log.v("AC", "acAuto ON");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 8;
			break;

		case R.id.acAutoOff:
			shotSound = true;
			Log.v("AC", "acAuto OFF");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 9;
			break;

		// For the temperature buttons the second byte is the label minus 20, so ac21 sends 0x96,1
		// and ac28 sends 0x96,8; acFunc1 and acFunc2 continue with 9 and 10.
		case R.id.ac21:
			shotSound = true;
			Log.v("AC", "Temp 21");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 1;
			break;

		case R.id.ac22:
			shotSound = true;
			Log.v("AC", "Temp 22");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 2;
			break;

		case R.id.ac23:
			shotSound = true;
			Log.v("AC", "Temp 23");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 3;
			break;
		case R.id.ac24:
			shotSound = true;
			Log.v("AC", "Temp 24");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 4;
			break;
		case R.id.ac25:
			shotSound = true;
			Log.v("AC", "Temp 25");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 5;
			break;

		case R.id.ac26:
			shotSound = true;
			Log.v("AC", "Temp 26");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 6;
			break;
		case R.id.ac27:
			shotSound = true;
			Log.v("AC", "Temp 27");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 7;
			break;

		case R.id.ac28:
			shotSound = true;
			Log.v("AC", "Temp 28");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 8;
			break;

		default:
			shotSound = false;
			break;
		}

		// getSystemService("vibrator") uses the same name as Context.VIBRATOR_SERVICE, and vibrate
		// takes a duration in milliseconds.
		if (shotSound) {
			view.playSoundEffect(SoundEffectConstants.CLICK);

			// Vibrate
			((Vibrator) acControl.getApplication().getSystemService(
					"vibrator")).vibrate(250);

			// The head chosen at the top goes out with the button's code, and with learningMode 0
			// a press ends here.
			acControl.device.sendRemoteKey(acControl.sectionRfid, head, data_buf);
			// With learningMode 1, each press starts a daemon timer and shows the learning dialog.
			// ACLearnTimeoutTask first runs after 14800 ms, then every 10000 ms.
			if (acControl.learningMode == 1) {
				acControl.timer = new java.util.Timer(true);
				acControl.timer.schedule(new ACLearnTimeoutTask(acControl), 14800, 10000);
				acControl.showLearningDialog();
			}
		}
	}
}
