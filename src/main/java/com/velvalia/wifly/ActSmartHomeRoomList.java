/*
 * Works with the room list of the WiflyDevice picked by the "index" extra. onCreate sends command
 * 0x1011 and registers as the device's data listener. onData forwards each callback to handler as
 * a Message. Rooms are kept as id##name##location strings. updateRoomItem rewrites one entry,
 * refreshes adapter and pushes the change to the device as a 0x1111 packet. onDestroy unregisters
 * and puts the public statics selectedIndex and mode back to -1 and 0.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.velvalia.btsl.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

public class ActSmartHomeRoomList extends Activity implements DataCallback {
	/**
	 * Static, so the value outlives any one activity instance; onDestroy resets it so the next
	 * instance starts from -1.
	 */
	public static int selectedIndex = -1;
	public static int mode = 0;
	static int counter = 0;
	GridView gridView;
	/**
	 * Each entry is a String of the form id##name##location, which updateRoomItem splits and
	 * rebuilds.
	 */
	public ArrayList rooms = new ArrayList();
	ProgressDialog progressDialog = null;

	int deviceIndex = -1;
	WiflyDevice device = null;
	RoomListAdapter adapter;

	public void reset() {
		return;
	}

	private Handler handler = new RoomListMessageHandler(this);

	private Runnable dismissTask = new RoomListDismissTask(this);
	private DialogInterface.OnClickListener dialogClickListener = new RoomListDialogListener(
			this);

	@Override
	public void onData(int what, Object obj, byte[] data) {
		// Each device callback becomes one Message: what and obj pass through unchanged, and a
		// non-null payload goes in a Bundle under the key "data". A null payload leaves the
		// message with no Bundle.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;

		if (data != null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			msg.setData(b);
		}
		handler.sendMessage(msg);
	}

	public void updateRoomItem(int i, String name, String location) {
		// Example: "3##Kitchen##1F" with name "Den" and location "2F" becomes "3##Den##2F"; the id
		// part is kept.
		String[] items = ((String) rooms.get(i)).split("##");
		items[1] = name;
		items[2] = location;
		String data = items[0] + "##" + items[1] + "##" + items[2];
		rooms.set(i, data);
		adapter.notifyDataSetChanged();

		ByteArrayBuffer buf = new ByteArrayBuffer(130);

		// The packet is one index byte, then name and location in 64-byte zero-padded fields, 129
		// bytes in all. The index is cast to a byte, so only its low 8 bits go out.
		byte[] byteData = { (byte) i };
		buf.append(byteData, 0, byteData.length);

		byte[] zeroByte = new byte[1];
		Log.v("setRoomitem", "name length=" + name.getBytes().length
				+ " location lengt=" + location.getBytes().length);
		// Lengths are byte counts from getBytes in the default charset, not character counts.
		// Example: name "Den" gives 3 bytes followed by 61 zeros.
		buf.append(name.getBytes(), 0, Math.min(name.getBytes().length, 64));

		// Pad name and location to 64 bytes each
		for (int k = 0; k < (64 - name.getBytes().length); ++k)
			buf.append(zeroByte, 0, zeroByte.length);

		// A name or location longer than 64 bytes is cut to 64, and its padding loop runs zero
		// times, so the packet stays 129 bytes.
		buf.append(location.getBytes(), 0, Math.min(location.getBytes().length, 64));

		for (int k = 0; k < (64 - location.getBytes().length); ++k)
			buf.append(zeroByte, 0, zeroByte.length);

		device.sendRawIOCtrl(0x1111, buf.toByteArray(), buf.toByteArray().length);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_room);

		deviceIndex = getIntent().getIntExtra("index", -1);

		if (deviceIndex >= 0) {
			device = ActivityMain.devices.get(deviceIndex);
		}

		if (device != null) {
			byte[] byteData = new byte[1];
			Arrays.fill(byteData, (byte) 0);
			// Sends command 0x1011 with a single zero byte, then registers this activity for
			// replies.
			device.sendRawIOCtrl(0x1011, byteData, byteData.length);
			device.addDataListener(this);
		}

		if (device != null) {
			setTitle(device.name + " " + getString(R.string.room_list));
		}
		adapter = new RoomListAdapter(this, this);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		if (device != null) {
			// Pairs with addDataListener in onCreate. The statics are reset below because they
			// outlive this instance.
			device.removeDataListener(this);
		}
		rooms.clear();
		selectedIndex = -1;
		mode = 0;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onPause() {
		Log.v("roomlist", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
