/*
 * Android screen that edits one "situation", a saved set of power and timing choices for several
 * appliance groups plus eight switch states, and exchanges it with a networked device. onCreate
 * binds the widgets, picks the device from ActivityMain.devices by the intent's index, registers
 * for its data and asks for the section and situation over raw IO control codes. Incoming data is
 * handed to replyHandler as Messages, and applySituationConfig turns one comma-separated record
 * into widget state. The menu's save item runs sendSituation, which checks the fields, builds a
 * "##"-separated command, packs it behind a header and sends it; the screen closes only when that
 * send happens.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.util.ByteArrayBuffer;

import com.velvalia.btsl.R;

/**
 * Also serves as the device's DataCallback, so onData receives the replies to the requests made in
 * onCreate.
 */
public class ActSituationSetting extends Activity implements DataCallback {

	protected EditText situNameEdit, acSecEdit, tvSecEdit, tvChanEdit, stSecEdit,
			stChanEdit, dvSecEdit, prSecEdit;
	protected Spinner acFuncSpinner, acTempSpinner, prFuncSpinner;
	protected RadioGroup acPowerGroup, tvPowerGroup, stPowerGroup,
			dvPowerGroup, spPowerGroup, prPowerGroup;
	protected RadioButton acOnButton, acOffButton, acIgnoreButton,
			tvOnButton, tvOffButton, tvIgnoreButton, stOnButton, stOffButton,
			stIgnoreButton, dvOnButton, dvOffButton, dvIgnoreButton,
			spOnButton, spOffButton, spIgnoreButton, prOnButton, prOffButton,
			prIgnoreButton;
	protected CheckBox acFuncCheck, tvFuncCheck, stFuncCheck, dvFuncCheck,
			prFuncCheck;
	protected LinearLayout acFuncView, tvFuncView, stFuncView, dvFuncView,
			prFuncView;
	ListView switchListView;
	SituationSwitchAdapter switchAdapter;

	Timer refreshTimer;
	int switchListHeight = 0;
	ArrayList switchItems = new ArrayList();
	/**
	 * One string per switch, eight in all; "2" is also the code the other groups send for their
	 * third radio button. Entries are overwritten by "sw" records and sent back as the "sw"
	 * record.
	 */
	String[] switchStates = new String[] { "2", "2", "2", "2", "2", "2", "2",
			"2" };
	/**
	 * Both come from intent extras and are -1 when an extra is missing; sectionId goes into the
	 * first four packet bytes.
	 */
	int sectionId = 0, situSerial = 0;

	/**
	 * Index into ActivityMain.devices; while it is -1, networkClient stays null and nothing is
	 * requested or sent.
	 */
	private int deviceIndex = -1;
	private WiflyDevice networkClient = null;
	private Handler replyHandler = new SituationMessageHandler(this);

