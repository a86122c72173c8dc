/*
 * Turns a tap on a DVD remote button into one sendRemoteKey call carrying the section's RF id, a
 * two-byte prefix and a two-byte key code. The view's id picks the code through an if-else chain,
 * and learningMode, which LearnModeLongClick toggles, picks the prefix. In learning mode a send
 * also opens the learning dialog and starts a timer whose LearnTimeoutTask closes it, unless
 * StopLearnDialogListener ends it first.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

import java.util.Timer;

/**
 * Sends the code pair of the pressed button, prefixed by a mode pair chosen from learningMode.
 */
class DvdButtonClick implements View.OnClickListener {
	final ActDVDControl dvdControl;

	DvdButtonClick(ActDVDControl dVDControl) {
		this.dvdControl = dVDControl;
	}

	@Override
	public void onClick(View view) {
		byte[] operationHead = new byte[] { 11, -12 };
		byte[] learningHead = new byte[] { 64, 73 };
		// learningMode 0 sends the first prefix and any other value the second; LearnModeLongClick
		// sets 1 when entering learning mode.
		byte[] head = (this.dvdControl.learningMode == 0) ? operationHead : learningHead;
		Boolean keyFound = Boolean.valueOf(false);
		// Stays null when no id matches; the keyFound check below keeps a null value from being
		// sent.
		byte[] _value = null;

		// Ids are tested in turn and the first match wins; a new button needs its own branch here
		// with its code pair.
		if (view.getId() == R.id.dvdPowerOn) {
			Log.v("dvd", "Power On");
			_value = new byte[] { 73, 1 };
			keyFound = Boolean.valueOf(true);
		} else if (view.getId() == R.id.dvdPowerOff) {
			Log.v("dvd", "Power Off");
			_value = new byte[] { 89, 1 };
			keyFound = Boolean.valueOf(true);
		}
		else if (view.getId() == R.id.dvdPlay) {
			Log.v("dvd", "dvdPlay");
			_value = new byte[] { 73, 3 };
			keyFound = Boolean.valueOf(true);
		} 
		else if (view.getId() == R.id.dvdPause) {
			Log.v("dvd", "dvdPause");
			_value = new byte[] { 73, 10 };
			keyFound = Boolean.valueOf(true);
		}  else if (view.getId() == R.id.dvdStop) {
			Log.v("dvd", "dvdStop");
			_value = new byte[] { 73, 11 };
			keyFound = Boolean.valueOf(true);
		} else if (view.getId() == R.id.dvdEject) {
			Log.v("dvd", "dvdEject");
			_value = new byte[] { 73, 6 };
			keyFound = Boolean.valueOf(true);
		}
		else if (view.getId() == R.id.dvdLeft) {
			Log.v("dvd", "dvdLeft");
			_value = new byte[] { 89, 3 };
			keyFound = Boolean.valueOf(true);
		} else if (view.getId() == R.id.dvdRight) {
			Log.v("dvd", "dvdRight");
			_value = new byte[] { 89, 4 };
			keyFound = Boolean.valueOf(true);
		} else if (view.getId() == R.id.dvdBackward) {
			Log.v("dvd", "dvdBackward");
			_value = new byte[] { 73, 5 };
			keyFound = Boolean.valueOf(true);
		}
		else if (view.getId() == R.id.dvdForward) {
			Log.v("dvd", "dvdForward");
			_value = new byte[] { 73, 4 };
			keyFound = Boolean.valueOf(true);
		}
		else if (view.getId() == R.id.dvdVolDown) {
			Log.v("dvd", "dvdVolDown");
			_value = new byte[] { 73, 13 };
			keyFound = Boolean.valueOf(true);
		} 
		else if (view.getId() == R.id.dvdVolUp) {
			Log.v("dvd", "dvdVolUp");
			_value = new byte[] { 73, 12 };
			keyFound = Boolean.valueOf(true);
		}  else if (view.getId() == R.id.dvdMute) {
			Log.v("dvd", "dvdMute");
			_value = new byte[] { 89, 2 };
			keyFound = Boolean.valueOf(true);
		} else if (view.getId() == R.id.dvdRev) {
			Log.v("dvd", "dvdRev");
			_value = new byte[] { 73, 2 };
			keyFound = Boolean.valueOf(true);
		}
		
		// A view with no mapping leaves keyFound false, so nothing is sent and no feedback is
		// given.
		if (keyFound) {
			// Feedback comes first, then the key is sent in either mode.
			view.playSoundEffect(SoundEffectConstants.CLICK);
			((Vibrator) this.dvdControl.getApplication().getSystemService(
					"vibrator")).vibrate(250);
			this.dvdControl.device.sendRemoteKey(this.dvdControl.sectionRfid, head,
					_value);

			// Only the value 1 starts the timeout; any other non-zero value sends the learning
			// prefix but opens no dialog.
			if (this.dvdControl.learningMode == 1) {
				// A new daemon Timer goes into the shared field on each send; its task first runs
				// after 14800 ms and would repeat every 10000 ms until it is cancelled.
				this.dvdControl.timer = new Timer(true);
				this.dvdControl.timer.schedule(
						new LearnTimeoutTask(this.dvdControl), 14800,
						10000);
				// The dialog opens after the timer starts, so LearnTimeoutTask and
				// StopLearnDialogListener both find a timer to cancel.
				this.dvdControl.showLearningDialog();
			}
		}

	}
}
