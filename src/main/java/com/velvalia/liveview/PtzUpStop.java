/*
 * Delayed task that sends a pan-tilt stop through the view's stream after an upward fling, skipped
 * once release clears the stream.
 */
package com.velvalia.liveview;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;

class PtzUpStop implements Runnable
{
	final TouchedView view;
	
	PtzUpStop(TouchedView view)
	{
		this.view=view;
	}

	public void run()
	{
		if(view.videoStream!=null)
			view.videoStream.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_PTZ_COMMAND, AUTH_AV_IO_Proto.IOCTRLPtzCmd.toBytes(1, (byte)AUTH_AV_IO_Proto.IOCTRL_PTZ_STOP), AUTH_AV_IO_Proto.IOCTRLPtzCmd.LEN);
	}

}