	private void bindViews() {
		situNameEdit = (EditText) findViewById(R.id.situ_name);

		acPowerGroup = (RadioGroup) this.findViewById(R.id.ac_power_rg);
		acOnButton = (RadioButton) this.findViewById(R.id.ac_on);
		acOffButton = (RadioButton) this.findViewById(R.id.ac_off);
		acIgnoreButton = (RadioButton) this.findViewById(R.id.ac_ignore);

		acFuncView = (LinearLayout) this.findViewById(R.id.ac_func_view);
		acFuncCheck = (CheckBox) this.findViewById(R.id.ac_func_chk);
		acSecEdit = (EditText) this.findViewById(R.id.ac_sec);
		acFuncSpinner = (Spinner) this.findViewById(R.id.ac_func);
		acTempSpinner = (Spinner) this.findViewById(R.id.ac_temp);

		tvPowerGroup = (RadioGroup) this.findViewById(R.id.tv_power_rg);
		tvOnButton = (RadioButton) this.findViewById(R.id.tv_on);
		tvOffButton = (RadioButton) this.findViewById(R.id.tv_off);
		tvIgnoreButton = (RadioButton) this.findViewById(R.id.tv_ignore);
		tvFuncView = (LinearLayout) this.findViewById(R.id.tv_func_view);
		tvFuncCheck = (CheckBox) this.findViewById(R.id.tv_func_chk);
		tvSecEdit = (EditText) this.findViewById(R.id.tv_sec);
		tvChanEdit = (EditText) this.findViewById(R.id.tv_chan);

		stPowerGroup = (RadioGroup) this.findViewById(R.id.st_power_rg);
		stOnButton = (RadioButton) this.findViewById(R.id.st_on);
		stOffButton = (RadioButton) this.findViewById(R.id.st_off);
		stIgnoreButton = (RadioButton) this.findViewById(R.id.st_ignore);
		stFuncView = (LinearLayout) this.findViewById(R.id.st_func_view);
		stFuncCheck = (CheckBox) this.findViewById(R.id.st_func_chk);
		stSecEdit = (EditText) this.findViewById(R.id.st_sec);
		stChanEdit = (EditText) this.findViewById(R.id.st_chan);

		dvPowerGroup = (RadioGroup) this.findViewById(R.id.dv_power_rg);
		dvOnButton = (RadioButton) this.findViewById(R.id.dv_on);
		dvOffButton = (RadioButton) this.findViewById(R.id.dv_off);
		dvIgnoreButton = (RadioButton) this.findViewById(R.id.dv_ignore);
		dvFuncView = (LinearLayout) this.findViewById(R.id.dv_func_view);
		dvFuncCheck = (CheckBox) this.findViewById(R.id.dv_func_chk);
		dvSecEdit = (EditText) this.findViewById(R.id.dv_sec);

		spPowerGroup = (RadioGroup) this.findViewById(R.id.sp_power_rg);
		spOnButton = (RadioButton) this.findViewById(R.id.sp_on);
		spOffButton = (RadioButton) this.findViewById(R.id.sp_off);
		spIgnoreButton = (RadioButton) this.findViewById(R.id.sp_ignore);

		prPowerGroup = (RadioGroup) this.findViewById(R.id.pr_power_rg);
		prOnButton = (RadioButton) this.findViewById(R.id.pr_on);
		prOffButton = (RadioButton) this.findViewById(R.id.pr_off);
		prIgnoreButton = (RadioButton) this.findViewById(R.id.pr_ignore);
		prFuncView = (LinearLayout) this.findViewById(R.id.pr_func_view);
		prFuncCheck = (CheckBox) this.findViewById(R.id.pr_func_chk);
		prSecEdit = (EditText) this.findViewById(R.id.pr_sec);
		prFuncSpinner = (Spinner) this.findViewById(R.id.pr_func);
	}

