/*
 * Radio group listener that ties stFuncView's visibility to the st On, Off and Ignore buttons of
 * ActSituationSetting. A checkedId that matches none of them, such as -1 when the group is
 * cleared, leaves the visibility unchanged.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.RadioGroup;

class SituationStCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ActSituationSetting activity;

	SituationStCheckListener(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	/**
	 * On shows stFuncView (VISIBLE, 0). Off and Ignore set it to GONE (8), so it takes no layout
	 * space.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == activity.stOnButton.getId())
			activity.stFuncView.setVisibility(View.VISIBLE);
		if (checkedId == activity.stOffButton.getId())
			activity.stFuncView.setVisibility(View.GONE);
		if (checkedId == activity.stIgnoreButton.getId())
			activity.stFuncView.setVisibility(View.GONE);
	}
}
