/*
 * Closes the room list's progress dialog and resets the activity when selectedIndex is
 * non-negative.
 */
package com.velvalia.wifly;

class RoomListDismissTask implements Runnable
{
	final ActSmartHomeRoomList activity;

	RoomListDismissTask(ActSmartHomeRoomList actsmarthomeroomlist)
	{
		super();
		activity = actsmarthomeroomlist;
	}

	public void run()
	{
		activity.progressDialog.dismiss();
		if (ActSmartHomeRoomList.selectedIndex >= 0)
			activity.reset();
	}
}
