package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

class LearnModeLongClick implements View.OnLongClickListener {
    final ActDVDControl dvdControl;

    LearnModeLongClick(ActDVDControl dvdcontrol) {
        this.dvdControl = dvdcontrol;
    }

    /**
     * Toggles the mode: learningMode 0 switches to learning (1), and any other value returns to 0.
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (this.dvdControl.learningMode == 0) {
            this.dvdControl.modeText.setText(this.dvdControl.getString(R.string.txt_learning_mode));
            this.dvdControl.modeText.setTextColor(-285273839);
            this.dvdControl.learningButton.setText(this.dvdControl.getString(R.string.btn_quit_learning));
            this.dvdControl.learningMode = 1;
        } else {
            this.dvdControl.modeText.setText(this.dvdControl.getString(R.string.txt_op_mode));
            this.dvdControl.modeText.setTextColor(-300871169);
            this.dvdControl.learningButton.setText(this.dvdControl.getString(R.string.btn_into_learning));
            this.dvdControl.learningMode = 0;
        }
        // A click sound and a 250 ms vibration confirm the switch.
        view.playSoundEffect(SoundEffectConstants.CLICK);
        ((Vibrator) this.dvdControl.getApplication().getSystemService("vibrator")).vibrate(250);
        Log.v("dvd", "Learning");
        return true;
    }
}
