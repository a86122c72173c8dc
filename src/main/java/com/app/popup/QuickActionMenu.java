package com.app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick Action Menu
 */
public class QuickActionMenu extends PopupWindowBase implements PopupWindow.OnDismissListener { 
	public int targetIndex = 0;
	
    private int orientation;
    private LayoutInflater inflater;

	private View rootView;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private ScrollView scroller;
	private ViewGroup trackContainer;
	
	/**
	 * The index in items matches the pos handed to ActionClickListener, because items and
	 * itemCount each grow once per addAction.
	 */
	private List items = new ArrayList();
	
	/**
	 * Counts child views added to trackContainer, separators included. Three horizontal items give
	 * itemCount 3 but insertIndex 5.
	 */
	private int insertIndex;
	private int itemCount;
	private int animationMode;
	
	/**
	 * Set from the measured root width on the first showAt only, then kept for later shows.
	 */
	private int popupWidth = 0;

	boolean itemClicked;
	OnActionSelectedListener actionListener;
    private MenuDismissListener dismissListener;
	
    
	/**
	 * Constructor.
	 * 
	 * @param context		Context
	 * @param orientation	Orientation, 0 for horizontal
	 */	   
	public QuickActionMenu(Context context, int orientation) {
		super(context);		
		this.orientation 	= orientation;
	
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		
		// Orientation 0 selects the horizontal layouts; any other value selects the vertical ones.
		if(this.orientation == 0) {
			initLayout(R.layout.qaction_horizontal);
		} else {
			initLayout(R.layout.qaction_vertical);
		}			
		
		// Mode 5 picks the animation from the anchor position; see applyAnimation.
		animationMode 	= 5; //auto
		itemCount		= 0;
	}


