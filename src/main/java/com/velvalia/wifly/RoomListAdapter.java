/*
 * Renders the activity's room entries into a grid and sends row and button taps to shared
 * listeners. Each entry in activity.rooms is a string split on "##": field 1 is the room name and
 * field 2, if present, is the location. getView tags every clickable view with its position. The
 * listeners read that tag to find the entry and then open a room or situation screen or call
 * showRoomEditDialog. That dialog's save listener passes the edited text back through
 * activity.updateRoomItem.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.btsl.R;

class RoomListAdapter extends BaseAdapter
{
	private Context _context;

	private LayoutInflater _inflater;

	/**
	 * All rows share one instance of each listener, and each listener finds its row from the
	 * view's Integer tag.
	 */
	private android.view.View.OnClickListener situationListener;

	private android.view.View.OnClickListener modifyListener;

	private android.view.View.OnClickListener roomListener;

	final ActSmartHomeRoomList activity;

	public RoomListAdapter(ActSmartHomeRoomList actsmarthomeroomlist,
			Context context)
	{
		super();
		activity = actsmarthomeroomlist;
		_inflater = null;
		_context = null;
		situationListener = new OpenSituationListener(this);
		modifyListener = new RoomModifyClickListener(this);
		roomListener = new OpenRoomListener(this);
		_context = context;
		_inflater = LayoutInflater.from(context);
	}

	/**
	 * sectionId is a position in text form, e.g. "2". The entry needs "##" field 1 (name); field 2
	 * (location) may be missing and then shows empty. Both are trimmed before display.
	 */
	void showRoomEditDialog(String sectionId)
	{
		// The form is inflated with a null parent, so it takes no layout params from a container.
		LayoutInflater factory = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = factory.inflate(R.layout.roomsetview, null);
		EditText roomName = (EditText) v.findViewById(R.id.roomname);
		EditText roomLocation = (EditText) v.findViewById(R.id.roomlocation);
		String info = (String) activity.rooms.get(Integer.parseInt(sectionId));
		String[] items = info.split("##");
		roomName.setText(items[1].trim());
		roomLocation.setText(items.length > 2 ? items[2].trim() : "");

		AlertDialog alertDialog = new android.app.AlertDialog.Builder(
				activity).create();
		alertDialog.setTitle(activity.getText(R.string.txt_room_name_set));
		// Adds 4 px of spacing to the left and right of the form, with none above or below.
		alertDialog.setView(v, 4, 0, 4, 0);
		// SaveRoomNameListener keeps the two EditText views and reads their text only when the
		// button is pressed, so the edits made in the dialog are what gets saved.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(R.string.txt_save), new SaveRoomNameListener( this, roomName, roomLocation, sectionId));
		// Cancel only dismisses the dialog, and nothing is written back to rooms.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(R.string.txt_cancel),
				new CancelDialogListener(this));
		alertDialog.show();
	}

	public int getCount()
	{
		// the room grid always shows four entries
		return 4;
	}

	/**
	 * Returns the raw "##"-separated entry string, not a parsed object.
	 */
	public Object getItem(int position)
	{
		return activity.rooms.get(position);
	}

	/**
	 * Ids are positions, so an entry's id changes if the entries are reordered.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A recycled view already carries its holder in its tag, which skips the findViewById calls.
	 * Text, tags and listeners are still rebound on every call because a recycled cell may have
	 * shown a different position.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RoomViewHolder holder;
		String entry;
		String items[];
		entry = (String) getItem(position);
		// Example: "x##Kitchen##Floor 1" splits into ["x", "Kitchen", "Floor 1"], giving the name
		// Kitchen and the location Floor 1, while "x##Kitchen" gives an empty location.
		items = entry.split("##");
		if (convertView == null)
		{
			convertView = _inflater.inflate(R.layout.roomlistview, null);
			holder = new RoomViewHolder(this);
			holder.row = (LinearLayout) convertView
					.findViewById(R.id.linearLayout1);
			holder.roomName = (TextView) convertView
					.findViewById(R.id.roomName);
			holder.roomLocation = (TextView) convertView
					.findViewById(R.id.roomLocation);

			holder.modButton = (Button) convertView
					.findViewById(R.id.btnHomeListMod);
			holder.situationButton = (Button) convertView
					.findViewById(R.id.btnSituation);
			holder.intoRoomButton = (Button) convertView
					.findViewById(R.id.btnIntoRoom);
			convertView.setTag(holder);
		} else
		{
			holder = (RoomViewHolder) convertView.getTag();
		}

		// Tags must be reset on every call because a recycled view still holds its old position,
		// and the listeners use the tag to find the current one.
		holder.row.setTag(new Integer(position));
		holder.roomName.setTag(new Integer(position));
		holder.roomLocation.setTag(new Integer(position));
		holder.modButton.setTag(new Integer(position));
		holder.situationButton.setTag(new Integer(position));
		holder.intoRoomButton.setTag(new Integer(position));
		// Unlike the edit dialog, the grid shows the fields without trimming them.
		holder.roomName.setText(items[1]);
		if (items.length > 2)
			holder.roomLocation.setText(items[2]);
		else
			holder.roomLocation.setText("");
		holder.row.setOnClickListener(roomListener);

		holder.intoRoomButton.setOnClickListener(roomListener);

		holder.modButton.setOnClickListener(modifyListener);
		holder.situationButton.setOnClickListener(situationListener);
		// Setting the row's own layout params again makes the row request a new layout pass.
		ViewGroup.LayoutParams layout = holder.row.getLayoutParams();
		holder.row.setLayoutParams(layout);
		return convertView;
	}
}
