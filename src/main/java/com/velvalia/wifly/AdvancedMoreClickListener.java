/*
 * Placeholder listener for the advanced settings screen. Setting it on a view makes the view
 * clickable without any effect.
 */
package com.velvalia.wifly;

import android.view.View;

//该类实现一个为空操作的按键监听器
class AdvancedMoreClickListener implements View.OnClickListener{
	private final ActivitySettingAdvanced activity;
	AdvancedMoreClickListener(ActivitySettingAdvanced a){
		activity=a;
	}
	/**
	 * Does nothing, and the held activity reference is never read here.
	 */
	@Override
	public void onClick(View v){
		
	}
}