	/**
	 * Field 0 names the group and field 1 the power state: "1" checks On and, when the seconds
	 * field is above 0, ticks the function box and fills its fields; "0" hides the function view
	 * and checks Off; anything else hides it and checks Ignore. For "ac,1,30,2,0,5" the seconds
	 * are 30, function item 2 and temperature item 5, while field 4 is skipped, matching the fixed
	 * "0," sendSituation writes there. An unknown tag changes nothing.
	 */
	void applySituationConfig(String scfg) {
		String[] cfgs = scfg.trim().split(",");
		int idx = 1;
		if (cfgs[0].equalsIgnoreCase("ac")) {
			if (cfgs[1].equalsIgnoreCase("1")) {
				acOnButton.setChecked(true);
				if (Integer.valueOf(cfgs[2]) > 0) {
					acFuncCheck.setChecked(true);
					acSecEdit.setText(cfgs[2]);
					acFuncSpinner.setSelection(Integer.valueOf(cfgs[3]));
					acTempSpinner.setSelection(Integer.valueOf(cfgs[5]));
				}
			} else if (cfgs[1].equalsIgnoreCase("0")) {
				acFuncView.setVisibility(View.GONE);
				acOffButton.setChecked(true);
			} else {
				acFuncView.setVisibility(View.GONE);
				acIgnoreButton.setChecked(true);
			}
		} else if (cfgs[0].equalsIgnoreCase("sw")) {
			// Values fill switchStates from index 0 in order; a record with fewer than eight
			// values leaves the later entries as they were.
			for (idx = 1; idx < cfgs.length; idx++) {
				switchStates[idx - 1] = cfgs[idx];
			}
		} else if (cfgs[0].equalsIgnoreCase("tv")) {
			if (cfgs[1].equalsIgnoreCase("1")) {
				tvOnButton.setChecked(true);
				if (Integer.valueOf(cfgs[2]) > 0) {
					tvFuncCheck.setChecked(true);
					tvSecEdit.setText(cfgs[2]);
					tvChanEdit.setText(cfgs[3]);
				}
			} else if (cfgs[1].equalsIgnoreCase("0")) {
				tvFuncView.setVisibility(View.GONE);
				tvOffButton.setChecked(true);
			} else {
				tvFuncView.setVisibility(View.GONE);
				tvIgnoreButton.setChecked(true);
			}
		} else if (cfgs[0].equalsIgnoreCase("st")) {
			if (cfgs[1].equalsIgnoreCase("1")) {
				stOnButton.setChecked(true);
				if (Integer.valueOf(cfgs[2]) > 0) {
					stFuncCheck.setChecked(true);
					stSecEdit.setText(cfgs[2]);
					stChanEdit.setText(cfgs[3]);
				}
			} else if (cfgs[1].equalsIgnoreCase("0")) {
				stFuncView.setVisibility(View.GONE);
				stOffButton.setChecked(true);
			} else {
				stFuncView.setVisibility(View.GONE);
				stIgnoreButton.setChecked(true);
			}
		} else if (cfgs[0].equalsIgnoreCase("dv")) {
			if (cfgs[1].equalsIgnoreCase("1")) {
				dvOnButton.setChecked(true);
				if (Integer.valueOf(cfgs[2]) > 0) {
					dvFuncCheck.setChecked(true);
					dvSecEdit.setText(cfgs[2]);
				}
			} else if (cfgs[1].equalsIgnoreCase("0")) {
				dvFuncView.setVisibility(View.GONE);
				dvOffButton.setChecked(true);
			} else {
				dvFuncView.setVisibility(View.GONE);
				dvIgnoreButton.setChecked(true);
			}
		} else if (cfgs[0].equalsIgnoreCase("sp")) {
			if (cfgs[1].equalsIgnoreCase("1"))
				spOnButton.setChecked(true);
			else if (cfgs[1].equalsIgnoreCase("0"))
				spOffButton.setChecked(true);
			else
				spIgnoreButton.setChecked(true);
		} else if (cfgs[0].equalsIgnoreCase("pr")) {
			if (cfgs[1].equalsIgnoreCase("1")) {
				prOnButton.setChecked(true);
				if (Integer.valueOf(cfgs[2]) > 0) {
					prFuncCheck.setChecked(true);
					prSecEdit.setText(cfgs[2]);
					prFuncSpinner.setSelection(Integer.valueOf(cfgs[3]));
				}
			} else if (cfgs[1].equalsIgnoreCase("0")) {
				prFuncView.setVisibility(View.GONE);
				prOffButton.setChecked(true);
			} else {
				prFuncView.setVisibility(View.GONE);
				prIgnoreButton.setChecked(true);
			}
		}
	}

