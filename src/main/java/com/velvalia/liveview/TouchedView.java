/*
 * ImageView that shows live frames from a WiflyDevice stream and turns flings into pan-tilt
 * commands. attachStream registers the view as a frame listener. Each onSnapshot frame is handed
 * to FrameHandler, which copies it into a reusable bitmap sized from the first frame. onMeasure
 * fits the image inside the view, centers it and computes the drag limits that TouchHandler reads.
 * A fling sends a move command and posts a matching stop task timed by the fling distance. release
 * detaches the stream and drops the frame bitmap.
 */
package com.velvalia.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.p2p.pppp_api.AUTH_AV_IO_Proto;
import com.velvalia.wifly.VideoCallback;
import com.velvalia.wifly.WiflyDevice;

public class TouchedView extends ImageView implements GestureDetector.OnGestureListener, VideoCallback
{
	/**
	 * -1 while no stream is attached; attachStream sets it and release resets it.
	 */
	private int channel=-1;
	/**
	 * flingThreshold is the minimum fling distance in pixels that starts a move.
	 */
	private final int flingThreshold=50, defaultOffset=0, delayMillis=5000;
	WiflyDevice videoStream;
	
	PointF lastPoint=new PointF();
	PointF downPoint=new PointF();
	/**
	 * Built during construction, so it handles messages on the thread that created the view, where
	 * all frame drawing happens.
	 */
	private Handler frameHandler=new FrameHandler(this);
	Bitmap lastFrame;
	Context context;
	/**
	 * Created with bitmapCanvas from the first frame and reused afterwards; release clears both so
	 * the next frame recreates them.
	 */
	Bitmap frameBitmap;
	Canvas bitmapCanvas;
	Matrix matrix=new Matrix();
	ScaleGestureDetector scaleDetector;
	float[] matrixValues;
	GestureDetector gestureDetector;

	/**
	 * 0 is idle, 1 is a one-finger drag set by TouchHandler, and 2 is a pinch set by
	 * ScaleListener.
	 */
	int touchMode=0;
	/**
	 * While true, onFling sends no commands and reports the fling as unhandled.
	 */
	private boolean locked=false;
	float viewWidth,viewHeight,imageWidth,imageHeight;
	float offsetX,offsetY,scaledWidth,scaledHeight,maxDragX,maxDragY;
	float maxZoom=3.0f,minZoom=1f,zoomScale=1f;

	public TouchedView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setClickable(true);
		this.context=context;
		scaleDetector=new ScaleGestureDetector(context, new ScaleListener(this));
		// onMeasure replaces this with setScale, which resets the matrix.
		matrix.setTranslate(1f, 1f);
		matrixValues=new float[9];
		setImageMatrix(matrix);
		// Matrix scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		gestureDetector=new GestureDetector(this);
		
