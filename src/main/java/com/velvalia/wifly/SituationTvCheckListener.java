/*
 * Keeps the TV function panel of ActSituationSetting in step with its TV on, off and ignore radio
 * buttons. Both the buttons and the panel are read straight from the activity's fields on every
 * change.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.RadioGroup;

class SituationTvCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ActSituationSetting activity;

	SituationTvCheckListener(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	/**
	 * On shows tvFuncView (VISIBLE, 0). Off and Ignore set it to GONE (8), so it takes no layout
	 * space.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The three checks are independent, so an id that matches none of the buttons leaves the
		// visibility as it was. This includes the -1 that a cleared RadioGroup reports.
		if (checkedId == activity.tvOnButton.getId())
			activity.tvFuncView.setVisibility(View.VISIBLE);
		if (checkedId == activity.tvOffButton.getId())
			activity.tvFuncView.setVisibility(View.GONE);
		if (checkedId == activity.tvIgnoreButton.getId())
			activity.tvFuncView.setVisibility(View.GONE);
	}
}
