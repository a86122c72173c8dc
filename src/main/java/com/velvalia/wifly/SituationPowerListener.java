/*
 * Records one switch's chosen state in the activity's switchStates array, indexed by the group's
 * Integer tag. Checking sw_on stores "1" and sw_off stores "0". Any other id, including -1 when
 * the check is cleared, stores "2".
 */
package com.velvalia.wifly;

import android.widget.RadioGroup;

import com.velvalia.btsl.R;

class SituationPowerListener implements RadioGroup.OnCheckedChangeListener
{
	final SituationSwitchAdapter adapter;

	SituationPowerListener(SituationSwitchAdapter situationswitchadapter)
	{
		super();
		adapter = situationswitchadapter;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		Integer index;
		index = (Integer) group.getTag();
		if (checkedId == R.id.sw_on)
			adapter.activity.switchStates[index.intValue()] = "1";
		else if (checkedId == R.id.sw_off)
			adapter.activity.switchStates[index.intValue()] = "0";
		else
			adapter.activity.switchStates[index.intValue()] = "2";
	}
}
