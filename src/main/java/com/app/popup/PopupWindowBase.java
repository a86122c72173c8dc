/*
 * Wraps a platform PopupWindow that subclasses fill and show. A caller sets the content view
 * first. display then runs the onPrepare hook and applies the background, wrap-content size, focus
 * and outside-touch settings, and the subclass shows the window itself afterwards. A touch outside
 * the window closes it.
 */
package com.app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base class for PopWindow
 */
public class PopupWindowBase {
	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	protected View contentView;
	protected Drawable background = null;
	
	
	/**
	 * Constructor.
	 * 
	 * @param context Context
	 */	
	public PopupWindowBase(Context context) {
		this.context 		= context;			
		popupWindow 		= new PopupWindow(context);
		
        // Closes the popup on a touch outside its bounds and consumes that event; other touches
        // return false so they reach the window normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }

				return false;
			}
        });   
        
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }    
    
    
	/**
	 * On dismiss
	 */	
	protected void onDismiss() {}
	
	
	/**
	 * Called before the popup window is set up for showing
	 */	
	protected void onPrepare() {}
	
	
	/**
	 * Set content view.
	 * 
	 * @param root Root view   
	 */
	public void setContentView(View root) {
		this.contentView = root;
		popupWindow.setContentView(root);
	}
	
	
	/**
	 * Set listener on window dismissed. 
	 * 
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}	
	
	
	/**
	 * Prepare popup window for showing
	 */
	protected void display() {
		// Throws when no content view has been set, since the window would have nothing to show.
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");
			
		onPrepare();
		
		// A background drawable is set either way; with none chosen, an empty BitmapDrawable is
		// used.
		if (background == null) {
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setContentView(contentView);			
	}
	
	
	/**
	 * Dismiss the popup window 
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
