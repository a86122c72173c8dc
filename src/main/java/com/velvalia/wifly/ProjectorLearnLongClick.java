package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

class ProjectorLearnLongClick implements View.OnLongClickListener {
    final ActProjectorControl projectorControl;

    ProjectorLearnLongClick(ActProjectorControl projectorcontrol) {
        this.projectorControl = projectorcontrol;
    }

    /**
     * Toggles the mode: learningMode 0 switches to learning (1), and any other value returns to 0.
     * Returning true consumes the long press, so no click follows it. The log tag is "dvd" here as
     * well.
     */
    @Override
    public boolean onLongClick(View view) {
        if (this.projectorControl.learningMode == 0) {
            this.projectorControl.modeText.setText(this.projectorControl.getString(R.string.txt_learning_mode));
            this.projectorControl.modeText.setTextColor(-285273839);
            this.projectorControl.learningButton.setText(this.projectorControl.getString(R.string.btn_quit_learning));
            this.projectorControl.learningMode = 1;
        } else {
            this.projectorControl.modeText.setText(this.projectorControl.getString(R.string.txt_op_mode));
            this.projectorControl.modeText.setTextColor(-300871169);
            this.projectorControl.learningButton.setText(this.projectorControl.getString(R.string.btn_into_learning));
            this.projectorControl.learningMode = 0;
        }
        // A click sound and a 250 ms vibration confirm the switch.
        view.playSoundEffect(SoundEffectConstants.CLICK);
        ((Vibrator) this.projectorControl.getApplication().getSystemService("vibrator")).vibrate(250);
        Log.v("dvd", "Learning");
        return true;
    }
}
