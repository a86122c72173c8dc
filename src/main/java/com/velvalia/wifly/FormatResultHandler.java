/*
 * Shows the outcome of an external-storage format as a tip on the settings activity. The format
 * wait thread sends message 1 when it ends, and the handler then reads the code already parsed
 * into the activity's formatResult. Codes 0, -1, 1, 2, 3 and 4 each pick their own tip string, and
 * any other code shows nothing.
 */
package com.velvalia.wifly;

import android.os.Handler;
import android.os.Message;

import com.velvalia.btsl.R;

class FormatResultHandler extends Handler {
	final FormatWaitThread waiter;

	FormatResultHandler(FormatWaitThread formatwaitthread) {
		waiter = formatwaitthread;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// This case only has a code to read once the format reply's payload has been parsed into
		// formatResult, which is done before the wait thread is stopped.
		case 1: {
			int result = waiter.settingActivity.formatResult.getResult();
			if(result==0){
				DialogUtil.showMessage(
						waiter.settingActivity,
						waiter.settingActivity.getText(
								R.string.tips_format_succ).toString());
			}else if (result == -1) {
				DialogUtil.showMessage(
						waiter.settingActivity,
						waiter.settingActivity.getText(
								R.string.tips_format_no_support).toString());
			} else if (result == 1) {
				DialogUtil.showMessage(
						waiter.settingActivity,
						waiter.settingActivity.getText(
								R.string.tips_format_no_sdcard).toString());
			} else if (result == 2) {
				DialogUtil.showMessage(
						waiter.settingActivity,
						waiter.settingActivity.getText(
								R.string.tips_format_read_only).toString());
			} else if (result == 3) {
				DialogUtil.showMessage(
						waiter.settingActivity,
						waiter.settingActivity.getText(
								R.string.tips_format_hardware_err).toString());
			} else if(result == 4){
				DialogUtil.showMessage(waiter.settingActivity, waiter.settingActivity.getText(R.string.tips_format_fail).toString());
			}
		}
		}

		// Every message, including ones other than 1, is still passed to the base Handler.
		super.handleMessage(message);
	}
}
