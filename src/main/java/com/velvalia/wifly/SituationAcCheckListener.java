/*
 * Radio group listener that ties acFuncView's visibility to the AC On, Off and Ignore buttons of
 * ActSituationSetting. A checkedId that matches none of them, such as -1 when the group is
 * cleared, leaves the visibility unchanged.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.RadioGroup;

class SituationAcCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ActSituationSetting activity;

	SituationAcCheckListener(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	/**
	 * On shows acFuncView (VISIBLE, 0). Off and Ignore set it to GONE (8), so it takes no layout
	 * space.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == activity.acOnButton.getId())
			activity.acFuncView.setVisibility(View.VISIBLE);
		if (checkedId == activity.acOffButton.getId())
			activity.acFuncView.setVisibility(View.GONE);
		if (checkedId == activity.acIgnoreButton.getId())
			activity.acFuncView.setVisibility(View.GONE);
	}
}
