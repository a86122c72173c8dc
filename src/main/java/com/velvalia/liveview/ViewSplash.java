/*
 * Splash surface that paints a cover image and a version string whenever the surface size changes.
 * The constructor registers the view as its own surface callback. surfaceChanged picks a cover by
 * width, stretches it over the whole surface and draws the version near the bottom-right corner.
 * The create and destroy callbacks do nothing.
 */
package com.velvalia.liveview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvalia.btsl.R;

import java.io.IOException;
import java.io.InputStream;

public class ViewSplash extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder holder=null;
	private int surfaceHeight=1, surfaceWidth=1;
	private Context context;
	private String version=null;
	
	/**
	 * The stream is closed in finally even if decoding throws, and a failure to close is ignored;
	 * decodeStream returns null for undecodable data.
	 */
	public static Bitmap loadBitmap(Context context, int resourceID) {  
	    Resources resource = context.getResources();  
	    InputStream is = resource.openRawResource(resourceID);  
	  
	    Bitmap bmp;  
	    try {  
	        bmp = BitmapFactory.decodeStream(is);  
	    } finally { // ensure the stream is closed even if decode operation unsuccessful  
	        try {  
	            is.close();//确保bmp被解码后关闭对应的原始数据流  
	        } catch (IOException e) {}  
	    }  
	    return bmp;  
	}  
	
	/**
	 * surfaceChanged passes version to drawText, so it should be set before the surface first
	 * changes.
	 */
	public void setVersion(String verstr) {
		version=verstr;
	}
	
	public ViewSplash(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		holder=getHolder();
		holder.addCallback(this);
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		
		
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Bitmap bmpCover=null;
		Canvas cv=null;
		surfaceWidth=width;
		surfaceHeight=height;
		
	    TextPaint textPaint=new TextPaint();
	    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	    textPaint.setTextSize(20);
	    textPaint.setAntiAlias(true);
	    // Alpha 0x64 is 100 of 255, making the white text about 40% opaque.
	    textPaint.setARGB(0x64, 0xff, 0xff, 0xff);
	  	    
		// Only a width of exactly 320 picks the small cover; any other width uses the 480x800
		// image, which the Rect below stretches to the surface.
		if(width==480){//480x800
			bmpCover=loadBitmap(context, R.drawable.cover_480x800);
		}
		else if(width==320){//320x480
			bmpCover=loadBitmap(context, R.drawable.cover_320x480);
		}
		else {
			bmpCover=loadBitmap(context, R.drawable.cover_480x800);	
		}
		Rect rect=new Rect(0,0,surfaceWidth,surfaceHeight);
		// lockCanvas returns null when the surface cannot be drawn, and then nothing is drawn or
		// unlocked.
		cv=this.holder.lockCanvas(null);
		if(cv!=null){
			cv.drawBitmap(bmpCover, null, rect, new Paint());
			// The text starts 60 px left of the right edge with its baseline 20 px above the
			// bottom.
			cv.drawText(version, surfaceWidth-60, surfaceHeight-20, textPaint);
			
			this.holder.unlockCanvasAndPost(cv);
		}
	 }
}
