package com.velvalia.wifly;

import android.view.View;

//该类实现一个为空操作的按键监听器
class NoOpClickListener2 implements View.OnClickListener{
	private final ActivitySettingAdvanced activity;
	NoOpClickListener2(ActivitySettingAdvanced a){
		activity=a;
	}
	/**
	 * Does nothing, and the held activity reference is never read here.
	 */
	@Override
	public void onClick(View v){
		
	}
}