	/**
	 * Records are added in a fixed order, sw, ac, tv, st, dv, sp, pr, each ending in "##"; with
	 * default switches the command starts "sw,2,2,2,2,2,2,2,2##". Every check failure adds a line
	 * to errString instead of stopping, so one toast lists all problems and the method returns
	 * false.
	 */
	private boolean sendSituation(int situSerial) {
		String cmdacbuf, cmdtvbuf, cmdstbuf, cmddvbuf, cmdprbuf, cmdswbuf;
		String errString = "";

		cmdswbuf = "sw,";
		// Commas go between values only, so eight states give seven commas and no trailing one.
		for (int i = 0; i < switchStates.length; i++) {
			cmdswbuf += switchStates[i];
			if (i != (switchStates.length - 1))
				cmdswbuf += ",";
		}
		Log.v("sw", cmdswbuf);

		String cmd = "";
		cmd += cmdswbuf + "##";

		// On with function gives "ac,1,<sec>,<func>,0,<temp>", e.g. 30 seconds, function item 1
		// and temperature item 3 give "ac,1,30,1,0,3"; Off and Ignore send power 0 or 2 with four
		// zeros, the same six fields applySituationConfig reads.
		if (acOnButton.isChecked()) {
			cmdacbuf = "ac,1,";
			if (acFuncCheck.isChecked()) {
				if (acSecEdit.getText().toString().isEmpty()) {
					errString += "Please Input AC wait sec.\n";
				} else if (Integer.valueOf(acSecEdit.getText().toString()) > 60) {
					errString += "The AC max wait sec is 60.\n";
				} else {
					cmdacbuf += acSecEdit.getText().toString() + ",";
				}
				cmdacbuf += acFuncSpinner.getSelectedItemId() + ",";
				cmdacbuf += "0,";
				cmdacbuf += acTempSpinner.getSelectedItemId();
			} else {
				cmdacbuf += "0,0,0,0";
			}
		} else if (acOffButton.isChecked())
			cmdacbuf = "ac,0,0,0,0,0";
		else
			// ac ignore
			cmdacbuf = "ac,2,0,0,0,0";
		Log.v("ac", cmdacbuf);
		cmd += cmdacbuf + "##";

		if (tvOnButton.isChecked()) {
			cmdtvbuf = "tv,1,";
			if (tvFuncCheck.isChecked()) {
				if (tvSecEdit.getText().toString().isEmpty()) {
					errString += "Please Input TV wait sec.\n";
				} else if (Integer.valueOf(tvSecEdit.getText().toString()) > 60) {
					errString += "The TV max wait sec is 60.\n";
				} else {
					cmdtvbuf += tvSecEdit.getText().toString() + ",";
				}
				// The channel must lie from 0 to 998 inclusive; 999 or a negative number adds an
				// error.
				if (tvChanEdit.getText().toString().isEmpty()) {
					errString += "Please Input TV wait sec.\n";
				} else if (Integer.valueOf(tvChanEdit.getText().toString()) >= 999
						|| Integer.valueOf(tvChanEdit.getText().toString()) < 0) {
					errString += "The TV max channel is 998.\n";
				} else {
					cmdtvbuf += tvChanEdit.getText().toString();
				}
			} else {
				cmdtvbuf += "0,0";
			}
		} else if (tvOffButton.isChecked())
			cmdtvbuf = "tv,0,0,0";
		else
			// tv ignore
			cmdtvbuf = "tv,2,0,0";
		Log.v("tv", cmdtvbuf);
		cmd += cmdtvbuf + "##";

		// Same layout as the tv record: power, then seconds and channel when the function box is
		// ticked.
		if (stOnButton.isChecked()) {
			cmdstbuf = "st,1,";
			if (stFuncCheck.isChecked()) {
				if (stSecEdit.getText().toString().isEmpty()) {
					errString += "Please Input st wait sec.\n";
				} else if (Integer.valueOf(stSecEdit.getText().toString()) > 60) {
					errString += "The st max wait sec is 60.\n";
				} else {
					cmdstbuf += stSecEdit.getText().toString() + ",";
				}
				if (stChanEdit.getText().toString().isEmpty()) {
					errString += "Please Input st wait sec.\n";
				} else if (Integer.valueOf(stChanEdit.getText().toString()) >= 999
						|| Integer.valueOf(stChanEdit.getText().toString()) < 0) {
					errString += "The st max channel is 998.\n";
				} else {
					cmdstbuf += stChanEdit.getText().toString();
				}
			} else {
				cmdstbuf += "0,0";
			}
		} else if (stOffButton.isChecked())
			cmdstbuf = "st,0,0,0";
		else
			// st ignore
			cmdstbuf = "st,2,0,0";
		Log.v("st", cmdstbuf);
		cmd += cmdstbuf + "##";

		if (dvOnButton.isChecked()) {
			cmddvbuf = "dv,1,";
			if (dvFuncCheck.isChecked()) {
				if (dvSecEdit.getText().toString().isEmpty()) {
					errString += "Please Input dv wait sec.\n";
				} else if (Integer.valueOf(dvSecEdit.getText().toString()) > 60) {
					errString += "The DVD max wait sec is 60.\n";
				} else {
					cmddvbuf += dvSecEdit.getText().toString() + ",";
				}
				// When the function box is ticked the record ends with a fixed flag of 1 after the
				// seconds.
				cmddvbuf += "1";
			} else {
				cmddvbuf += "0,0";
			}
		} else if (dvOffButton.isChecked())
			cmddvbuf = "dv,0,0,0";
		else
			// dv ignore
			cmddvbuf = "dv,2,0,0";
		Log.v("dv", cmddvbuf);
		cmd += cmddvbuf + "##";

		// This group carries only a power state, so its record has two fields; the variable is
		// reused for pr below only after this record has been appended.
		if (spOnButton.isChecked())
			cmdprbuf = "sp,1";
		else if (spOffButton.isChecked())
			cmdprbuf = "sp,0";
		else
			cmdprbuf = "sp,2";
		Log.v("sp", cmdprbuf);
		cmd += cmdprbuf + "##";

		// With the function ticked the record is "pr,1,<sec>,<func>," with the function item id
		// last.
		if (prOnButton.isChecked()) {
			cmdprbuf = "pr,1,";
			if (prFuncCheck.isChecked()) {
				if (prSecEdit.getText().toString().isEmpty()) {
					errString += "Please Input Projector wait sec.\n";
				} else if (Integer.valueOf(prSecEdit.getText().toString()) > 60) {
					errString += "The Projector max wait sec is 60.\n";
				} else {
					cmdprbuf += prSecEdit.getText().toString() + ",";
				}
				cmdprbuf += prFuncSpinner.getSelectedItemId() + ",";
			} else {
				cmdprbuf += "0,0";
			}
		} else if (prOffButton.isChecked())
			cmdprbuf = "pr,0,0,0";
		else
			// pr ignore
			cmdprbuf = "pr,2,0,0";
		Log.v("pr", cmdprbuf);
		cmd += cmdprbuf + "##";

		if (errString.length() > 0) {
			Toast.makeText(this, errString, Toast.LENGTH_LONG).show();
		} else {
			// Packet layout: bytes 0-3 sectionId, 4-7 serial, 8-71 the name, then the command
			// text; both integers are little-endian, so a sectionId of 258 is written as 02 01 00
			// 00.
			ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(
					64 + 4 + 4 + cmd.length());
			byte[] sectionIdB = new byte[4];
			for (int j = 0; j < 4; j++)
				sectionIdB[j] = (byte) (sectionId >>> (j * 8));
			byteArrayBuffer.append(sectionIdB, 0, 4);

			// A negative serial, such as the -1 left by a missing intent extra, is sent as 0; only
			// the parameter changes, not the field.
			if (situSerial < 0)
				situSerial = 0;
			byte[] sitSerialB = new byte[4];
			for (int j = 0; j < 4; j++)
				sitSerialB[j] = (byte) (situSerial >>> (j * 8));
			byteArrayBuffer.append(sitSerialB, 0, 4);

			// situation name, zero-padded to 64 bytes
			byte buf[] = new byte[1];
			String tmpStr = situNameEdit.getText().toString().trim();
			byteArrayBuffer.append(tmpStr.getBytes(), 0, Math.min(tmpStr.getBytes().length, 64));
			// Pads the name with zero bytes up to 64, and a longer name is cut to 64, so the
			// command text always starts at offset 72.
			for (int k = 0; k < (64 - tmpStr.getBytes().length); k++)
				byteArrayBuffer.append(buf, 0, 1);
			byteArrayBuffer.append(cmd.getBytes(), 0, cmd.length());

			// The full packet is sent as IO control 4371. It goes only when no field check failed
			// and there is a device; without one the screen stays open.
			if (networkClient == null)
				return false;
			networkClient.sendRawIOCtrl(4371,
					byteArrayBuffer.toByteArray(),
					byteArrayBuffer.toByteArray().length);
			return true;
		}
		return false;
	}

