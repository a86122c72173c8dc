/*
 * Sends a speaker remote key for each of five buttons, picked by view id, with the command chosen
 * by learningMode. A known key gives a click sound and a 250 ms vibration before it is sent. In
 * learning mode, a learning dialog is then shown and a timer is started to close it.
 */
package com.velvalia.wifly;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import com.velvalia.btsl.R;

import java.util.Timer;

class SpeakerKeyClickListener implements View.OnClickListener {
	final ActSpeakerControl owner;

	SpeakerKeyClickListener(ActSpeakerControl owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		boolean isKeyPressed = true;
		byte[] cmd;
		byte[] payload;
		
		// learningMode picks the command: normal keys in operation mode, the learning command while
		// learningMode is 1.
		if(owner.learningMode == 0)
		{
			cmd = new byte[] {0x0E, (byte)0xF1};
		}
		else
		{
			cmd = new byte[] {0x10, (byte)0x49};
		}
		
		switch(v.getId()) {
		case R.id.spOn:
			Log.v("speaker", "spPower On");
			payload = new byte[] {(byte)0x49, (byte)0x01};   			
			break;
		case R.id.spOff:
			Log.v("speaker", "spPower Off");
			payload = new byte[] {(byte)0x59, (byte)0x01};   			
			break;
		case R.id.spVolDown:
			Log.v("speaker", "spVolDown");
			payload = new byte[] {(byte)0x49, (byte)0x0D};   			
			break;
		case R.id.spVolUp:
			Log.v("speaker", "spVolUp");
			payload = new byte[] {(byte)0x49, (byte)0x0C};   			
			break;
		case R.id.spMute:
			Log.v("speaker", "spMute");
			payload = new byte[] {(byte)0x59, (byte)0x02};   			
			break;
		default:
			// Any other view id sends nothing and gives no feedback.
			payload = null;
			isKeyPressed = false;
			break;
		}
		
		if(isKeyPressed)
		{
			v.playSoundEffect(SoundEffectConstants.CLICK);
			
			Vibrator vibrator = (Vibrator)owner.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(250);
			
			owner.device.sendRemoteKey(owner.sectionRfid, cmd, payload);
			
			if(owner.learningMode==1)
			{
			     // This is a daemon timer, so it does not keep the process alive; each press in
			     // learning mode puts a new one in owner.timer.
			     owner.timer=new Timer(true);
			     // The first run comes after 14800 ms, then every 10000 ms. The timeout task
			     // cancels the timer on its first run, so it fires once unless stopped earlier.
			     owner.timer.schedule(new SpeakerLearnTimeoutTask(owner),14800,10000);
				 owner.showLearningDialog();
			}
		}
	}

}