	/**
	 * Show the arrow with the given id at the requested position and hide the other one
	 * 
	 * @param arrowId		Id of the arrow to show
	 * @param requestedX	Horizontal position of the arrow center
	 */
    private void positionArrow(int arrowId, int requestedX) {
    	View shownArrow, hiddenArrow;
    	
    	// arrowId is a view id. showAt passes arrow_down when the menu sits above the anchor.
    	shownArrow  = (arrowId == R.id.arrow_up) ? arrowUp : arrowDown;
    	hiddenArrow = (arrowId == R.id.arrow_up) ? arrowDown : arrowUp;	
    	
    	// Both arrows are centred using the up arrow's width.
    	final int arrowWidth = arrowUp.getMeasuredWidth();         
    	
		shownArrow.setVisibility(View.VISIBLE);		
		
		ViewGroup.MarginLayoutParams param 		= (ViewGroup.MarginLayoutParams) shownArrow.getLayoutParams();
		// Centres the arrow on requestedX. With requestedX 100 and arrow width 20, the margin is
		// 90.
		param.leftMargin 						= requestedX - arrowWidth / 2;
		
		// INVISIBLE keeps the unused arrow's layout space, so the content does not shift.
		hiddenArrow.setVisibility(View.INVISIBLE);
    }
    
    
	/**
	 * Set animation style according to the animation mode and the menu position
	 * 
	 * @param	screenWidth	Screen width
	 * @param	requestedX	Horizontal center of the anchor
	 * @param	isOnTop		Whether the menu is shown above the anchor
	 */    
    private void applyAnimation(int screenWidth, int requestedX, boolean isOnTop) {
		final int arrowWidth 	= arrowUp.getMeasuredWidth();
		final int left		 	= R.style.Animations_PopUpMenu_Left;
		final int center		= R.style.Animations_PopUpMenu_Center;
		final int right			= R.style.Animations_PopUpMenu_Right;
		final int ldown			= R.style.Animations_PopDownMenu_Left;
		final int cdown			= R.style.Animations_PopDownMenu_Center;
		final int rdown			= R.style.Animations_PopDownMenu_Right;
		final int xpos			= requestedX - arrowWidth / 2;
		
		// Modes outside 1 to 5 leave the current animation style unchanged.
		switch (animationMode) {
			case 1: //grow from left
				popupWindow.setAnimationStyle((isOnTop) ? left : ldown);
			break;
				
			case 2: //grow from right
				popupWindow.setAnimationStyle((isOnTop) ? right : rdown);
			break;
								
			case 3: //grow from center
				popupWindow.setAnimationStyle((isOnTop) ? center : cdown);
			break;
			
			case 4: //reflect
				popupWindow.setAnimationStyle((isOnTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;
			
			case 5: //auto
				// Auto mode splits the screen into quarters. With width 1080, xpos up to 270 grows
				// from the left, 271 to 809 from the centre, and 810 or more from the right.
				if (xpos <= screenWidth / 4) {
					popupWindow.setAnimationStyle(isOnTop ? left : ldown);
				} else if (xpos > screenWidth / 4 && xpos < screenWidth / 4 * 3) {
					popupWindow.setAnimationStyle(isOnTop ? center : cdown);
				} else {
					popupWindow.setAnimationStyle(isOnTop ? right : rdown);
				 }
			break;
		}
    }
   
   
	/**
	 * Get action item at an index
	 * 
	 * @param	index	Index of item (position from callback)
	 * 
	 * @return  Action Item at the position
	 */
	public ActionItem getAction(int index) {
		// index is the pos from the click callback; an out-of-range index throws.
		return (ActionItem) items.get(index);
	}    

	
	/**
	 * Add action item
	 * 
	 * @param action  {@link ActionItem}
	 */
	public void addAction(ActionItem action) {
		items.add(action);
		
		String title 	= action.getTitle();
		Drawable icon 	= action.getIcon();	
		View container;
		
		if(orientation == 0) {
			container= inflater.inflate(R.layout.qaction_item_horizontal, null); 
		} else {
			container= inflater.inflate(R.layout.qaction_item_vertical, null); 
		}
		
		ImageView img 	= (ImageView) container.findViewById(R.id.iv_icon);
		TextView text 	= (TextView) container.findViewById(R.id.tv_title);
		
		// A null icon or null title hides that view instead of leaving it empty.
		if(icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}			
		
		if(title != null) {
			text.setText(title);
		} else {
			text.setVisibility(View.GONE);
		}
		
		// Captured before itemCount is incremented, so the first item gets pos 0.
		final int pos 		= itemCount;			
		final int actionId 	= action.getActionId();
		
        container.setOnClickListener(new ActionClickListener(this, pos, actionId));
        container.setFocusable(true);	
        container.setClickable(true);    
		
		
		// In the horizontal layout a separator goes before every item except the first.
		if(orientation == 0 && itemCount != 0) {
			View separator	= inflater.inflate(R.layout.qaction_horiz_separator, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);					
			separator.setLayoutParams(params);
			
			separator.setPadding(5, 0, 5, 0);
			
			trackContainer.addView(separator, insertIndex);
			insertIndex++;
		}
		
		trackContainer.addView(container, insertIndex);
		itemCount++;
		insertIndex++;		
	}
	
	
	/**
	 * Set listener called when an action item is clicked
	 * 
	 * @param listener {@link OnActionSelectedListener}
	 */
	public void setOnActionSelectedListener(OnActionSelectedListener listener) {		
		actionListener = listener;
	}
	
	
	/**
	 * Set listener on an entire popup, called when window is dissmissed
	 * 
	 * @param listener {@link MenuDismissListener}
	 */
	public void setOnMenuDismissListener(MenuDismissListener listener) {
		// Makes this menu the window's dismiss listener, replacing any listener passed to
		// setOnDismissListener.
		setOnDismissListener(this);	
		
		dismissListener = listener;
	}	


	/**
	 * Init layout for rootView
	 * 
	 * @param res		Layout Id	
	 */
	public void initLayout(int res) {	
		// The layout must contain the ids tracks, arrow_down, arrow_up and scroller. The
		// constructor sets inflater before calling this.
		rootView 				= (ViewGroup) inflater.inflate(res, null);
		trackContainer			= (ViewGroup) rootView.findViewById(R.id.tracks);
		
		arrowDown 				= (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp 				= (ImageView) rootView.findViewById(R.id.arrow_up);
		scroller 				= (ScrollView) rootView.findViewById(R.id.scroller);
		
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		setContentView(rootView);
	}


	/**
	 * Display quick action menu
	 * 
	 * @param anchor	View anchor
	 */
	public void showAt(View anchor) {
		// display() throws if no content view is set. itemClicked is cleared so a later plain
		// dismissal reaches dismissListener.
		display();
		itemClicked = false;
		
    	final int screenWidth	= windowManager.getDefaultDisplay().getWidth();
    	final int screenHeight	= windowManager.getDefaultDisplay().getHeight();
		final int paddingWindow 	= 0;

		int xPos				= 0;
		int yPos				= 0;
		int arrowPos			= 0;
		
		int[] location 			= new int[2];
		
		anchor.getLocationOnScreen(location);
		
		Rect anchorRect 		= new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
	
		rootView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		final int windowHeight 	= rootView.getMeasuredHeight();
		
		if (popupWidth == 0) {
			popupWidth = rootView.getMeasuredWidth();
		}
		
		// The menu goes above the anchor when there is more room above than below. With screen
		// height 1920 and anchor top 1200, bottom 1300: 1200 > 620, so above.
		final boolean isOnTop 	= anchorRect.top > screenHeight - anchorRect.bottom; //to know if menu will be under/above anchor		

		//horizontal
		if (anchorRect.left + popupWidth > screenWidth) {							
			// If the popup would overflow the right edge, it is right-aligned with the anchor and
			// clamped at 0. With screen 1080, anchor left 900 and width 100, and popup 300, xPos
			// is 700.
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			xPos = (xPos < paddingWindow) ? paddingWindow : xPos;
				
			// Arrow position is measured from the popup's left edge.
			arrowPos = anchorRect.centerX()  - xPos; 
		} else {
			if (anchor.getWidth() > popupWidth) {					
				// An anchor wider than the popup gets the popup centred on it.
				xPos = anchorRect.centerX() - (popupWidth/2);
			} else {
				xPos = anchorRect.left;
			}
				
			arrowPos = anchorRect.centerX() - xPos; 			
		}

		//vertical
		if (isOnTop) {			
			// Not enough room above: the scroller is shortened and the window is placed 15 pixels
			// from the top.
			if (windowHeight > anchorRect.top) {
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = anchorRect.top - anchor.getHeight();
				
				yPos = 15;
			} else {
				yPos = anchorRect.top - windowHeight;
			}
		} else {
			// Below the anchor, the scroller height is capped to the space left under it.
			yPos = anchorRect.bottom;

			if (windowHeight > screenHeight - anchorRect.bottom) {
				ViewGroup.LayoutParams params = scroller.getLayoutParams();
				params.height = screenHeight - anchorRect.bottom;
			}
		}

		positionArrow((isOnTop) ? R.id.arrow_down : R.id.arrow_up, arrowPos);		
		// applyAnimation subtracts half the arrow width from this centre itself.
		applyAnimation(screenWidth, anchorRect.centerX(), isOnTop);		

		// xPos and yPos are screen coordinates because NO_GRAVITY is used.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
	
	
	/**
	 * Set animation mode
	 * 
	 * @param mode 1 grow from left, 2 grow from right, 3 grow from center, 4 reflect, 5 auto
	 */
	public void setAnimationMode(int mode) {
		animationMode = mode;
	}


	/**
	 * On dismiss
	 */
	@Override
	public void onDismiss() {
		// A dismissal caused by a non-sticky item click is not reported to dismissListener.
		if(!itemClicked) {
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
	}
}
