/*
 * Feeds ActListSwitch's switch rows, each a string of "##"-separated fields, into a list view. The
 * activity's items list is the only data source: getCount and getItem read it directly, so a
 * change to it shows only after notifyDataSetChanged. getView fills a new or recycled row and tags
 * its widgets with the position, which SwitchCheckChanged and SwitchModClick read back to find the
 * entry. showEditDialog lets the user rename a row and hands the result to SwitchNameSaveClick.
 */
package com.velvalia.wifly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvalia.btsl.R;

class SwitchListAdapter extends BaseAdapter {
	final ActListSwitch switchActivity;
	
	private LayoutInflater inflater = null;

	private Context context = null;

	/**
	 * One listener of each kind serves every row; the position tag on the widget tells the rows
	 * apart.
	 */
	private View.OnClickListener onModClick = new SwitchModClick(this);

	private CompoundButton.OnCheckedChangeListener onCheckChanged = new SwitchCheckChanged(
			this);

	public SwitchListAdapter(ActListSwitch listswitch, Context context) {
		this.switchActivity = listswitch;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * index is the row position as text and must parse as an integer within the items list.
	 */
	void showEditDialog(int sectionId, String index) {

		LayoutInflater factory = (LayoutInflater) switchActivity
				.getSystemService("layout_inflater");
		View textEntryView = factory.inflate(R.layout.swsetview, null);
		EditText roomName = (EditText) textEntryView
				.findViewById(R.id.roomname);
		// Field 2 of the entry is the displayed name; it is trimmed before it fills the box.
		String name = ((String) this.switchActivity.items.get(Integer
				.valueOf(index).intValue())).split("##")[2].trim();
		roomName.setText(name);

		AlertDialog dialog = new AlertDialog.Builder(switchActivity).create();
		dialog.setTitle(this.switchActivity.getText(R.string.txt_sw_name_set));
		dialog.setView(textEntryView, 4, 0, 4, 0);
		// Save sits in the negative slot and Cancel in the positive one. sectionId goes to
		// SwitchNameSaveClick.
		dialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				this.switchActivity.getText(R.string.txt_save),
				new SwitchNameSaveClick(this, sectionId, index, roomName));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				this.switchActivity.getText(R.string.txt_cancel), new SwitchDialogCancel(this));
		dialog.show();
	}

	@Override
	public int getCount() {
		return switchActivity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return switchActivity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchViewHolder holder = null;
		String tmpStr = (String) getItem(position);
		// Field 2 is the label and field 3 the state, where 0 is off and any other integer is on.
		String[] list = tmpStr.split("##");

		// Only a fresh row inflates the layout and looks up its widgets; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.swlistview_set, null);
			holder = new SwitchViewHolder(this);
			holder.toggle = ((ToggleButton) convertView
					.findViewById(R.id.swButton));
			holder.label = ((TextView) convertView.findViewById(R.id.textView1));
			holder.button = ((Button) convertView.findViewById(R.id.btnHomeListMod));
			convertView.setTag(holder);
		} else {
			holder = (SwitchViewHolder) convertView.getTag();
		}

		// Tags are set on every call because a recycled view may last have shown another position.
		holder.toggle.setTag(Integer.valueOf(position));
		holder.label.setTag(Integer.valueOf(position));
		holder.button.setTag(Integer.valueOf(position));
		holder.label.setText(list[2]);

		holder.button
				.setOnClickListener(this.onModClick);

		// The listener is set again below, so the state of a recycled row is set without it.
		holder.toggle.setOnCheckedChangeListener(null);
		if (Integer.valueOf(list[3]).intValue() == 0) {
			holder.toggle.setChecked(false);
		} else {
			holder.toggle.setChecked(true);
		}
		
		holder.toggle.setOnCheckedChangeListener(this.onCheckChanged);
		

		return convertView;
	}
}
