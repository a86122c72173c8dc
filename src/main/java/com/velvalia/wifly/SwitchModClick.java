/*
 * Opens the rename dialog for the tapped row, passing the activity's sectionId and the position
 * stored in the button's tag.
 */
package com.velvalia.wifly;

import android.view.View;

class SwitchModClick implements View.OnClickListener {
	final SwitchListAdapter adapter;
	SwitchModClick(SwitchListAdapter switchListAdapter) {
		this.adapter = switchListAdapter;
	}

	@Override
	public void onClick(View view) {
		this.adapter.showEditDialog(
				this.adapter.switchActivity.sectionId,
				view.getTag().toString());
	}
}
