/*
 * Routes clicks from the curtain buttons to the ActCurtainControl screen. The learning button only
 * flips the mode labels and learningMode, while open, stop and close call sendCommand with a first
 * argument of 0 and a second argument of 1, 0 or 2.
 */
package com.velvalia.wifly;

import android.util.Log;
import android.view.View;

import com.velvalia.btsl.R;

class CurtainControlClickListener implements View.OnClickListener{
	/**
	 * The screen is shared with this listener, which reads and changes its learningMode and labels
	 * and drives its sendCommand.
	 */
	private ActCurtainControl control;
	
	CurtainControlClickListener(ActCurtainControl control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.learning:
			// learningMode toggles between 0 (operation mode) and 1 (learning mode). Only the labels
			// change, and no command is sent.
			if(control.learningMode == 0){
				control.modeText.setText("学习模式");
				control.learningButton.setText("离开学习模式");
				control.learningMode = 1;
			}else{
				control.modeText.setText("操作模式");
				control.learningButton.setText("进入学习模式");
				control.learningMode = 0;
			}
			Log.v("Curtain", "Learning");
			break;
		case R.id.curOpen:
			Log.v("Curtain", "Open");
			control.sendCommand(0, 1);
			break;
		case R.id.curStop:
			Log.v("Curtain", "Stop");
			control.sendCommand(0, 0);
			break;
		case R.id.curClose:
			Log.v("Curtain", "Close");
			control.sendCommand(0, 2);
			break;
		}
	}

}
