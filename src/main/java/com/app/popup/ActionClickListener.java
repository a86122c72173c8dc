/*
 * Reports a tap on one menu entry to the menu's selection listener, then closes the menu unless
 * that entry is sticky.
 */
package com.app.popup;

import android.view.View;

/**
 * 	Listener for item click
 *
 */
class ActionClickListener implements View.OnClickListener {
	final QuickActionMenu menu;
	private final int pos;
	private final int actionId;
	
	ActionClickListener(QuickActionMenu menu, int pos, int actionId) {
		this.menu 			= menu;
		this.pos 			= pos;
		this.actionId		= actionId;
	}	
	
	@Override
	public void onClick(View v) {
		if (menu.actionListener != null) {
			menu.actionListener.onActionSelected(menu, pos, actionId);
		}
					
		if (!menu.getAction(pos).isSticky()) {
			// Set before dismiss so the menu's dismiss handler skips its own listener.
			menu.itemClicked = true;
			menu.dismiss();
		}			
	}
}
