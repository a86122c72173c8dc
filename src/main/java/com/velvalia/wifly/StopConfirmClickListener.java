/*
 * Sends a fixed two-byte command with a zeroed two-byte header to the section's rfid through the
 * activity's device, then closes the dialog.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;

class StopConfirmClickListener implements DialogInterface.OnClickListener
{
	final ActSTBControl activity;

	StopConfirmClickListener(ActSTBControl actstbcontrol)
	{
		super();
		activity = actstbcontrol;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		// The same constant bytes are sent on every press, whatever button id triggered the call.
		byte header[] = new byte[2];
		header[0] = 0;
		header[1] = 0;
		byte cmdbytes[] = new byte[2];
		cmdbytes[0] = -85;
		cmdbytes[1] = 84;
		activity.device.sendRemoteKey(activity.sectionRfid, header, cmdbytes);
		dialog.dismiss();
		// Cancelling stops the pending STBLearnTimeoutTask from running later.
		activity.timer.cancel();
	}
}
