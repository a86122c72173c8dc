/*
 * Turns a released drag on the angle seek bar into one of five fixed positions. The progress is
 * snapped up to the next step of 20, and the matching command 3 to 7 is sent with first argument
 * 0. Values 0 to 2 send nothing and leave the bar as it is.
 */
package com.velvalia.wifly;

import android.widget.SeekBar;

class CurtainSeekListener implements SeekBar.OnSeekBarChangeListener 
{
	final ActCurtainControl curtain; 
	CurtainSeekListener(ActCurtainControl activity) 
	{
		curtain = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		int value = curtain.angleSeekBar.getProgress();
		// For example, a release at 35 snaps to 40 and sends 4. A release at 20 also goes to 40,
		// because each band includes its lower bound.
		if(value>2 && value<20)
		{
			curtain.angleSeekBar.setProgress(20);
			curtain.sendCommand(0, 3);				
		}
		else if(value>=20 && value<40)
		{
			curtain.angleSeekBar.setProgress(40);
			curtain.sendCommand(0, 4);
		}
		else if(value>=40 && value<60)
		{
			curtain.angleSeekBar.setProgress(60);
			curtain.sendCommand(0, 5);
		}
		else if(value>=60 && value<80)
		{
			curtain.angleSeekBar.setProgress(80);
			curtain.sendCommand(0, 6);
			
		}
		else if(value>=80)
		{
			
			curtain.angleSeekBar.setProgress(100);
			curtain.sendCommand(0, 7);
		}
	}
}
