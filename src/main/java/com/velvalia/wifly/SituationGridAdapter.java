/*
 * Builds the situation grid rows from owner.situations. getView splits each entry on "##", reuses
 * or inflates a grid_situ_view row, tags its views, and attaches listener instances shared by
 * every row. The listeners find their situation through view tags rather than per-row state, so a
 * recycled row only needs its tags refreshed. getCount and getItem read the owner's list on every
 * call, so list changes appear after notifyDataSetChanged.
 */
package com.velvalia.wifly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.btsl.R;

/**
 * Grid adapter over the owner's situations list; each entry is "id##name", with the id parsed as
 * an integer.
 */
class SituationGridAdapter extends BaseAdapter {
	final ActSmartHomeSituationList owner;

	private LayoutInflater inflater = null;
	private Context context = null;
	
	/**
	 * One listener of each kind is shared by all rows; the row's tag tells them which situation it
	 * is.
	 */
	private View.OnClickListener runListener = new SituationRunClickListener(this);
	private View.OnClickListener editListener = new SituationEditClickListener(this);
	private View.OnClickListener deleteListener = new SituationDeleteClickListener(this);
	private View.OnClickListener itemClickListener = new SituationItemClickListener(this); 
	
	public SituationGridAdapter(ActSmartHomeSituationList owner, Context context) {
		this.owner = owner;
		
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return owner.situations.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.situations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not stay with an entry when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SituationGridViewHolder holder;
		
		// An entry without "##" has only one field, and split[1] then throws
		// ArrayIndexOutOfBoundsException, so every entry needs both parts.
		String[] split = ((String)getItem(position)).split("##");
		// E.g. "7##Living" gives id 7 and name "Living".
		String id = split[0];
		String name = split[1];
				
		if (convertView == null) 
		{
			// Inflating with a null parent ignores the root layout params in the XML; the grid
			// assigns params when it adds the row.
			convertView = inflater.inflate(R.layout.grid_situ_view, null);
			holder = new SituationGridViewHolder(this);

			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			
			holder.situationName = (TextView) convertView.findViewById(R.id.roomName);
			holder.editButton = (Button) convertView.findViewById(R.id.btnSituListMod);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btnSituListDel);
			holder.startButton = (Button) convertView.findViewById(R.id.btnStartSitu);

			// The holder is stored on the view so recycled rows skip findViewById.
			convertView.setTag(holder);
		} 
		else 
		{
			// 把 holder 從 convertView 裡拿回來吧！
			holder = (SituationGridViewHolder) convertView.getTag();
		}

		// Integer.valueOf throws NumberFormatException when the id part is not a decimal integer,
		// for example in "x##Room".
		Integer situationId = Integer.valueOf(id);
		

		// Layout and name carry the list position; the buttons carry the situation id, which the
		// click listeners read.
		holder.itemLayout.setTag(new Integer(position));
		holder.situationName.setTag(new Integer(position));
		holder.startButton.setTag(new Integer(situationId));
		holder.editButton.setTag(new Integer(situationId));
		holder.deleteButton.setTag(new Integer(situationId));

		holder.situationName.setText(name);

		// Listeners are reassigned on every bind, recycled views included.
		holder.editButton.setOnClickListener(editListener);
		holder.deleteButton.setOnClickListener(deleteListener);
		holder.startButton.setOnClickListener(runListener);
		
		// Setting the same params object back requests a new layout of the row; the params
		// themselves are not changed.
		ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();
		
		holder.itemLayout.setLayoutParams(params);
		
		return convertView;
	}
}
