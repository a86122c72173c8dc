/*
 * Waits in the background for a format to finish, sleeping one second at a time until stopAndJoin
 * clears the running flag. When the loop ends, it dismisses the progress dialog and sends message
 * 1 to its FormatResultHandler, which shows the result tip. The handler is created in the
 * constructor, so it runs on the thread that built this object.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

class FormatWaitThread extends Thread {
	public AlertDialog dialog;
	public TextView statusText;
	private boolean running;
	final ActivitySettingAdvanced settingActivity;
	private Handler handler;

	public FormatWaitThread(ActivitySettingAdvanced advanced,
			AlertDialog alertdialog, TextView textview) {
		this.settingActivity = advanced;
		this.statusText = null;
		this.dialog = null;
		this.running = false;
		// Building the handler here binds it to the constructing thread's looper, so the result
		// tip is shown there rather than on this worker thread.
		this.handler = new FormatResultHandler(this);
		this.dialog = alertdialog;
		this.statusText = textview;
	}

	public void stopAndJoin() {
		// Clearing the flag ends the loop within about a second. The join then waits for the
		// format wait thread and drops its reference.
		running = false;
		if (settingActivity.formatWaitThread != null && settingActivity.formatWaitThread.isAlive()) {
			try {
				settingActivity.formatWaitThread.join();
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
			settingActivity.formatWaitThread = null;
		}
	}

	@Override
	public void run() {
		running = true;
		while (running) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}

		if(dialog!=null){
			dialog.dismiss();
		}
		// The message is only queued, so a join running on the handler's own thread can return
		// before the tip is handled.
		handler.sendEmptyMessage(1);
		System.out.println((new StringBuilder
		("===ThreadWaiting exit")).toString());
	}
}
