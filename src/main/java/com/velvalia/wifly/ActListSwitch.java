/*
 * Lists the switches of one section and lets an entry be renamed on the device. onCreate logs the
 * extras, looks up the device by the "index" extra, registers this activity for device data and
 * sends a status request for the "section_id" section. Data reaches onData and is posted to the
 * SwitchListHandler as a Message. updateItem rewrites an entry's name locally, notifies the
 * adapter and sends a 72-byte rename packet. onDestroy unregisters the listener.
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

public class ActListSwitch extends ListActivity implements DataCallback {

	/**
	 * Each entry is a "##"-separated string of at least four fields, and the third one is the name
	 * that updateItem replaces.
	 */
	ArrayList items = new ArrayList<String>();
	SwitchListAdapter listAdapter;

	int sectionId = 0;
	static int counter = 0;
	public static int sharedCounter = 0;
	private int index = -1;
	WiflyDevice device = null;

	/**
	 * Sends the section id as 4 little-endian bytes with opcode 4114, and it always returns 0.
	 * Example: id 258 gives 02 01 00 00.
	 */
	public int requestStatus(int section_id) {
		byte[] b = new byte[4];
		for (int j = 0; j < 4; j++)
			b[j] = (byte) (section_id >>> (j * 8));
		device.sendRawIOCtrl(4114, b,
				b.length);
		return 0;
	}

	/**
	 * Example: the entry "x##y##Lamp##z" at i = 1 renamed to "Fan" becomes "x##y##Fan##z". The
	 * packet is id, then 01 00 00 00, "Fan" and 61 zero bytes.
	 */
	public void updateItem(int id, int i, String name) {
		String s = (String) items.get(i);
		// split discards trailing empty strings, so an entry ending in an empty field yields fewer
		// than four parts and f[3] throws.
		String[] f = s.split("##");
		f[2] = name;
		s = f[0] + "##" + f[1] + "##" + f[2] + "##" + f[3];
		items.set(i, s);
		listAdapter.notifyDataSetChanged();
		ByteArrayBuffer buffer = new ByteArrayBuffer(72);
		byte[] b = new byte[4];
		for (int j = 0; j < 4; j++)
			b[j] = (byte) (id >>> (j * 8));
		buffer.append(b, 0, 4);

		// The slot is the list position itself, without any offset added.
		for (int j = 0; j < 4; j++)
			b[j] = (byte) (i >>> (j * 8));
		buffer.append(b, 0, 4);
		b = new byte[1];
		// The name's byte length depends on the platform default charset used by getBytes.
		buffer.append(name.getBytes(), 0, name.getBytes().length);
		// Zero-fills the name to 64 bytes. Names of 64 bytes or more get no padding and make the
		// packet longer than 72 bytes.
		for (int j = 0; j < 64 - name.getBytes().length; j++)
			buffer.append(b, 0, 1);

		device.sendRawIOCtrl(4386,
				buffer.toByteArray(), buffer.toByteArray().length);
	}

	private Handler messageHandler = new SwitchListHandler(this);

	@Override
	public void onData(int observerId, Object observable, byte[] data) {
		// observerId goes into what and the observable into obj. The byte payload is added under
		// "data" only when it is non-null.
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

		Log.v("ActListSwitch", "onCreate");
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionId = intent.getIntExtra("section_id", -1);
		Log.v("ActListSwitch", "m_curIndex=" + index + ",section_id="
				+ sectionId);
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		}
		// A null device skips both the listener registration and the status request.
		if (device != null) {
			device.addDataListener(this);
			requestStatus(sectionId);
		}

		// 绑定列表项
		listAdapter = new SwitchListAdapter(this, this);
	}

	/**
	 * This pairs with addDataListener in onCreate, so the device stops calling onData after the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (device != null) {
			device.removeDataListener(this);
		}
		super.onDestroy();
	}
}
