/*
 * Builds one row per switch for the situation setting screen, showing the item's label and an
 * On/Off/Ignore radio group. Row state lives in activity.switchStates rather than in the views, so
 * getView restores the checked button from that array each time a row is bound, recycled rows
 * included. A new SituationPowerListener is attached on every bind, and it finds its slot through
 * the group's position tag.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvalia.btsl.R;

/**
 * Lists activity.switchItems. Each row reads and writes activity.switchStates at the same
 * position, so switchStates needs an entry for every item.
 */
class SituationSwitchAdapter extends BaseAdapter
{
	private Context _context;

	private LayoutInflater _inflater;

	final ActSituationSetting activity;

	public SituationSwitchAdapter(ActSituationSetting actsitusetting,
			Context context)
	{
		super();
		activity = actsitusetting;
		_inflater = null;
		_context = null;
		_context = context;
		_inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return activity.switchItems.size();
	}

	public Object getItem(int position)
	{
		return activity.switchItems.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		SituationSwitchViewHolder holder;
		String items[];
		String msgTxt;
		msgTxt = (String) getItem(position);
		// Each item is "##"-separated, and field 2 is the label shown, so at least three fields
		// are needed.
		items = msgTxt.split("##");

		// Rows are recycled; the holder caches child views so a reused row skips the findViewById
		// lookups.
		if (convertView == null)
		{
			// With a null parent, the root layout params in the XML are ignored until the list
			// adds the row.
			convertView = _inflater.inflate(R.layout.swlistview_situ, null);
			holder = new SituationSwitchViewHolder(SituationSwitchAdapter.this);
			holder.label = (TextView) convertView.findViewById(R.id.textView1);
			holder.group = (RadioGroup) convertView
					.findViewById(R.id.sw_power_rg);
			holder.onButton = (RadioButton) convertView
					.findViewById(R.id.sw_on);
			holder.offButton = (RadioButton) convertView
					.findViewById(R.id.sw_off);
			holder.ignoreButton = (RadioButton) convertView
					.findViewById(R.id.sw_ignore);
			convertView.setTag(holder);
		} else
		{
			holder = (SituationSwitchViewHolder) convertView.getTag();
		}

		// The position tag is set before setChecked, so any listener already attached to a reused
		// row writes into this row's slot.
		holder.group.setTag(new Integer(position));
		holder.label.setTag(new Integer(position));
		// For example, "3##5##Lamp" splits into three fields and shows "Lamp".
		holder.label.setText(items[2]);
		// "1" checks On and "0" checks Off, ignoring case; any other value checks Ignore.
		if (activity.switchStates[position].equalsIgnoreCase("1"))
			holder.onButton.setChecked(true);
		else if(activity.switchStates[position].equalsIgnoreCase("0"))
			holder.offButton.setChecked(true);
		else
			holder.ignoreButton.setChecked(true);

		// Attached after setChecked, so this new listener does not see the state restored above.
		// Every bind allocates a fresh SituationPowerListener.
		holder.group
				.setOnCheckedChangeListener(new SituationPowerListener(this));
		return convertView;
	}
}
