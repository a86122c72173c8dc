/*
 * Plain holder of one grid row's views. SituationGridAdapter fills the public fields right after
 * inflation, and the holder is then reused whenever the row is recycled.
 */
package com.velvalia.wifly;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a grid row's views; the adapter stores it as the row view's tag.
 */
public final class SituationGridViewHolder 
{
	final SituationGridAdapter owner;
	
	public SituationGridViewHolder(SituationGridAdapter owner) {
		this.owner = owner;
	}
	
	public TextView situationName;
	public Button startButton;
	public Button editButton;
	public Button deleteButton;
	public LinearLayout itemLayout;
}
