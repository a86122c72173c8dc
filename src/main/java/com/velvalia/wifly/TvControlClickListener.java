/*
 * Handles taps on the TV remote buttons of ActTVControl, where each known button gives a click
 * sound, a 250 ms vibration and one tvControl.device.sendRemoteKey call. When
 * tvControl.learningMode is 1, the send is followed by a new daemon Timer running TvTimeoutTask
 * and by tvControl.showLearningDialog(). TvTimeoutTask closes the dialog and cancels the timer
 * after 14800 ms, unless TvStopDialogListener cancels the timer first. All shared state (device,
 * sectionRfid, learningMode, timer, learningDialog) lives on the activity, which each of these
 * classes reaches through its tvControl field.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

/**
 * Turns each remote-control button into a two-byte key code and sends it with a two-byte head that
 * depends on tvControl.learningMode.
 */
class TvControlClickListener implements android.view.View.OnClickListener {

	/**
	 * Activity owning the device, timer and learning dialog that this listener, TvTimeoutTask and
	 * TvStopDialogListener all use.
	 */
	final ActTVControl tvControl;


	TvControlClickListener(ActTVControl activity) {
		tvControl = activity;
	}

	public void onClick(View view) {
		byte[] head = new byte[2];
		// A learningMode of 0 selects the first head pair. Any other value, including 1 (learning
		// mode), selects the second.
		if (tvControl.learningMode == 0) {
			head[0] = 0x0D;
			head[1] = (byte) 0xF2;
		} else {
			head[0] = ' ';
			head[1] = 'I';
		}

		// Stays true for every listed button id and is cleared only by the default branch, so an
		// unknown view sends nothing and a null data_buf is never passed on.
		boolean shotSound = true;
		byte[] data_buf = null;

		switch (view.getId()) {

		// 0x49 is the ASCII code of 'I', so power on shares its first byte with the navigation,
		// volume and channel keys.
		case R.id.tvPowerOn:
			Log.v("TV", "Power On");
			data_buf = new byte[2];
			data_buf[0] = 0x49;
			data_buf[1] = 1;
			break;

		case R.id.tvPowerOff:
			Log.v("TV", "Power Off");
			data_buf = new byte[2];
			data_buf[0] = 'Y';
			data_buf[1] = 4;
			break;

		case R.id.tvUp:
			Log.v("TV", "tvUp");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 6;
			break;

		case R.id.tvMenu:
			Log.v("TV", "tvMenu");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 3;
			break;

		case R.id.tvLeft:
			Log.v("TV", "tvLeft");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 8;
			break;

		case R.id.tvEnter:
			Log.v("TV", "tvEnter");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 2;
			break;

		case R.id.tvRight:
			Log.v("TV", "tvRight");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 9;
			break;

		case R.id.tvOption:
			Log.v("TV", "tvOption");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 5;
			break;

		case R.id.tvDown:
			Log.v("TV", "tvDown");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 7;
			break;

		case R.id.tvBack:
			Log.v("TV", "tvBack");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 4;
			break;

		// Digit keys send 0x96 followed by the digit, except tv0, which sends 10, after tv9's 9.
		case R.id.tv1:
			Log.v("TV", "1");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 1;
			break;

		case R.id.tv2:
			Log.v("TV", "2");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 2;
			break;

		case R.id.tv3:
			Log.v("TV", "3");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 3;
			break;

		// 'Y' leads only three keys: power off (4), input (3) and mute (2).
		case R.id.tvInput:
			Log.v("TV", "tvInput");
			data_buf = new byte[2];
			data_buf[0] = 'Y';
			data_buf[1] = 3;
			break;

		case R.id.tv4:
			Log.v("TV", "4");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 4;
			break;

		case R.id.tv5:
			Log.v("TV", "5");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 5;
			break;

		case R.id.tv6:
			Log.v("TV", "6");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 6;
			break;

		case R.id.tvMute:
			Log.v("TV", "Mute");
			data_buf = new byte[2];
			data_buf[0] = 'Y';
			data_buf[1] = 2;
			break;

		case R.id.tv7:
			Log.v("TV", "7");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 7;
			break;

		case R.id.tv8:
			Log.v("TV", "8");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 8;
			break;

		case R.id.tv9:
			Log.v("TV", "9");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 9;
			break;

		// Volume and channel codes run tvVolUp 12, tvVolDown 13, tvChUp 14, tvChDown 15.
		case R.id.tvVolUp:
			Log.v("TV", "tvVolUp");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 12;
			break;

		case R.id.tvChDown:
			Log.v("TV", "tvChDown");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 15;
			break;

		case R.id.tv0:
			Log.v("TV", "0");
			data_buf = new byte[2];
			data_buf[0] = (byte) 0x96;
			data_buf[1] = 10;
			break;

		case R.id.tvChUp:
			Log.v("TV", "tvChUp");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 14;
			break;

		case R.id.tvVolDown:
			shotSound = true;
			Log.v("TV", "tvVolDown");
			data_buf = new byte[2];
			data_buf[0] = 'I';
			data_buf[1] = 13;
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
			((Vibrator) tvControl.getApplication().getSystemService(
					"vibrator")).vibrate(250);

			tvControl.device.sendRemoteKey(tvControl.sectionRfid, head, data_buf);
			if (tvControl.learningMode == 1) {
				// Each press cancels the previous Timer and assigns a new one to tvControl.timer.
				if (tvControl.timer != null) {
					tvControl.timer.cancel();
				}
				tvControl.timer = new java.util.Timer(true);
				// TvTimeoutTask cancels this timer during its first run at 14800 ms, and a Timer
				// cancelled from inside a task runs nothing more, so the 10000 ms period brings no
				// further runs once that cancel is reached.
				tvControl.timer.schedule(new TvTimeoutTask(tvControl), 14800, 10000);
				tvControl.showLearningDialog();
			}
		}
	}
}
