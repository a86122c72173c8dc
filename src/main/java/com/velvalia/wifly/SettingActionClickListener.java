/*
 * Forwards every click on the attached view to the owner's changePassword, whichever view was
 * clicked.
 */
package com.velvalia.wifly;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {
	final ActSmartHomeSetting owner;

	SettingActionClickListener(ActSmartHomeSetting owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.changePassword();
	}

}
