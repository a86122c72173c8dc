/*
 * Save action of the door name dialog: passes the section id, the row position and the current
 * text of the name box to ActListDoor.updateItem. The first two are fixed when the dialog is
 * built, while the text is read only when Save is pressed.
 */
package com.velvalia.wifly;

import android.content.DialogInterface;
import android.widget.EditText;

class DoorNameSaveClick implements DialogInterface.OnClickListener {
	final DoorListAdapter adapter;
	private final int sectionId;
	private final String indexText;
	private final EditText nameInput;

	DoorNameSaveClick(DoorListAdapter doorListAdapter, int sectionId,
			String indexText, EditText nameInput) {
		this.adapter = doorListAdapter;
		this.sectionId = sectionId;
		this.indexText = indexText;
		this.nameInput = nameInput;
	}

	/**
	 * sectionId comes from showEditDialog. indexText is the row position and must parse as an
	 * integer.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.adapter.doorActivity.updateItem(this.sectionId, Integer
				.valueOf(indexText).intValue(), nameInput.getText()
				.toString());
	}
}
