/*
 * TV remote screen. Twenty-six key buttons (power, mute, channel, volume, arrows, enter, input,
 * menu, option, back and digits 0-9) all report to one TvControlClickListener. The learning button
 * takes only long presses, through TvLearnLongClickListener. Both listeners are built with this
 * activity, so they can reach its package-private fields. showLearningDialog shows an OK dialog
 * routed to TvStopDialogListener. onCreate binds views, reads "index" and "section_rfid" from the
 * intent, and closes the screen when no device is found.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.util.Timer;

public class ActTVControl extends Activity {
	protected Button learningButton;
	protected TextView modeText;
	protected Button powerOnButton;
	protected Button powerOffButton;
	protected Button chUpButton;
	protected Button chDownButton;
	protected Button volUpButton;
	protected Button volDownButton;
	protected Button muteButton;
	protected Button digit1Button;
	protected Button digit2Button;
	protected Button digit3Button;
	protected Button digit4Button;
	protected Button digit5Button;
	protected Button digit6Button;
	protected Button digit7Button;
	protected Button digit8Button;
	protected Button digit9Button;
	protected Button digit0Button;
	protected Button leftButton;
	protected Button upButton;
	protected Button rightButton;
	protected Button downButton;
	protected Button enterButton;
	protected Button inputButton;
	protected Button menuButton;
	protected Button optionButton;
	protected Button backButton;
	/**
	 * No method in this class reads timer or learningMode; they are package-private, so the
	 * listener classes in this package can reach them.
	 */
	Timer timer;
	AlertDialog learningDialog;

	/**
	 * Stays -1 when the intent has no index, which leaves device null and closes the screen.
	 */
	private int deviceIndex = -1;
	WiflyDevice device = null;
	String sectionRfid = "";
	int learningMode = 0;

	private void bindViews() {
		// Lookups work only after setContentView(R.layout.tv), which onCreate calls first; before
		// that, findViewById returns null.
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		// Only a long press is wired on this button; a plain click has no listener here.
		learningButton.setOnLongClickListener(learningLongClickListener);
		powerOnButton = (Button) findViewById(R.id.tvPowerOn);
		powerOffButton = (Button) findViewById(R.id.tvPowerOff);
		muteButton = (Button) findViewById(R.id.tvMute);
		chUpButton = (Button) findViewById(R.id.tvChUp);
		chDownButton = (Button) findViewById(R.id.tvChDown);
		volUpButton = (Button) findViewById(R.id.tvVolUp);
		volDownButton = (Button) findViewById(R.id.tvVolDown);
		leftButton = (Button) findViewById(R.id.tvLeft);
		upButton = (Button) findViewById(R.id.tvUp);
		rightButton = (Button) findViewById(R.id.tvRight);
		downButton = (Button) findViewById(R.id.tvDown);
		enterButton = (Button) findViewById(R.id.tvEnter);
		inputButton = (Button) findViewById(R.id.tvInput);
		menuButton = (Button) findViewById(R.id.tvMenu);
		optionButton = (Button) findViewById(R.id.tvOption);
		backButton = (Button) findViewById(R.id.tvBack);
		digit1Button = (Button) findViewById(R.id.tv1);
		digit2Button = (Button) findViewById(R.id.tv2);
		digit3Button = (Button) findViewById(R.id.tv3);
		digit4Button = (Button) findViewById(R.id.tv4);
		digit5Button = (Button) findViewById(R.id.tv5);
		digit6Button = (Button) findViewById(R.id.tv6);
		digit7Button = (Button) findViewById(R.id.tv7);
		digit8Button = (Button) findViewById(R.id.tv8);
		digit9Button = (Button) findViewById(R.id.tv9);
		digit0Button = (Button) findViewById(R.id.tv0);
		// All 26 key buttons share a single listener, which gets the clicked View in onClick to
		// tell them apart.
		powerOnButton.setOnClickListener(buttonClickListener);
		powerOffButton.setOnClickListener(buttonClickListener);
		muteButton.setOnClickListener(buttonClickListener);
		chUpButton.setOnClickListener(buttonClickListener);
		chDownButton.setOnClickListener(buttonClickListener);
		volUpButton.setOnClickListener(buttonClickListener);
		volDownButton.setOnClickListener(buttonClickListener);
		leftButton.setOnClickListener(buttonClickListener);
		upButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);
		downButton.setOnClickListener(buttonClickListener);
		enterButton.setOnClickListener(buttonClickListener);
		inputButton.setOnClickListener(buttonClickListener);
		menuButton.setOnClickListener(buttonClickListener);
		optionButton.setOnClickListener(buttonClickListener);
		backButton.setOnClickListener(buttonClickListener);
		digit1Button.setOnClickListener(buttonClickListener);
		digit2Button.setOnClickListener(buttonClickListener);
		digit3Button.setOnClickListener(buttonClickListener);
		digit4Button.setOnClickListener(buttonClickListener);
		digit5Button.setOnClickListener(buttonClickListener);
		digit6Button.setOnClickListener(buttonClickListener);
		digit7Button.setOnClickListener(buttonClickListener);
		digit8Button.setOnClickListener(buttonClickListener);
		digit9Button.setOnClickListener(buttonClickListener);
		digit0Button.setOnClickListener(buttonClickListener);
	}

	/**
	 * Built at construction, before onCreate runs, so bindViews never sees it null.
	 */
	private View.OnLongClickListener learningLongClickListener = new TvLearnLongClickListener(
			this);

	private View.OnClickListener buttonClickListener = new TvControlClickListener(
			this);

	void showLearningDialog() {
		// Each call builds a new dialog and replaces the one held in learningDialog.
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		// The positive button's label is the fixed string "OK", not a string resource.
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new TvStopDialogListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv);
		bindViews();

		Intent i = getIntent();
		deviceIndex = i.getIntExtra("index", -1);
		sectionRfid = i.getStringExtra("section_rfid");
		// Logs the raw extra, which is null when the intent doesn't carry it.
		Log.v("ActTVControl", "section_rfid=" + sectionRfid);

		if (deviceIndex >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(deviceIndex);
		}

		// A missing or negative index leaves device null, and the screen closes.
		if (device == null)
			finish();
	}
}
