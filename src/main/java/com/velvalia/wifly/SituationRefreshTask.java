/*
 * Keeps re-requesting missing data for the situation setting screen until both parts have arrived.
 * Each run asks for the section while switchItems is empty and sectionId is non-negative. It asks
 * for the situation while the name field is empty and situSerial is positive.
 */
package com.velvalia.wifly;

import android.util.Log;

import java.util.TimerTask;

public class SituationRefreshTask extends TimerTask
{

	final ActSituationSetting activity;

	public SituationRefreshTask(ActSituationSetting actsitusetting)
	{
		super();
		activity = actsitusetting;
	}

	public void run()
	{
		int needRefresh;
		needRefresh = 0;
		if (activity.switchItems.size() < 1 && activity.sectionId >= 0)
		{
			activity.requestSection(activity.sectionId);
			needRefresh++;
		}
		if (activity.situNameEdit.getText().toString().length() < 1
				&& activity.situSerial > 0)
		{
			activity.requestSituation(activity.situSerial);
			needRefresh++;
		}
		// When neither request was sent, the shared refreshTimer is cancelled, which ends all of
		// its further runs.
		if (needRefresh == 0)
		{
			Log.v("timer", "timer stoped");
			activity.refreshTimer.cancel();
		}
	}
}