	/**
	 * Only the five groups that have a function view get a listener; the sp group has none.
	 */
	private void bindListeners() {
		acPowerGroup.setOnCheckedChangeListener(new SituationAcCheckListener(
				this));
		tvPowerGroup.setOnCheckedChangeListener(new SituationTvCheckListener(
				this));
		stPowerGroup.setOnCheckedChangeListener(new SituationStCheckListener(
				this));
		dvPowerGroup.setOnCheckedChangeListener(new SituationDvCheckListener(
				this));
		prPowerGroup.setOnCheckedChangeListener(new SituationPrCheckListener(
				this));
	}

	/**
	 * The serial is written as four little-endian bytes and sent as IO control 4117; the buffer's
	 * capacity of 1 grows as bytes are appended. networkClient must be set, which onCreate checks
	 * before calling.
	 */
	final void requestSituation(int serial) {
		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(1);
		byte[] serialBuf = new byte[4];
		for (int i = 0; i < 4; i++)
			serialBuf[i] = (byte) (serial >>> (i * 8));
		byteArrayBuffer.append(serialBuf, 0, 4);

		networkClient.sendRawIOCtrl(4117,
				byteArrayBuffer.toByteArray(),
				byteArrayBuffer.toByteArray().length);
	}

	/**
	 * Same four-byte little-endian encoding as requestSituation, sent as IO control 4114.
	 */
	final void requestSection(int sectionId) {
		byte[] sectionIdB = new byte[4];
		for (int i = 0; i < 4; i++)
			sectionIdB[i] = (byte) (sectionId >>> (i * 8));
		networkClient.sendRawIOCtrl(4114, sectionIdB, sectionIdB.length);
	}

