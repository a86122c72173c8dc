/*
 * Switches the speaker screen between operation and learning mode on a long press. It updates the
 * mode label, its colour and the learning button text, then gives click and vibration feedback.
 */
package com.velvalia.wifly;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

class SpeakerLearnLongClickListener implements View.OnLongClickListener {
	final ActSpeakerControl owner;

	SpeakerLearnLongClickListener(ActSpeakerControl owner) {
		this.owner = owner;
	}

	/**
	 * A long press toggles learningMode: 1 means learning and 0 means normal operation;
	 * the key listener picks its command from it.
	 */
	public boolean onLongClick(View v) {
		if(owner.learningMode==0)
		{
			owner.modeText.setText(owner.getString(R.string.txt_learning_mode));
			// ARGB colours: nearly opaque red for learning mode, nearly opaque blue for operation
			// mode.
			owner.modeText.setTextColor(0xEEFF1111);
			owner.learningButton.setText(owner.getString(R.string.btn_quit_learning));
			owner.learningMode=1;
		}
		else
		{
			owner.modeText.setText(owner.getString(R.string.txt_op_mode));
			owner.modeText.setTextColor(0xEE1111FF);
			owner.learningButton.setText(owner.getString(R.string.btn_into_learning));
			owner.learningMode=0;
		}

		v.playSoundEffect(SoundEffectConstants.CLICK);
		
		Vibrator vibrator = (Vibrator)owner.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(250);
		
		Log.v("dvd", "Learning");
		
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
