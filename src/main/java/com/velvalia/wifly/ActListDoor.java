/*
 * Lists the doors of one section and lets an entry be renamed on the device. onCreate looks up the
 * device by the "index" extra, registers this activity as its data listener and sends a status
 * request for the "section_id" section. Device data reaches onData, which turns it into a Message
 * for the DoorListHandler. updateItem edits an entry's name in items, refreshes the adapter and
 * sends a 72-byte rename packet. onDestroy removes the data listener that onCreate added.
 */
package com.velvalia.wifly;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class ActListDoor extends ListActivity implements DataCallback {
	/**
	 * Each entry is a "##"-separated string with at least four fields, and updateItem rewrites the
	 * third.
	 */
	ArrayList items = new ArrayList();
	DoorListAdapter listAdapter;

	int sectionId = 0;
	static int counter = 0;
	public static int sharedCounter = 0;
	private int index = -1;
	WiflyDevice device = null;

	/**
	 * Sends the section id as 4 little-endian bytes with opcode 4115, and it always returns 0.
	 * Example: id 3 gives 03 00 00 00.
	 */
	public int requestStatus(int section_id) {
		byte[] b = new byte[4];
		for (int j = 0; j < 4; j++)
			b[j] = (byte) (section_id >>> (j * 8));
		device.sendRawIOCtrl(4115, b, b.length);
		return 0;
	}

	/**
	 * Example: the entry "a##b##old##d" at i = 2 renamed to "Hall" becomes "a##b##Hall##d". The
	 * packet is then id, the slot 10 (i + 8), "Hall" and 60 zero bytes.
	 */
	void updateItem(int id, int i, String name) {
		String s = (String) items.get(i);
		// split drops trailing empty strings, so an entry whose last field is empty yields fewer
		// than four parts and f[3] throws.
		String[] f = s.split("##");
		f[2] = name;
		s = f[0] + "##" + f[1]
				+ "##" + f[2]
				+ "##" + f[3];
		items.set(i, s);
		listAdapter.notifyDataSetChanged();
		ByteArrayBuffer buffer = new ByteArrayBuffer(72);
		byte[] b = new byte[4];
		for (int j = 0; j < 4; j++)
			b[j] = (byte) (id >>> (j * 8));
		buffer.append(b, 0, 4);

		for (int j = 0; j < 4; j++)
			b[j] = (byte) ((i + 8) >>> (j * 8));
		buffer.append(b, 0, 4);
		b = new byte[1];
		// getBytes uses the platform default charset, so the byte count can exceed the character
		// count.
		buffer.append(name.getBytes(), 0, name.getBytes().length);
		// Pads the name to 64 bytes with zeros. A name of 64 bytes or more gets no padding, and
		// the packet grows past 72 bytes.
		for (int j = 0; j < 64 - name.getBytes().length; j++)
			buffer.append(b, 0, 1);

		device.sendRawIOCtrl(4386,
				buffer.toByteArray(), buffer.toByteArray().length);
	}

	private Handler messageHandler = new DoorListHandler(this);

	@Override
	public void onData(int observerId, Object observable, byte[] data) {
		// what carries observerId and obj carries the observable. A non-null payload goes into a
		// Bundle under "data", and a null payload leaves the message without data.
		Message msg = messageHandler.obtainMessage();
		msg.what = observerId;
		msg.obj = observable;
		if (data != null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			msg.setData(b);
		}
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("ActListDoor", "onCreate");
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionId = intent.getIntExtra("section_id", -1);
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		}
		// With no device, no listener is registered and no request is sent.
		if (device != null) {
			device.addDataListener(this);
			requestStatus(sectionId);
		}

		// 绑定列表项
		listAdapter = new DoorListAdapter(this, this);
	}

	/**
	 * Removing the listener here matches the addDataListener call in onCreate, so the device stops
	 * calling onData after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (device != null) {
			device.removeDataListener(this);
		}
		super.onDestroy();
	}
}
