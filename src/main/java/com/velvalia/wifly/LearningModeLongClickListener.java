/*
 * Long-press handler for an ActACControl screen that flips the activity's learningMode flag and
 * plays a click sound with a vibration as feedback. It writes directly into the activity's fields
 * modeText, learningButton and learningMode, so those views must exist before the listener fires.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

class LearningModeLongClickListener implements View.OnLongClickListener
{
	final ActACControl activity;

	LearningModeLongClickListener(ActACControl actaccontrol)
	{
		super();
		activity = actaccontrol;
	}

	/**
	 * Toggles learningMode: 0 becomes 1 (learning), and any other value becomes 0. The mode label,
	 * its colour and the button text change to match.
	 */
	public boolean onLongClick(View v)
	{
		Vibrator vibrator;
		if (activity.learningMode == 0)
		{
			activity.modeText.setText(activity.getString(R.string.txt_learning_mode));
			activity.modeText.setTextColor(-285273839);
			activity.learningButton.setText(activity.getString(R.string.btn_quit_learning));
			activity.learningMode = 1;
		} else
		{
			activity.modeText.setText(activity.getString(R.string.txt_op_mode));
			activity.modeText.setTextColor(-300871169);
			activity.learningButton.setText(activity.getString(R.string.btn_into_learning));
			activity.learningMode = 0;
		}
		// Feedback plays on every long press, in both directions; the 250 ms vibration uses the
		// vibrator service looked up by its name string.
		v.playSoundEffect(SoundEffectConstants.CLICK);
		vibrator = (Vibrator) activity.getApplication()
				.getSystemService("vibrator");
		vibrator.vibrate(250L);
		Log.v("AC", "Learning");
		// Returning true consumes the long press, so no ordinary click is delivered as well.
		return true;
	}
}
