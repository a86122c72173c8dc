/*
 * Remote-control screen with power on, power off, mute and volume keys, which all go to one click
 * listener, and a learning button that takes only long presses through its own listener; both
 * listener classes get this activity. showLearningDialog shows a dialog whose OK button goes to
 * SpeakerStopDialogListener. onCreate binds views first, then looks up the device from the "index"
 * extra and closes when none is found.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.util.Timer;

public class ActSpeakerControl extends Activity {
	protected Button learningButton;
	protected TextView modeText;
	protected Button powerOnButton;
	protected Button powerOffButton;
	protected Button muteButton;
	protected Button volUpButton;
	protected Button volDownButton;
	/**
	 * No method in this class reads timer or learningMode. Like the other package-private fields,
	 * they are reachable from classes in this package, such as the listeners given this activity.
	 */
	Timer timer;
	AlertDialog learningDialog;

	private int deviceIndex = -1;
	WiflyDevice device = null;
	String sectionRfid = "";
	int learningMode = 0;

	private void bindViews() {
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		learningButton.setOnLongClickListener(learningLongClickListener);
		powerOnButton = (Button) findViewById(R.id.spOn);
		powerOffButton = (Button) findViewById(R.id.spOff);
		muteButton = (Button) findViewById(R.id.spMute);
		volUpButton = (Button) findViewById(R.id.spVolUp);
		volDownButton = (Button) findViewById(R.id.spVolDown);
		// One listener object serves all five keys; onClick receives the clicked View, which is
		// how the keys can be told apart.
		powerOnButton.setOnClickListener(buttonClickListener);
		powerOffButton.setOnClickListener(buttonClickListener);
		muteButton.setOnClickListener(buttonClickListener);
		volUpButton.setOnClickListener(buttonClickListener);
		volDownButton.setOnClickListener(buttonClickListener);
	}

	private View.OnLongClickListener learningLongClickListener = new SpeakerLearnLongClickListener(
			this);

	private View.OnClickListener buttonClickListener = new SpeakerKeyClickListener(
			this);

	void showLearningDialog() {
		// Each call builds a new dialog and overwrites learningDialog, so only the latest one
		// stays referenced here.
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new SpeakerStopDialogListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speaker);
		bindViews();

		Intent i = getIntent();
		deviceIndex = i.getIntExtra("index", -1);
		sectionRfid = i.getStringExtra("section_rfid");

		if (deviceIndex >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(deviceIndex);
		}

		// A missing or negative index leaves device null, and the screen closes.
		if (device == null)
			finish();
	}
}
