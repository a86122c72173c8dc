package com.velvalia.wifly;

import android.content.DialogInterface;
import android.widget.EditText;

class SwitchNameSaveClick implements DialogInterface.OnClickListener {
	final SwitchListAdapter adapter;

	private final int position;
	private final String indexText;
	private final EditText nameInput;

	SwitchNameSaveClick(SwitchListAdapter switchListAdapter, int position,
			String indexText, EditText nameInput) {
		this.adapter = switchListAdapter;
		this.position = position;
		this.indexText = indexText;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// position holds the section id from showEditDialog's parent argument. indexText is the
		// row position and must parse as an integer.
		this.adapter.switchActivity.updateItem(this.position, Integer
				.valueOf(indexText).intValue(), nameInput.getText().toString());
	}
}
