/*
 * Save action of the switch name dialog: passes the section id, the row position and the current
 * text of the name box to ActListSwitch.updateItem. The first two are fixed when the dialog is
 * built, while the text is read only when Save is pressed.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.widget.EditText;

class SwitchNameSaveClick implements DialogInterface.OnClickListener {
	final SwitchListAdapter adapter;

	private final int sectionId;
	private final String indexText;
	private final EditText nameInput;

	SwitchNameSaveClick(SwitchListAdapter switchListAdapter, int sectionId,
			String indexText, EditText nameInput) {
		this.adapter = switchListAdapter;
		this.sectionId = sectionId;
		this.indexText = indexText;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// sectionId comes from showEditDialog. indexText is the row position and must parse as an
		// integer.
		this.adapter.switchActivity.updateItem(this.sectionId, Integer
				.valueOf(indexText).intValue(), nameInput.getText().toString());
	}
}
