/*
 * Long-press handler that switches the set-top-box screen between operating and learning mode.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

class STBLearnLongClickListener
  implements View.OnLongClickListener
{
  /**
   * The activity whose learningMode, mode label and learning button this listener rewrites.
   */
  final ActSTBControl activity;

  STBLearnLongClickListener(ActSTBControl activity)
  {
    this.activity = activity;
  }

  /**
   * A long press toggles learningMode between 0 and 1 and swaps the mode label, its colour and the
   * button text to match.
   */
  public boolean onLongClick(View view)
  {
    if (this.activity.learningMode == 0)
    {
      this.activity.modeText.setText(this.activity.getString(R.string.txt_learning_mode));
      this.activity.modeText.setTextColor(-285273839);
      this.activity.learningButton.setText(this.activity.getString(R.string.btn_quit_learning));
      this.activity.learningMode = 1;
    }
    else
    {
      this.activity.modeText.setText(this.activity.getString(R.string.txt_op_mode));
      this.activity.modeText.setTextColor(-300871169);
      this.activity.learningButton.setText(this.activity.getString(R.string.btn_into_learning));
      this.activity.learningMode = 0;
    }
    // A click sound and a 250 ms vibration follow either switch.
    view.playSoundEffect(SoundEffectConstants.CLICK);
    ((Vibrator)this.activity.getApplication().getSystemService("vibrator")).vibrate(250L);
    Log.v("tv", "Learning");
    // Returning true consumes the long press, so no ordinary click fires for the same touch.
    return true;
  }
}
