package com.velvalia.liveview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

/**
 * The first frame fixes the backing bitmap's size. Later frames are drawn at 0,0, so a larger
 * frame is clipped and a smaller one leaves earlier pixels.
 */
class FrameHandler extends Handler
{
	final TouchedView view;
	
	FrameHandler(TouchedView view)
	{
		this.view=view;
	}
	
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Bitmap bmpFrame=msg.getData().getParcelable("image");
		
		// getLastFrame returns this raw snapshot, not the backing bitmap.
		view.lastFrame=bmpFrame;
		
		// Create a frame if one is not available
		if (view.bitmapCanvas==null && view.frameBitmap==null)
		{
			view.frameBitmap=Bitmap.createBitmap(bmpFrame.getWidth(), bmpFrame.getHeight(), bmpFrame.getConfig());
			view.bitmapCanvas=new Canvas(view.frameBitmap);
			// Goes through TouchedView.setImageBitmap, which records the size for onMeasure.
			view.setImageBitmap(view.frameBitmap);
		}
		
		// Copy the image bitmap to a bitmap canvas (for zooming)
		view.bitmapCanvas.drawBitmap(bmpFrame, 0, 0, new Paint());
		view.invalidate();
	}
}
