package com.velvalia.wifly;

import android.content.DialogInterface;
import android.widget.EditText;

class DoorNameSaveClick implements DialogInterface.OnClickListener {
	final DoorListAdapter adapter;
	private final int position;
	private final String indexText;
	private final EditText nameInput;

	DoorNameSaveClick(DoorListAdapter doorListAdapter, int position,
			String indexText, EditText nameInput) {
		this.adapter = doorListAdapter;
		this.position = position;
		this.indexText = indexText;
		this.nameInput = nameInput;
	}

	/**
	 * position holds the section id from showEditDialog's parent argument. indexText is the row
	 * position and must parse as an integer.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.adapter.doorActivity.updateItem(this.position, Integer
				.valueOf(indexText).intValue(), nameInput.getText()
				.toString());
	}
}
