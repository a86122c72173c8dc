/*
 * Shows electrical readings for a WiflyDevice given by the "index" extra. onCreate and onResume
 * send command 0x2011 with eight zero bytes. Replies reach onData, which forwards them to handler
 * as Messages. showPowerData decodes a hex string of fixed-width fields into voltage, current,
 * frequency, power factor, active and apparent power and energy. selectSpinnerItem rebuilds the
 * spinner from items and reselects the entry matching selectedItem. onDestroy unregisters the
 * listener.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvalia.btsl.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ActZePwr extends Activity implements DataCallback {
	protected TextView voltageText;
	protected TextView currentText;
	protected TextView frequencyText;
	protected TextView powerFactorText;
	protected TextView activePowerText;
	protected TextView apparentPowerText;
	protected TextView energyText;
	protected ToggleButton powerToggle;
	protected Button refreshButton;

	Spinner spinner;
	private ArrayAdapter spinnerAdapter;
	/**
	 * items feeds the spinner. rawItems holds the matching ##-separated entries in the same order,
	 * and selectSpinnerItem compares their first part with selectedItem.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> rawItems = new ArrayList<String>();

	private int deviceIndex = -1;
	WiflyDevice device = null;
	String selectedItem = null;

	private View.OnClickListener refreshClickListener = new ZePwrClickListener(
			this);

	final int requestPowerData(int index) {
		// Clears items before each request, so the list refills from empty; the method returns 1
		// in every case.
		items.clear();

		byte[] byteData = new byte[8];
		Arrays.fill(byteData, (byte) 0);
		device.sendRawIOCtrl(0x2011, byteData, byteData.length);
		return 1;
	}

	private void bindViews() {
		spinner = (Spinner) findViewById(R.id.spinner1);
		voltageText = (TextView) findViewById(R.id.zVoltage);
		currentText = (TextView) findViewById(R.id.zCurr);
		frequencyText = (TextView) findViewById(R.id.zFreq);
		powerFactorText = (TextView) findViewById(R.id.zPwrFact);
		activePowerText = (TextView) findViewById(R.id.zActPwr);
		apparentPowerText = (TextView) findViewById(R.id.zAppPwr);
		energyText = (TextView) findViewById(R.id.zMainEng);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(refreshClickListener);
		powerToggle = (ToggleButton) findViewById(R.id.toggleButtonPwr);
		powerToggle.setOnCheckedChangeListener(new ZePwrCheckedChangeListener(
				this));
		spinner.setOnItemSelectedListener(new ZePwrItemSelectedListener(this));
	}

	final void selectSpinnerItem() {
		spinnerAdapter = new ArrayAdapter(this,
				android.R.layout.simple_gallery_item, items);
		spinner.setAdapter(spinnerAdapter);

		if (selectedItem != null) {
			int index = 0;

			for (String item : rawItems) {
				// Example: raw "Plug1##..." matches selectedItem "plug1". The match's index in
				// rawItems is used as the spinner position, so items and rawItems must stay
				// aligned. With no match, the spinner keeps the adapter's default position.
				if (item.trim().split("##")[0].equalsIgnoreCase(selectedItem)) {
					spinner.setSelection(index, true);
					break;
				}
				++index;
			}
		}
	}

	@Override
	public void onData(int what, Object obj, byte[] data) {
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

	private Handler handler = new ZePwrMessageHandler(this);

	public void showPowerData(String name, String data) {
		Log.v("fillData", name + ":" + data);

		// An empty name or empty data blanks every field with "--".
		if (name.length() == 0 || data.length() == 0) {
			voltageText.setText("--");
			currentText.setText("--");
			frequencyText.setText("--");
			powerFactorText.setText("--");
			activePowerText.setText("--");
			apparentPowerText.setText("--");
			energyText.setText("--");
			return;
		}

		// Set Voltage
		float voltage = (float) (Integer.parseInt(data.substring(0, 4), 16)) / 100.0f;
		// String.format uses the default locale, so the decimal separator may be a comma.
		voltageText.setText(String.format("%.2f", voltage) + "V");
		// Set Current
		float current = Integer.parseInt(data.substring(4, 8), 16) / 100.0f;
		currentText.setText(String.format("%.2f", current) + "A");
		// Set Frequency
		float frequency = Integer.parseInt(data.substring(8, 12), 16) / 100.0f;
		frequencyText.setText(String.format("%.2f", frequency) + "Hz");
		// Set Power Factor
		float powerfactor = (float) (Integer
				.parseInt(data.substring(12, 14), 16)) / 100.0f;
		// Power factor has only two digits: "5F" is 95, shown as 0.95.
		powerFactorText.setText(String.format("%.2f", powerfactor));
		// Set Active Power
		float activepower = (float) (Integer
				.parseInt(data.substring(14, 22), 16)) / 100.0f;
		// Active and apparent power each take eight hex digits through Integer.parseInt, which
		// accepts at most 7FFFFFFF and throws NumberFormatException above that.
		activePowerText.setText(String.format("%.2f", activepower) + "W");
		// Set Apparent Power
		float apparentpower = (float) (Integer.parseInt(
				data.substring(22, 30), 16)) / 100.0f;
		apparentPowerText.setText(String.format("%.2f", apparentpower)
				+ "VA");
		// Set Energy
		float energy = 0.0f;

		// Data of 42 characters or more takes 12 energy digits (30-41). Otherwise it takes 10
		// (30-39).
		if (data.length() > 41)
			energy = (float) (Long.parseLong(data.substring(30, 42), 16)) / 1000.0f;
		else
			energy = (float) (Long.parseLong(data.substring(30, 40), 16)) / 1000.0f;

		// Energy is scaled by 1000 and shown with three decimals: "00000003E8" is 1000, shown as
		// 1.000KW.
		energyText.setText(String.format("%.3f", energy) + "KW");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_ze_pwr);
		bindViews();

		Intent i = getIntent();
		deviceIndex = i.getIntExtra("index", -1);

		if (deviceIndex >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(deviceIndex);
		}

		if (device != null) {
			device.addDataListener(this);
			// onResume also runs right after onCreate, so opening the screen sends the request
			// twice.
			requestPowerData(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("ActZePwr", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("ActZePwr", "onResume");
		if (device != null) {
			// Re-requests on every return to the foreground, so the readings refresh without the
			// refresh button.
			requestPowerData(0);
		}
	}

	@Override
	protected void onDestroy() {
		if (device != null) {
			// Pairs with addDataListener in onCreate.
			device.removeDataListener(this);
		}
		super.onDestroy();
	}
}
