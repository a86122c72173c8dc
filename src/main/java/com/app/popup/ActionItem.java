/*
 * Holds the id, title and icon of one menu entry. All three are final and fixed at construction,
 * and isSticky always returns false, so every click closes the menu.
 */
package com.app.popup;

import android.graphics.drawable.Drawable;

/**
 * One item of the quick action menu.
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId	= actionId;
		this.title		= title;
		this.icon		= icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getActionId() {
		return actionId;
	}

	/**
	 * A sticky item leaves the menu open after a click; no item is sticky.
	 */
	public boolean isSticky() {
		return false;
	}
}
