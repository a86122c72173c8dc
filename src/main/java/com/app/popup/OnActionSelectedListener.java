/*
 * Single-method callback receiving the menu, the item position and the item's action id.
 */
package com.app.popup;

/**
 * Called when an item of the quick action menu is clicked.
 */
public interface OnActionSelectedListener {
	void onActionSelected(QuickActionMenu source, int pos, int actionId);
}
