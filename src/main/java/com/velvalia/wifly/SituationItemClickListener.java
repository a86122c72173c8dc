/*
 * Opens the smart-home screen for the clicked grid item with request code 2; the item's tag is its
 * position in the situations list.
 */
package com.velvalia.wifly;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class SituationItemClickListener implements View.OnClickListener {
	final SituationGridAdapter owner;

	SituationItemClickListener(SituationGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        int index = (Integer) v.getTag();
        
        Log.v("linerLayoutOnClickListener", "index:"+ index);
        	
		// A negative tag opens nothing.
		if(index >= 0)
		{
			String entry = (String)owner.owner.situations.get(index);
			String[] split = entry.split("##");
			
			Intent intent = new Intent();
			intent.putExtra("index", owner.owner.deviceIndex);
			// Here section_id carries the list position itself, and roomName carries the name part
			// of the id##name entry.
			intent.putExtra("section_id", index);
			intent.putExtra("roomName", split[1]);
			intent.setClass(owner.owner, ActivitySmartHome.class);
			
			owner.owner.startActivityForResult(intent, 2);		
		}
	}

}
