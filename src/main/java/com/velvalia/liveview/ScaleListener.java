/*
 * Pinch listener that applies no zoom. Its only effect is to set touch mode 2 when a pinch starts.
 */
package com.velvalia.liveview;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
		final TouchedView view;
		
		ScaleListener(TouchedView view)
		{
			super();
			this.view=view;
		}
		
	    @Override
	    public boolean onScale(ScaleGestureDetector detector)
	    {
	        return true;
	    }
	    
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			// Mode 2 is neither 1 nor 0, so TouchHandler stops panning for the rest of the
			// gesture.
			view.touchMode=2;
			return true;
		} 
}