		setLongClickable(true);
		// touchListener is already non-null here because field initializers run before the
		// constructor body, even though it is declared further down.
		setOnTouchListener(touchListener);
	}
	
	public void release()
	{
		// Acts only while a stream is attached, so a second call does nothing.
		if (videoStream!=null)
		{
			videoStream.removeFrameListener(this);
			channel=-1;
			videoStream=null;
			bitmapCanvas=null;
			frameBitmap=null;
		}
	}
		
	@Override
	public void onFrame(int code, Object source, int arg1, int arg2)
	{
	}

	@Override
	public void onSnapshot(Bitmap frame)
	{
		// The frame is passed under the key "image", which is the key FrameHandler reads.
		Message msg=new Message();
		Bundle bndl=new Bundle();
		bndl.putParcelable("image", frame);
		msg.setData(bndl);
		frameHandler.sendMessage(msg);
	}

	public void attachStream(WiflyDevice videoStream, int channel) 
	{
		// A previously attached stream is not detached here; its listener stays registered unless
		// release ran first.
		videoStream.addFrameListener(this);
		this.videoStream=videoStream;
		this.channel=channel;
	}
	
	public synchronized Bitmap getLastFrame()
	{
			return lastFrame;
	}
	
	
	private OnTouchListener touchListener=new TouchHandler(this);
	
	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);
		
		// Stores the size onMeasure fits to the view; FrameHandler sets the frame bitmap through
		// this override.
		imageWidth=bitmap.getWidth();
		imageHeight=bitmap.getHeight();
	}

	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	int flingDelay=0;
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean processed=false;
		
		if (!locked && videoStream!=null)
		{
			// Needs speed on both axes, so a fling with zero speed on one axis is ignored.
			if(Math.abs(velocityX) > 0 && Math.abs(velocityY) > 0)
			{
				// Each distance is positive for one direction only: XL leftward, XR rightward, YU
				// upward, YD downward.
				final float fDistanceXL = e1.getX() - e2.getX();
				final float fDistanceXR = e2.getX() - e1.getX();
				final float fDistanceYU = e1.getY() - e2.getY();
				final float fDistanceYD = e2.getY() - e1.getY();
				
				System.out.println("velocityX: "+Math.abs(velocityX)+", velocityY: "+Math.abs(velocityY));
				System.out.println("fDistanceXL: "+fDistanceXL+", fDistanceXR: "+fDistanceXR+", fDistanceYU: "+fDistanceYU+", fDistanceYD: "+fDistanceYD);
				
				if (fDistanceXL > flingThreshold)//左
				{
					System.out.println("onFling: IOCTRL_PTZ_LEFT");
					// 100 ms per whole 10 px of travel; a 237 px swipe gives (int)23.7 = 23, so
					// the stop runs after 2300 ms.
					flingDelay=(int)(fDistanceXL/10)*100;
					// The move needs a live session, but the stop task is posted either way and
					// checks only for a stream.
					if(videoStream!=null && videoStream.hasSession())
						videoStream.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_PTZ_COMMAND, AUTH_AV_IO_Proto.IOCTRLPtzCmd.toBytes(1, (byte)AUTH_AV_IO_Proto.IOCTRL_PTZ_LEFT), AUTH_AV_IO_Proto.IOCTRLPtzCmd.LEN);
					(new Handler()).postDelayed(new PtzLeftStop(TouchedView.this), flingDelay+0);
				}
				else if (fDistanceXR > flingThreshold)//右
				{
					System.out.println("onFling: IOCTRL_PTZ_RIGHT");
					flingDelay=(int)(fDistanceXR/10)*100;
					if(videoStream!=null && videoStream.hasSession())
						videoStream.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_PTZ_COMMAND, AUTH_AV_IO_Proto.IOCTRLPtzCmd.toBytes(1, (byte)AUTH_AV_IO_Proto.IOCTRL_PTZ_RIGHT), AUTH_AV_IO_Proto.IOCTRLPtzCmd.LEN);
					(new Handler()).postDelayed(new PtzRightStop(TouchedView.this), flingDelay+0);
				}
				// A separate if, so a diagonal fling can start both a horizontal and a vertical
				// move, each with its own stop task.
				if (fDistanceYU > flingThreshold)//上
				{
					System.out.println("onFling: IOCTRL_PTZ_UP");
					flingDelay=(int)(fDistanceYU/10)*100;
					if(videoStream!=null && videoStream.hasSession())
						videoStream.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_PTZ_COMMAND, AUTH_AV_IO_Proto.IOCTRLPtzCmd.toBytes(1, (byte)AUTH_AV_IO_Proto.IOCTRL_PTZ_UP), AUTH_AV_IO_Proto.IOCTRLPtzCmd.LEN);
					(new Handler()).postDelayed(new PtzUpStop(TouchedView.this), flingDelay+0);
				}
				else if (fDistanceYD > flingThreshold)//下
				{
					System.out.println("onFling: IOCTRL_PTZ_DOWN");
					flingDelay=(int)(fDistanceYD/10)*100;
					if(videoStream!=null && videoStream.hasSession())
						videoStream.sendRawIOCtrl(AUTH_AV_IO_Proto.IOCTRL_TYPE_PTZ_COMMAND, AUTH_AV_IO_Proto.IOCTRLPtzCmd.toBytes(1, (byte)AUTH_AV_IO_Proto.IOCTRL_PTZ_DOWN), AUTH_AV_IO_Proto.IOCTRLPtzCmd.LEN);
					(new Handler()).postDelayed(new PtzDownStop(TouchedView.this), flingDelay+0);
				}
				
				// True for any fling with speed on both axes, even when no distance passed the
				// threshold.
				processed=true;
			}
		}
		
		return processed;
	}

	public void onLongPress(MotionEvent e)
	{
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// For a 1080x1920 view and a 640x480 image, the scale is min(1.6875, 4) = 1.6875, giving
		// an 1080x810 image.
		viewWidth=MeasureSpec.getSize(widthMeasureSpec);
		viewHeight=MeasureSpec.getSize(heightMeasureSpec);
		
		float scaleX=viewWidth/imageWidth;
		float scaleY=viewHeight/imageHeight;
		float scale=Math.min(scaleX, scaleY);
		
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
		zoomScale = 1;
		
		// Centering offsets; in that example offsetY is (1920 - 810) / 2 = 555 and offsetX is 0.
		offsetY=viewHeight-(scale*imageHeight);
		offsetX=viewWidth-(scale*imageWidth);
		offsetY=offsetY/2;
		offsetX=offsetX/2;
		matrix.postTranslate(offsetX, offsetY);
		
		scaledWidth=viewWidth-(offsetX*2);
		scaledHeight=viewHeight-(offsetY*2);
		// These limits bound how far TouchHandler may translate the image; zoomScale is 1 here
		// after the reset above.
		maxDragX=viewWidth*zoomScale-viewWidth-(offsetX*2)*zoomScale;
		maxDragY=viewHeight*zoomScale-viewHeight-(offsetY*2)*zoomScale;
		
		setImageMatrix(matrix);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{
		
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	public void setMaxZoom(float maxZoom)
	{
		this.maxZoom=maxZoom;
	}

}
