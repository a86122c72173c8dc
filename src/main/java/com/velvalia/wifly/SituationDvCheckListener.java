/*
 * Radio group listener that ties dvFuncView's visibility to the dv On, Off and Ignore buttons of
 * ActSituationSetting. A checkedId that matches none of them, such as -1 when the group is
 * cleared, leaves the visibility unchanged.
 */
package com.velvalia.wifly;

import android.view.View;
import android.widget.RadioGroup;

class SituationDvCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ActSituationSetting activity;

	SituationDvCheckListener(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	/**
	 * On shows dvFuncView (VISIBLE, 0). Off and Ignore set it to GONE (8), so it takes no layout
	 * space.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == activity.dvOnButton.getId())
			activity.dvFuncView.setVisibility(View.VISIBLE);
		if (checkedId == activity.dvOffButton.getId())
			activity.dvFuncView.setVisibility(View.GONE);
		if (checkedId == activity.dvIgnoreButton.getId())
			activity.dvFuncView.setVisibility(View.GONE);
	}
}
