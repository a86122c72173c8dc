/*
 * Marks the next spinner selection as user-driven by setting the activity's touchedByUser flag
 * when a finger lifts.
 */
package com.velvalia.wifly;

import android.view.MotionEvent;
import android.view.View;

//实现View.OnTouchListener接口
class AdvancedTouchListener implements View.OnTouchListener{
	private final ActivitySettingAdvanced activity;
	AdvancedTouchListener(ActivitySettingAdvanced a){
		activity=a;
	}
	//手指抬起时标记为用户操作，使随后的选择事件得到处理
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_UP: activity.touchedByUser=true;break;
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}
	
}
