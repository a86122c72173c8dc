/*
 * Holds a row's button, label and toggle, so getView looks them up once per inflated row and not
 * on every redraw.
 */
package com.velvalia.wifly;

import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class SwitchViewHolder {
	final SwitchListAdapter adapter;

	public Button button;
	public TextView label;
	public ToggleButton toggle;

	public SwitchViewHolder(SwitchListAdapter switchListAdapter) {
		this.adapter = switchListAdapter;
	}
}
