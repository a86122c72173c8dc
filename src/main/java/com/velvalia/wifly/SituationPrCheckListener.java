/*
 * Radio group listener that ties prFuncView's visibility to the pr On, Off and Ignore buttons of
 * ActSituationSetting. A checkedId that matches none of them, such as -1 when the group is
 * cleared, leaves the visibility unchanged.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.RadioGroup;

class SituationPrCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ActSituationSetting activity;

	SituationPrCheckListener(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	/**
	 * On shows prFuncView (VISIBLE, 0). Off and Ignore set it to GONE (8), so it takes no layout
	 * space.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == activity.prOnButton.getId())
			activity.prFuncView.setVisibility(View.VISIBLE);
		if (checkedId == activity.prOffButton.getId())
			activity.prFuncView.setVisibility(View.GONE);
		if (checkedId == activity.prIgnoreButton.getId())
			activity.prFuncView.setVisibility(View.GONE);
	}
}
