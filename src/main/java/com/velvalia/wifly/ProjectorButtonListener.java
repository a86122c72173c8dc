/*
 * Click handler for the projector remote screen. It maps the tapped button to a two-byte key code,
 * pairs it with a header chosen by learning mode, and sends both through the activity's device
 * using its sectionRfid. Each recognised tap also plays a click sound and vibrates for 250 ms. In
 * learning mode 1 it also starts a timeout timer and shows the learning dialog.
 */
package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

import java.util.Timer;

/**
 * Sends a projector command for the tapped button. The first two bytes depend on learningMode, and
 * the next two depend on the button.
 */
class ProjectorButtonListener
  implements View.OnClickListener
{
  final ActProjectorControl activity;

  ProjectorButtonListener(ActProjectorControl activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    byte[] keyCode;
    byte[] header;
    // Set to 1 by every recognised button. It stays 0 for any other view id, so an unknown view
    // sends nothing.
    int keyFound = 0;
    // learningMode 0 uses one fixed two-byte header; any other value uses the other one.
    if (this.activity.learningMode == 0){
    	header = new byte[]{(byte)0x0A,(byte)0xF5};
    }
    else{
    	header = new byte[]{(byte)0x50,(byte)0x49};
    }
    
    // Most input buttons share first byte 0x96 and differ in the second byte; power and volume use
    // 0x49 or 0x59 instead.
    switch(view.getId()){
    case R.id.proPowerOn:
    	keyCode = new byte[]{(byte)0x49, (byte) 0x01};
    	Log.v("Projector", "proPowerOn");
    	keyFound = 1;
    	break;
    case R.id.proPowerOff:
    	keyCode = new byte[]{(byte)0x59, (byte) 0x01};
    	Log.v("Projector", "proPowerOff");
    	keyFound = 1;
    	break;
    case R.id.proComp1:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x01};
    	Log.v("Projector", "proComp1");
    	keyFound = 1;
    	break;
    case R.id.proVideo:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x02};
    	Log.v("Projector", "proVideo");
    	keyFound = 1;
    	break;
    case R.id.proNetwork:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x03};
    	Log.v("Projector", "proNetwork");
    	keyFound = 1;
    	break;
    case R.id.proBlank:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x08};
    	Log.v("Projector", "proBlank");
    	keyFound = 1;
    	break;
    case R.id.proComp2:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x04};
    	Log.v("Projector", "proComp2");
    	keyFound = 1;
    	break;
    case R.id.proSVideo:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x05};
    	Log.v("Projector", "proSVideo");
    	keyFound = 1;
    	break;
    case R.id.proSource:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x06};
    	Log.v("Projector", "proSource");
    	keyFound = 1;
    	break;
    case R.id.proAuto:
    	keyCode = new byte[]{(byte)0x96, (byte) 0x09};
    	Log.v("Projector", "proAuto");
    	keyFound = 1;
    	break;
    case R.id.proVolDown:
    	keyCode = new byte[]{(byte)0x49, (byte) 0x0D};
    	Log.v("Projector", "proVolDown");
    	keyFound = 1;
    	break;
    case R.id.proVolUp:
    	keyCode = new byte[]{(byte)0x49, (byte) 0x0C};
    	Log.v("Projector", "proVolUp");
    	keyFound = 1;
    	break;
     // keyCode must be definitely assigned in Java. The null is never sent, because keyFound stays
     // 0 on this path.
     default:
    	 keyCode = null;
    }
    
    if (keyFound != 0)
    {
      view.playSoundEffect(SoundEffectConstants.CLICK);
      ((Vibrator)this.activity.getApplication().getSystemService("vibrator"))
      .vibrate(250L);
      this.activity.device.sendRemoteKey(this.activity.sectionRfid, header, keyCode);
      // In learning mode a daemon timer runs ProjectorLearnTimeoutTask 14.8 s after sending. That
      // task cancels the timer, so the 10 s period never repeats.
      if (this.activity.learningMode == 1)
      {
        // The timer is kept on the activity so ProjectorCancelListener can cancel it. It is a
        // daemon timer, so its thread does not keep the process alive.
        this.activity.timer = new Timer(true);
        this.activity.timer.schedule(new ProjectorLearnTimeoutTask(this.activity), 14800L, 10000L);
        this.activity.showLearningDialog();
      }
    }
  }
}
