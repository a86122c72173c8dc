/*
 * Single-method callback; the listener receives no arguments about the menu.
 */
package com.app.popup;

/**
 * Called when the quick action menu is dismissed without an item click.
 */
public interface MenuDismissListener {
	void onDismiss();
}
