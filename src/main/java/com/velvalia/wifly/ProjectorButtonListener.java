package com.velvalia.wifly;

import android.os.Vibrator;
import android.util.Log;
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

  ProjectorButtonListener(ActProjectorControl paramActProjectorControl)
  {
    this.activity = paramActProjectorControl;
  }

  public void onClick(View paramView)
  {
    byte[] arrayOfByte2;
    byte[] arrayOfByte1;
    // Set to 1 only for a known button. Any other view leaves the payload null, and nothing is
    // sent.
    int i = 0;
    // learningMode 0 uses one fixed two-byte header; any other value uses the other one.
    if (this.activity.learningMode == 0){
    	arrayOfByte1 = new byte[]{(byte)0x0A,(byte)0xF5};
    }
    else{
    	arrayOfByte1 = new byte[]{(byte)0x50,(byte)0x49};
    }
    
    switch(paramView.getId()){
    case R.id.proPowerOn:
    	arrayOfByte2 = new byte[]{(byte)0x49, (byte) 0x01};
    	Log.v("Projector", "proPowerOn");
    	i = 1;
    	break;
    case R.id.proPowerOff:
    	arrayOfByte2 = new byte[]{(byte)0x59, (byte) 0x01};
    	Log.v("Projector", "proPowerOff");
    	i = 1;
    	break;
    case R.id.proComp1:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x01};
    	Log.v("Projector", "proComp1");
    	i = 1;
    	break;
    case R.id.proVideo:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x02};
    	Log.v("Projector", "proVideo");
    	i = 1;
    	break;
    case R.id.proNetwork:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x03};
    	Log.v("Projector", "proNetwork");
    	i = 1;
    	break;
    case R.id.proBlank:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x08};
    	Log.v("Projector", "proBlank");
    	i = 1;
    	break;
    case R.id.proComp2:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x04};
    	Log.v("Projector", "proComp2");
    	i = 1;
    	break;
    case R.id.proSVideo:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x05};
    	Log.v("Projector", "proSVideo");
    	i = 1;
    	break;
    case R.id.proSource:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x06};
    	Log.v("Projector", "proSource");
    	i = 1;
    	break;
    case R.id.proAuto:
    	arrayOfByte2 = new byte[]{(byte)0x96, (byte) 0x09};
    	Log.v("Projector", "proAuto");
    	i = 1;
    	break;
    case R.id.proVolDown:
    	arrayOfByte2 = new byte[]{(byte)0x49, (byte) 0x0D};
    	Log.v("Projector", "proVolDown");
    	i = 1;
    	break;
    case R.id.proVolUp:
    	arrayOfByte2 = new byte[]{(byte)0x49, (byte) 0x0C};
    	Log.v("Projector", "proVolUp");
    	i = 1;
    	break;
     default:
    	 arrayOfByte2 = null;
    }
    
    if (i != 0)
    {
      // A click sound and a 250 ms vibration are played only when a command is actually sent.
      paramView.playSoundEffect(0);
      ((Vibrator)this.activity.getApplication().getSystemService("vibrator"))
      .vibrate(250L);
      this.activity.device.sendLogin(this.activity.sectionRfid, arrayOfByte1, arrayOfByte2);
      // In learning mode a daemon timer runs ProjectorLearnTimeoutTask 14.8 s after sending. That
      // task cancels the timer, so the 10 s period never repeats.
      if (this.activity.learningMode == 1)
      {
        this.activity.timer = new Timer(true);
        this.activity.timer.schedule(new ProjectorLearnTimeoutTask(this.activity), 14800L, 10000L);
        // The dialog is shown after the timer is scheduled, so the dismiss always has a dialog to
        // close.
        this.activity.showLearningDialog();
      }
    }
  }
}
