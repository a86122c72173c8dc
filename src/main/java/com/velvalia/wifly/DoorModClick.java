/*
 * Opens the rename dialog for the tapped row, passing the activity's sectionId and the position
 * stored in the button's tag.
 */
package com.velvalia.wifly;

import android.view.View;

class DoorModClick implements View.OnClickListener {
	final DoorListAdapter adapter;

	DoorModClick(DoorListAdapter doorListAdapter) {
		this.adapter = doorListAdapter;
	}

	@Override
	public void onClick(View view) {
		adapter.showEditDialog(
				this.adapter.doorActivity.sectionId,
				view.getTag().toString());
	}
}
