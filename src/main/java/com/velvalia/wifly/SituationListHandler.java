/*
 * Receives device replies for the situation list screen and applies them to the owning activity.
 * Each message carries its bytes under the bundle key data and is dispatched on msg.what. Code
 * 4116 refills the shared situations list and rebinds the grid. Code 4118 turns a progress report
 * into text for the running-situation dialog, which the run click listener stores in the
 * activity's dialog field, and closes that dialog on finish.
 */
package com.velvalia.wifly;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvalia.btsl.R;

class SituationListHandler extends Handler {
	final ActSmartHomeSituationList owner;

	SituationListHandler(ActSmartHomeSituationList owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		byte[] data = null;
		
		if(bundle != null)
		{
			data = bundle.getByteArray("data");
		}
		
		String strData = new String(data);
		System.out.println("***** LiveView, handler, msg.what="+msg.what);
		switch(msg.what) {
		case 4116:
			Log.v("test", strData);
			// Entries are separated by && and each has the id##name form that the click listeners
			// parse; trim first drops surrounding whitespace.
			String[] split = strData.trim().split("&&");
			if (split.length > 0) {
				// The list is replaced, not merged; an empty reply splits into one empty entry,
				// which is not kept, so the list empties.
				owner.situations.clear();
				for (int i = 0; i < split.length; i++) {
					Log.v("situation", split[i]);
					if (split[i].length() > 0)
						owner.situations.add(split[i]);
				}
                // The same adapter is set again and then notified, so the grid redraws from the
                // refilled list.
                owner.gridView.setAdapter(owner.adapter);
				owner.adapter.notifyDataSetChanged();
			}	
			break;
		case 4118:
			String progressText = "";
			// The literal finish, in any letter case, ends the run and closes the dialog without
			// setting a message.
			if(strData.equalsIgnoreCase("finish") == true)
			{
				owner.dialog.dismiss();
			}
			else
			{
				// Other reports have the form kind##action##arg. For example, sw##Lamp##on yields
				// the switch title, a newline, then [ Lamp ] and the on text.
				String[] dataArray = strData.split("##");
				// split returns an empty array only when the text consists solely of ##
				// separators, so the else branch below is reached only then.
				if(dataArray.length > 0)
				{
					
					//switch
					if(dataArray[0].equalsIgnoreCase("sw") == true)
					{
						// For switches, the second field is the device name shown in brackets, and
						// any third field other than on reads as off.
						progressText = owner.getString(R.string.func_sw) + "\n";
						progressText += "[ " + dataArray[1] + " ] ";
						progressText += dataArray[2].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
					}
					//air conditional
					else if(dataArray[0].equalsIgnoreCase("ac") == true)
					{
						progressText = owner.getString(R.string.func_ac) + "\n";
						// Air conditioner actions are on, off, wait with a number of seconds, func
						// with an index into ac_func, or temp with an index into ac_temp.
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
						else if(dataArray[1].equalsIgnoreCase("wait") == true)
						{
							progressText += owner.getString(R.string.txt_wait) + " " + dataArray[2] + " " + owner.getString(R.string.txt_second);
						}
						else if(dataArray[1].equalsIgnoreCase("func") == true)
						{
							String[] ac_func = owner.getResources().getStringArray(R.array.ac_func);
							// The third field is parsed as a decimal index, so ac##func##2 shows
							// the start text with the third ac_func entry.
							progressText += owner.getString(R.string.btn_start) + " " + ac_func[Integer.valueOf(dataArray[2])];
						}
						else if(dataArray[1].equalsIgnoreCase("temp") == true)
						{
							String[] ac_temp = owner.getResources().getStringArray(R.array.ac_temp);
							progressText += owner.getString(R.string.func_setting) + " " + ac_temp[Integer.valueOf(dataArray[2])] + " " + owner.getString(R.string.txt_degree);
						}						
					}
					//TV
					else if(dataArray[0].equalsIgnoreCase("tv") == true)
					{
						progressText = owner.getString(R.string.func_tv) + "\n";
						// TV and set-top box share the same actions: on, off, wait with seconds,
						// and chan with the channel shown exactly as received.
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
						else if(dataArray[1].equalsIgnoreCase("wait") == true)
						{
							progressText += owner.getString(R.string.txt_wait) + " " + dataArray[2] + " " + owner.getString(R.string.txt_second);
						}
						else if(dataArray[1].equalsIgnoreCase("chan") == true)
						{
							progressText += owner.getString(R.string.txt_channel) + " " + dataArray[2];
						}
					}
					//STB
					else if(dataArray[0].equalsIgnoreCase("st") == true)
					{
						progressText = owner.getString(R.string.func_stb) + "\n";
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
						else if(dataArray[1].equalsIgnoreCase("wait") == true)
						{
							progressText += owner.getString(R.string.txt_wait) + " " + dataArray[2] + " " + owner.getString(R.string.txt_second);
						}
						else if(dataArray[1].equalsIgnoreCase("chan") == true)
						{
							progressText += owner.getString(R.string.txt_channel) + " " + dataArray[2];
						}
					}
					//DVD
					else if(dataArray[0].equalsIgnoreCase("dv") == true)
					{
						progressText = owner.getString(R.string.func_dvd) + "\n";
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
						else if(dataArray[1].equalsIgnoreCase("wait") == true)
						{
							progressText += owner.getString(R.string.txt_wait) + " " + dataArray[2] + " " + owner.getString(R.string.txt_second);
						}
						else if(dataArray[1].equalsIgnoreCase("play") == true)
						{
							// This text is a fixed English string, not a resource like the other
							// texts.
							progressText += "Play Now.";
						}
					}
					//Speaker
                    else if(dataArray[0].equalsIgnoreCase("sp") == true)
					{
						progressText = owner.getString(R.string.func_speaker) + "\n";
						// Speakers report only on or off; any other action leaves just the title
						// line.
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
					}
					//Projector
					else if(dataArray[0].equalsIgnoreCase("pr") == true)
					{
						progressText = owner.getString(R.string.func_projector) + "\n";
						if(dataArray[1].equalsIgnoreCase("on") || dataArray[1].equalsIgnoreCase("off"))
						{
							progressText += dataArray[1].equalsIgnoreCase("on") ? owner.getString(R.string.txt_on) : owner.getString(R.string.txt_off);
						}
						else if(dataArray[1].equalsIgnoreCase("wait") == true)
						{
							progressText += owner.getString(R.string.txt_wait) + " " + dataArray[2] + " " + owner.getString(R.string.txt_second);
						}
						else if(dataArray[1].equalsIgnoreCase("func") == true)
						{
							String[] proj_func = owner.getResources().getStringArray(R.array.proj_func);
							// Projector func indexes proj_func the same way that ac func indexes
							// ac_func.
							progressText += owner.getString(R.string.btn_start) + " " + proj_func[Integer.valueOf(dataArray[2])];
						}						
					}
				}
				else
					progressText = strData;
				// An unrecognised action still reaches here and sets the message to the title line
				// alone. An unknown kind sets it to an empty string.
				owner.dialog.setMessage(progressText);
			}	
			break;
		default:
			break;
		}
	}
}
