/*
 * Holds the views of one room grid cell and is stored as the cell's tag, so getView can rebind a
 * recycled cell without looking each view up again.
 */
package com.velvalia.wifly;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RoomViewHolder
{

	public LinearLayout row;

	public TextView roomName;

	public TextView roomLocation;

	public Button modButton;

	public Button situationButton;

	public Button intoRoomButton;

	final RoomListAdapter adapter;

	public RoomViewHolder(RoomListAdapter roomlistadapter)
	{
		super();
		adapter = roomlistadapter;
	}
}
