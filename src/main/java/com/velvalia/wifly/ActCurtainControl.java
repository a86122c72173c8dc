/*
 * Shows a curtain remote screen with open, close, stop and learning buttons plus an angle seek
 * bar. onCreate reads the "index" and "section_id" extras, picks the device from
 * ActivityMain.devices, and calls bindViews only after that lookup. sendCommand packs two ints
 * into an 8-byte little-endian payload and passes it to device.sendRawIOCtrl, with the opcode
 * chosen by learningMode, then vibrates for 200 ms.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvalia.btsl.R;

import org.apache.http.util.ByteArrayBuffer;

public class ActCurtainControl extends Activity {

	private int index = -1;
	/**
	 * Replaced in onCreate by the "section_id" extra, which defaults to -1 when the extra is
	 * missing.
	 */
	private int sectionId = 0;
	private WiflyDevice device = null;
	protected Button openButton;
	protected Button closeButton;
	protected Button stopButton;
	protected Button learningButton;
	protected SeekBar angleSeekBar;
	protected TextView modeText;
	/**
	 * Read by sendCommand to choose the opcode, and nothing in this class changes it.
	 */
	int learningMode = 0;

	private void bindViews() {
		openButton = (Button) findViewById(R.id.curOpen);
		closeButton = (Button) findViewById(R.id.curClose);
		stopButton = (Button) findViewById(R.id.curStop);
		learningButton = (Button) findViewById(R.id.learning);
		angleSeekBar = (SeekBar) findViewById(R.id.curAngle);
		modeText = (TextView) findViewById(R.id.mode);

		// Here the learning button uses the same short-click listener as the open, stop and close
		// buttons.
		learningButton.setOnClickListener(buttonClickListener);
		openButton.setOnClickListener(buttonClickListener);
		stopButton.setOnClickListener(buttonClickListener);
		closeButton.setOnClickListener(buttonClickListener);

		// The seek bar listener is built with this activity, so it holds the same activity as the
		// click listener.
		SeekBar.OnSeekBarChangeListener listener = new CurtainSeekListener(this);
		angleSeekBar.setOnSeekBarChangeListener(listener);
	}

	private View.OnClickListener buttonClickListener = new CurtainControlClickListener(
			this);

	/**
	 * Sends an 8-byte payload: size and objectid as 32-bit little-endian fields. The command is
	 * 4403 when learningMode is 0 and 4402 for any other value.
	 */
	final void sendCommand(int size, int objectid) {
		// Example: size 300 (0x12C) and objectid 5 give the bytes 2C 01 00 00 05 00 00 00.
		ByteArrayBuffer buffer = new ByteArrayBuffer(8);

		byte[] s = new byte[4];
		for (int j = 0; j < 4; j++)
			s[j] = (byte) (size >>> (j * 8));
		byte[] id = new byte[4];
		for (int j = 0; j < 4; j++)
			id[j] = (byte) (objectid >>> (j * 8));
		buffer.append(s, 0, 4);
		buffer.append(id, 0, 4);

		if (learningMode == 0) {
			// Both arguments come from the same 8-byte buffer, so the length passed is always 8.
			device.sendRawIOCtrl(4403,
					buffer.toByteArray(), buffer.toByteArray().length);
		} else {
			device.sendRawIOCtrl(4402,
					buffer.toByteArray(), buffer.toByteArray().length);
		}

		// Vibrates for 200 ms after every send, whatever the mode.
		Vibrator vibrator = (Vibrator) this.getApplication()
				.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain);

		// 活动初始化时获得摄像机索引
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionId = intent.getIntExtra("section_id", -1);
		// When the index is negative, device stays null and finish() is called, but onCreate still
		// goes on to bindViews.
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		} else {
			finish();
		}

		bindViews();

	}
}
