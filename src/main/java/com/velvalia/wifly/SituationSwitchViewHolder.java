/*
 * Bundles one situation row's label, radio group and on, off and ignore buttons with the
 * SituationSwitchAdapter passed to the constructor. The adapter is kept in a final field and is
 * never replaced.
 */
package com.velvalia.wifly;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Caches one situation row's views so recycled rows skip repeated findViewById lookups.
 */
public final class SituationSwitchViewHolder
{

	public TextView label;

	public RadioGroup group;

	public RadioButton onButton;

	public RadioButton offButton;
	public RadioButton ignoreButton;

	final SituationSwitchAdapter adapter;

	public SituationSwitchViewHolder(SituationSwitchAdapter situationswitchadapter)
	{
		super();
		adapter = situationswitchadapter;
	}
}
