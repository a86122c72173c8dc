/*
 * Opens the situation settings screen for the clicked situation with request code 0. It passes the
 * device index, the activity's section id and the serial stored in the view's tag.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.view.View;

class SituationEditClickListener implements View.OnClickListener {
	final SituationGridAdapter owner;

	SituationEditClickListener(SituationGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {     	
		Intent intent = new Intent();
		intent.setClass(owner.owner, ActSituationSetting.class);
		intent.putExtra("index", owner.owner.deviceIndex);
		intent.putExtra("section_id", owner.owner.sectionId);
		intent.putExtra("situ_serial", (Integer)v.getTag());
		owner.owner.startActivityForResult(intent, 0);
	}

}
