/*
 * Click handler for the set-top box remote screen, shared by every key view. onClick picks a
 * two-byte code by view id, plays a click sound and a vibration, and calls
 * activity.device.sendRemoteKey. In learning mode it also schedules an STBLearnTimeoutTask on a
 * fresh timer and opens the learning dialog. The dialog then closes by itself after a delay if
 * nothing else dismisses it.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

import java.util.Timer;

/**
 * Sends one remote key per click: a two-byte header chosen by the mode and a fixed two-byte
 * code for the button, both sent to activity.sectionRfid.
 */
class STBKeyClickListener implements View.OnClickListener
{
	final ActSTBControl activity;

	STBKeyClickListener(ActSTBControl actstbcontrol)
	{
		super();
		activity = actstbcontrol;
	}

	public void onClick(View view)
	{
		// These locals start as null and false so the send block below can tell whether any case
		// matched.
		byte keyCode[];
		byte header[];
		boolean keyPressed;
		keyCode = null;
		keyPressed = false;
		header = null;
		Vibrator vibrator;
		// two-byte header chosen by the mode, sent ahead of the key code
		if (activity.learningMode == 0)
			header = (new byte[] {
					12, -13
			});
		else
			header = (new byte[] {
					48, 73
			});
		// A view whose id is not listed leaves keyPressed false, so nothing is sent and no sound
		// or vibration plays.
		switch (view.getId())
		{
		// Log tags switch between "TV" and "STB", but they are only log labels and do not change
		// what is sent.
		case R.id.tvUp:
			Log.v("TV", "tvUp");
			keyCode = (new byte[] {
					73, 6
			});
			keyPressed = true;
			break;

		case R.id.tvLeft:
			Log.v("TV", "tvLeft");
			keyCode = (new byte[] {
					73, 8
			});
			keyPressed = true;
			break;

		case R.id.tvEnter:
			Log.v("TV", "tvEnter");
			keyCode = (new byte[] {
					73, 2
			});
			keyPressed = true;
			break;

		case R.id.tvRight:
			Log.v("TV", "tvRight");
			keyCode = (new byte[] {
					73, 9
			});
			keyPressed = true;
			break;

		case R.id.tvDown:
			Log.v("TV", "tvDown");
			keyCode = (new byte[] {
					73, 7
			});
			keyPressed = true;
			break;

		case R.id.tvBack:
			Log.v("TV", "tvBack");
			keyCode = (new byte[] {
					73, 4
			});
			keyPressed = true;
			break;

		case R.id.tvPowerOn:
			Log.v("TV", "Power On");
			keyCode = (new byte[] {
					73, 1
			});
			keyPressed = true;
			break;

		case R.id.tvPowerOff:
			Log.v("TV", "Power Off");
			keyCode = (new byte[] {
					89, 4
			});
			keyPressed = true;
			break;

		case R.id.tvMenu:
			Log.v("STB", "tvMenu");
			keyCode = (new byte[] {
					73, 3
			});
			keyPressed = true;
			break;

		case R.id.tvInput:
			Log.v("TV", "tvInput");
			keyCode = (new byte[] {
					89, 3
			});
			keyPressed = true;
			break;

		case R.id.tvOption:
			Log.v("STB", "tvOption");
			keyCode = (new byte[] {
					73, 5
			});
			keyPressed = true;
			break;

		case R.id.tvMute:
			Log.v("TV", "Mute");
			keyCode = (new byte[] {
					89, 2
			});
			keyPressed = true;
			break;

		case R.id.tvVolUp:
			Log.v("TV", "tvVolUp");
			keyCode = (new byte[] {
					73, 12
			});
			keyPressed = true;
			break;

		case R.id.tvChDown:
			Log.v("TV", "tvChDown");
			keyCode = (new byte[] {
					73, 15
			});
			keyPressed = true;
			break;

		case R.id.tvChUp:
			Log.v("TV", "tvChUp");
			keyCode = (new byte[] {
					73, 14
			});
			keyPressed = true;
			break;

		case R.id.tvVolDown:
			Log.v("TV", "tvVolDown");
			keyCode = (new byte[] {
					73, 13
			});
			keyPressed = true;
			break;

		case R.id.tv1:
			Log.v("TV", "1");
			keyCode = (new byte[] {
					-106, 1
			});
			keyPressed = true;
			break;

		case R.id.tv2:
			Log.v("TV", "2");
			keyCode = (new byte[] {
					-106, 2
			});
			keyPressed = true;
			break;

		case R.id.tv3:
			Log.v("TV", "3");
			keyCode = (new byte[] {
					-106, 3
			});
			keyPressed = true;
			break;

		case R.id.tv4:
			Log.v("TV", "4");
			keyCode = (new byte[] {
					-106, 4
			});
			keyPressed = true;
			break;

		case R.id.tv5:
			Log.v("TV", "5");
			keyCode = (new byte[] {
					-106, 5
			});
			keyPressed = true;
			break;

		case R.id.tv6:
			Log.v("TV", "6");
			keyCode = (new byte[] {
					-106, 6
			});
			keyPressed = true;
			break;

		case R.id.tv7:
			Log.v("TV", "7");
			keyCode = (new byte[] {
					-106, 7
			});
			keyPressed = true;
			break;

		case R.id.tv8:
			Log.v("TV", "8");
			keyCode = (new byte[] {
					-106, 8
			});
			keyPressed = true;
			break;

		case R.id.tv9:
			Log.v("TV", "9");
			keyCode = (new byte[] {
					-106, 9
			});
			keyPressed = true;
			break;

		case R.id.tv0:
			Log.v("TV", "0");
			keyCode = (new byte[] {
					-106, 10
			});
			keyPressed = true;
			break;
		}
		// Feedback and the send happen only after a recognised button has set keyCode.
		if (keyPressed)
		{
			// playSoundEffect plays only when sound effects are enabled for the view and in the
			// system settings.
			view.playSoundEffect(SoundEffectConstants.CLICK);
			// "vibrator" is the value of Context.VIBRATOR_SERVICE, looked up on the application
			// context. The vibrate call needs the VIBRATE permission in the manifest.
			vibrator = (Vibrator) activity.getApplication().getSystemService(
					"vibrator");
			// Vibrates for 250 ms as tactile feedback for the key.
			vibrator.vibrate(250L);
			// The key is sent before the learning-mode branch runs, so in learning mode the dialog
			// and timer start only after the send call returns.
			activity.device.sendRemoteKey(activity.sectionRfid, header, keyCode);
			// In learning mode each key press also opens the learning dialog and starts a timer that
			// closes it.
			if (activity.learningMode == 1)
			{
				// Timer(true) runs as a daemon thread, so it does not keep the process alive. The
				// task first runs after 14.8 s and then every 10 s.
				activity.timer = new Timer(true);
				// Each press in learning mode replaces activity.timer with a new Timer.
				// STBLearnTimeoutTask cancels whatever activity.timer holds when it runs, which is
				// the most recent one.
				activity.timer.schedule(new STBLearnTimeoutTask(activity), 14800L, 10000L);
				// The dialog is shown after scheduling. The timeout task dismisses
				// activity.learningDialog, so that field must be set before the task first runs.
				activity.showLearningDialog();
			}
		}
	}
}