	@Override
	public void onData(int avChannel, Object obj, byte[] data) {
		Message msg = replyHandler.obtainMessage();
		msg.what = avChannel;
		msg.obj = obj;

		if (data != null) {
			{
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", data);
				msg.setData(bundle);
			}
		}
		replyHandler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.situation_setting);

		bindViews();
		bindListeners();
		Intent intent = getIntent();
		deviceIndex = intent.getIntExtra("index", -1);
		sectionId = intent.getIntExtra("section_id", -1);
		situSerial = intent.getIntExtra("situ_serial", -1);
		Log.v("ActSituationSetting", "m_curIndex=" + deviceIndex + ",section_id="
				+ sectionId + "situ_serial=" + situSerial);

		// A device is looked up only for a valid index; without one the screen opens but cannot
		// load or save.
		if (deviceIndex >= 0)
			networkClient = ActivityMain.devices.get(deviceIndex);
		if (networkClient != null) {
			networkClient.addDataListener(this);

			// A section id below 0 or a serial of 0 or less skips that request.
			if (sectionId >= 0)
				requestSection(sectionId);
			if (situSerial > 0)
				requestSituation(situSerial);
		}

		switchAdapter = new SituationSwitchAdapter(this, this);
		switchListView = (ListView) findViewById(R.id.listView_sw);

		// The timer is a daemon and first runs the refresh task after 2 seconds, then every 2
		// seconds, on its own thread.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new SituationRefreshTask(this), 2000, 2000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further refresh runs, and removing the listener stops onData
		// calls for this destroyed screen.
		refreshTimer.cancel();
		if (networkClient != null)
			networkClient.removeDataListener(this);
		super.onDestroy();
	}

	/**
	 * Item id of the save entry added in onPrepareOptionsMenu and handled in
	 * onOptionsItemSelected.
	 */
	final static int CREATE_SITU = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is left empty here and filled in onPrepareOptionsMenu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CREATE_SITU:
			// The screen closes only when the packet was actually sent; on errors or without a
			// device it stays open for correction.
			if (sendSituation(situSerial) == true)
				finish();
			break;
		}
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs every time the menu is shown, so the size check adds the save item only once.
		if (menu.size() == 0) {
			menu.add(menu.NONE, CREATE_SITU, 1,
					getText(R.string.btn_save).toString())
					.setIcon(
							android.R.drawable.ic_menu_close_clear_cancel);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The list is sized for eight rows, each as tall as the AC On button plus 6 pixels; a
		// 40-pixel button gives (40 + 6) * 8 = 368. It is recomputed on every focus change, after
		// the button has been measured.
		switchListHeight = (acOnButton.getMeasuredHeight() + 6) * 8;
		Log.v("listView_sw_height", "listView_sw_height=" + switchListHeight);
		ViewGroup.LayoutParams params = switchListView.getLayoutParams();
		params.height = switchListHeight;

		switchListView.setLayoutParams(params);
	}
}
