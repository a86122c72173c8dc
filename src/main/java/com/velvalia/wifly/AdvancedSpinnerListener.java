/*
 * Sends a camera setting when the user changes a spinner on the advanced settings screen. A
 * selection is handled only if AdvancedTouchListener set touchedByUser first, and the flag is
 * cleared at once, so selections made by code are skipped.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.AdapterView;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.btsl.R;

import java.util.Arrays;

//这个实现AdapterView.OnItemSelectedListener接口的类是用作当Spinner选择的项发生变化后的动作
class AdvancedSpinnerListener implements AdapterView.OnItemSelectedListener{
	private final ActivitySettingAdvanced activity;
	AdvancedSpinnerListener(ActivitySettingAdvanced a){
		activity=a;
	}
	@Override
	public void onItemSelected(AdapterView<?> spin, View view, int item, long id) {
		if(!activity.touchedByUser) return;
		// The flag is cleared before the camera check, so a selection made with no camera still
		// uses up the touch.
		activity.touchedByUser=false;
		if(activity.m_curCamera==null) return;
		//由于一个spinner的的onItemSelected方法可由该spinner的setSelected()触发，
		//所以需要一些步骤来判断引发该Listener的原因，并区分是哪一个spinner
		int spintype=spin.getId();
		byte[] param=null;
		switch(spintype){
		case R.id.spinVideoQuality:
			param=new byte[8];
			Arrays.fill(param, (byte)0);
			param[1]=1;
			// The quality position is offset by two, so item 0 is sent as 2 and item 2 as 4.
			param[2]=(byte)(item+2);
			activity.m_curCamera.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_SET_VIDEO_PARAMETER_REQ, param, param.length);
			break;
		case R.id.spinEnvironmentMode:
			param=new byte[8];
			Arrays.fill(param, (byte)0);
			param[1]=4;
			param[4]=(byte)item;
			activity.m_curCamera.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_SET_VIDEO_PARAMETER_REQ, param, param.length);
			break;
		case R.id.spinDefense:
			param=new byte[8];
			Arrays.fill(param, (byte)0);
			// Defense sends the bare spinner position in byte 0, with the other bytes left zero.
			param[0]=(byte)item;
			activity.m_curCamera.sendRawIOCtrl(66, param, param.length);
			break;
		case R.id.spinPushEvent:
			activity.m_curCamera.sendControlCommand(false,(byte)0,(byte)item);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
