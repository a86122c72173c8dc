/*
 * Shows a DVD remote screen with fourteen playback and volume buttons and a learning button.
 * onCreate inflates the dvd layout, binds the views, reads the "index" and "section_rfid" extras
 * and logs the RFID. It then looks up the device in ActivityMain.devices. The screen finishes when
 * no device results, which covers both a negative index and a null list entry. The long-click,
 * short-click and dialog listeners are each built with this activity, so they reach its device,
 * learningMode, modeText and learningDialog directly.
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

public class ActDVDControl extends Activity {

	private int index = -1;
	WiflyDevice device = null;
	protected Button dvdPowerOnButton;
	protected Button dvdPowerOffButton;
	protected Button dvdPlayButton;
	protected Button dvdPauseButton;
	protected Button dvdStopButton;
	protected Button dvdLeftButton;
	protected Button dvdRightButton;
	protected Button dvdEjectButton;
	protected Button dvdVolUpButton;
	protected Button dvdVolDownButton;
	protected Button dvdMuteButton;
	protected Button dvdRevButton;
	protected Button dvdForwardButton;
	protected Button dvdBackwardButton;
	protected Button learningButton;
	protected TextView modeText;

	/**
	 * Replaced in onCreate by getStringExtra, which is null when the "section_rfid" extra is
	 * missing.
	 */
	String sectionRfid = "";
	/**
	 * Starts at 0, and nothing in this class changes it.
	 */
	int learningMode = 0;

	/**
	 * Declared here but never assigned in this class.
	 */
	Timer timer;

	/**
	 * Must follow setContentView(R.layout.dvd). Otherwise findViewById returns null and the
	 * listener calls throw.
	 */
	private void bindViews() {
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		// Only a long press on the learning button is handled, and it has no short-click listener.
		learningButton.setOnLongClickListener(learningLongClickListener);

		dvdPowerOnButton = (Button) findViewById(R.id.dvdPowerOn);
		dvdPowerOffButton = (Button) findViewById(R.id.dvdPowerOff);
		dvdPauseButton = (Button) findViewById(R.id.dvdPause);
		dvdPlayButton = (Button) findViewById(R.id.dvdPlay);
		dvdStopButton = (Button) findViewById(R.id.dvdStop);
		dvdLeftButton = (Button) findViewById(R.id.dvdLeft);
		dvdRightButton = (Button) findViewById(R.id.dvdRight);
		dvdEjectButton = (Button) findViewById(R.id.dvdEject);
		dvdVolUpButton = (Button) findViewById(R.id.dvdVolUp);
		dvdVolDownButton = (Button) findViewById(R.id.dvdVolDown);
		dvdMuteButton = (Button) findViewById(R.id.dvdMute);
		dvdRevButton = (Button) findViewById(R.id.dvdRev);
		dvdForwardButton = (Button) findViewById(R.id.dvdForward);
		dvdBackwardButton = (Button) findViewById(R.id.dvdBackward);

		// All fourteen buttons share one DvdButtonClick, so the pressed key has to be told apart
		// by the View passed to onClick.
		dvdPowerOnButton.setOnClickListener(buttonClickListener);
		dvdPowerOffButton.setOnClickListener(buttonClickListener);
		dvdPauseButton.setOnClickListener(buttonClickListener);
		dvdPlayButton.setOnClickListener(buttonClickListener);
		dvdStopButton.setOnClickListener(buttonClickListener);
		dvdLeftButton.setOnClickListener(buttonClickListener);
		dvdRightButton.setOnClickListener(buttonClickListener);
		dvdEjectButton.setOnClickListener(buttonClickListener);
		dvdVolUpButton.setOnClickListener(buttonClickListener);
		dvdVolDownButton.setOnClickListener(buttonClickListener);
		dvdMuteButton.setOnClickListener(buttonClickListener);
		dvdRevButton.setOnClickListener(buttonClickListener);
		dvdForwardButton.setOnClickListener(buttonClickListener);
		dvdBackwardButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * Created during field initialization, before onCreate sets the views or the device.
	 */
	private View.OnLongClickListener learningLongClickListener = new LearnModeLongClick(
			this);// 长按进入学习模式
	private View.OnClickListener buttonClickListener = new DvdButtonClick(this);// 短按时生效
	AlertDialog learningDialog;

	/**
	 * Each call makes a new dialog and stores it in learningDialog, replacing the earlier
	 * reference.
	 */
	void showLearningDialog() {
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new StopLearnDialogListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dvd);
		bindViews();

		// 活动初始化时获得摄像机索引
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionRfid = intent.getStringExtra("section_rfid");
		// The RFID is logged under the tag "ActTVControl", so search that tag when tracing this
		// screen.
		Log.v("ActTVControl", "section_rfid=" + sectionRfid);
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		}
		// Checking device rather than index also closes the screen when the list holds null at a
		// valid index.
		if (device == null) {
			finish();
		}
	}
}
