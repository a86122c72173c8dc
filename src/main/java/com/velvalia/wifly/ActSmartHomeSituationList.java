/*
 * Lists the situations of one section for a WiflyDevice given by the "index" extra. When both a
 * device and a section_id are present, onCreate registers as data listener and sends the section
 * id as command 0x1014; replies pass through onData into handler as Messages. The Add menu item
 * opens ActSituationSetting for the same device and section. onDestroy unregisters and resets the
 * static selectedIndex and selectedState.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import com.velvalia.btsl.R;

import java.util.ArrayList;

public class ActSmartHomeSituationList extends Activity implements
		DataCallback {
	public static int selectedIndex = -1;
	public static int selectedState = 0;
	static int counter = 0;
	GridView gridView;
	ArrayList situations = new ArrayList();
	ProgressDialog progressDialog = null;

	int deviceIndex = -1;
	int sectionId = 0;
	private String roomName = "";
	WiflyDevice device = null;
	SituationGridAdapter adapter;
	AlertDialog dialog;

	public void reset() {
		return;
	}

	public void requestSituations(int sectionID) {
		// Section id as 4 little-endian bytes
		byte[] cmdStr = new byte[4];
		// Example: 258 gives bytes 02 01 00 00. The byte cast keeps the low 8 bits of each shifted
		// value, so -1 gives FF FF FF FF.
		for (int i = 0; i < 4; ++i)
			cmdStr[i] = (byte) (sectionID >>> (i * 8));

		device.sendRawIOCtrl(0x1014, cmdStr, cmdStr.length);
	}

	private Handler handler = new SituationListHandler(this);

	private Runnable dismissTask = new SituationListDismissTask(this);

	private DialogInterface.OnClickListener dialogClickListener = new SituationListDialogListener(
			this);

	@Override
	public void onData(int what, Object obj, byte[] data) {
		// Same hand-off as the other data listeners: what and obj are copied, and the payload goes
		// under "data" in a Bundle only when present.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancel, triggers a new request, so additions show without a
		// manual refresh, under the same guard as onCreate.
		if (device != null && sectionId != -1)
			requestSituations(sectionId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_situ_list);

		Intent intent = getIntent();
		deviceIndex = intent.getIntExtra("index", -1);
		// -1 marks a missing section; it blocks both the request in onCreate and the refresh in
		// onActivityResult.
		sectionId = intent.getIntExtra("section_id", -1);
		roomName = intent.getStringExtra("roomName");

		if (deviceIndex >= 0) {
			device = ActivityMain.devices.get(deviceIndex);
		}

		if (device != null && sectionId != -1) {
			device.addDataListener(this);
			requestSituations(sectionId);
		}

		setTitle(roomName + " " + getString(R.string.txt_sit_list));
		adapter = new SituationGridAdapter(this, this);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_bar_situ_list, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		situations.clear();
		if (device != null)
			device.removeDataListener(this);
		// These statics outlive the activity, so the next instance starts from -1 and 0.
		selectedIndex = -1;
		selectedState = 0;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent();

		if (item.getItemId() == R.id.Add) {
			i.setClass(this, ActSituationSetting.class);
			i.putExtra("index", deviceIndex);
			i.putExtra("section_id", sectionId);
			// Request code 0; onActivityResult does not check it.
			startActivityForResult(i, 0);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
