/*
 * Turns touches into panning and clicks. Each event goes first to the pinch and gesture detectors,
 * then a one-finger drag in touch mode 1 translates the image matrix, clamped by the limits
 * TouchedView computes in onMeasure. A release within 3 px of the press point is treated as a
 * click. The matrix is reapplied and the view redrawn after every event.
 */
package com.velvalia.liveview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener
{
	final TouchedView view;
	
	TouchHandler(TouchedView view)
	{
		this.view=view;
	}
	 
	public boolean onTouch(View v, MotionEvent event)
	{
		float currentX=0f,currentY=0f;
		int xDiff, yDiff;
		
		view.scaleDetector.onTouchEvent(event);
		view.gestureDetector.onTouchEvent(event);
		// The current translation is read before moving so each clamp compares against where the
		// image is now.
		view.matrix.getValues(view.matrixValues);
		
		currentX=view.matrixValues[Matrix.MTRANS_X];
		currentY=view.matrixValues[Matrix.MTRANS_Y];
		
		PointF curPoint=new PointF(event.getX(), event.getY());
		
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_UP:
				view.touchMode=0;
				xDiff=(int)Math.abs(curPoint.x-view.downPoint.x);
				yDiff=(int)Math.abs(curPoint.y-view.downPoint.y);

				// A press at (100,100) released at (102,99) gives diffs 2 and 1, so it counts as a
				// tap.
				if (xDiff<3&&yDiff<3)
				{
					view.performClick();
				}
				break;
				
			case MotionEvent.ACTION_DOWN:
				view.lastPoint.set(event.getX(), event.getY());
				view.downPoint.set(view.lastPoint);
				view.touchMode=1;
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				view.touchMode=0;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (view.touchMode==1)
				{
					float deltaX=curPoint.x-view.lastPoint.x;
					float deltaY=curPoint.y-view.lastPoint.y;
					float scaleWidth=Math.round(view.scaledWidth*view.zoomScale);
					float scaleHeight=Math.round(view.scaledHeight*view.zoomScale);

					// An image narrower than the view cannot pan sideways, and only its vertical
					// translation is kept between 0 and -maxDragY.
					if (scaleWidth<view.viewWidth)
					{
						deltaX=0;
						if (currentY+deltaY>0)
							deltaY=-currentY;
						else if (currentY+deltaY<-view.maxDragY)
							deltaY=-(view.maxDragY+currentY);
					}
					else if (scaleHeight<view.viewHeight)
					{
						deltaY=0;
						if (currentX+deltaX>0)
							deltaX=-currentX;
						else if (currentX+deltaX<-view.maxDragX)
							deltaX=-(view.maxDragX+currentX);
					}
					else
					{
						// Keeps X within 0..-maxDragX; with currentX -10 and deltaX 30, deltaX
						// becomes 10 so X lands at 0.
						if (currentX+deltaX>0)
							deltaX=-currentX;
						else if (currentX+deltaX<-view.maxDragX)
							deltaX=-(view.maxDragX+currentX);

						if (currentY+deltaY>0)
							deltaY=-currentY;
						else if (currentY+deltaY<-view.maxDragY)
							deltaY=-(view.maxDragY+currentY);
					}
					view.matrix.postTranslate(deltaX,deltaY);
					// Moved only after a drag step, so each delta is measured from the previous
					// move.
					view.lastPoint.set(curPoint.x, curPoint.y);
				}
				break;
		}
		view.setImageMatrix(view.matrix);
		view.invalidate();
		
		// Consuming every event keeps the view's own onTouchEvent from running, which is why the
		// click above is fired by hand.
		return true;
	}
}
