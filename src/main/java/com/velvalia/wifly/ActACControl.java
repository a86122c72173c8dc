/*
 * Shows an air-conditioner remote screen for one device. onCreate inflates the ac layout, binds
 * the views and then reads the "index" and "section_rfid" extras. A non-negative index selects a
 * WiflyDevice from ActivityMain.devices, and a negative one closes the screen. Twenty function
 * buttons share one short-click listener, and the learning button gets only a long-click listener.
 * Both listeners and the dialog's OK listener are built with this activity, so they can reach its
 * package-visible device, learningMode and views.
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

public class ActACControl extends Activity {

	/**
	 * Holds -1 until onCreate copies the "index" extra into it, and a negative value means no
	 * device was chosen.
	 */
	private int index = -1;
	/**
	 * Package-private, so the listener classes built with this activity can read it. It stays null
	 * when onCreate finishes for a negative index.
	 */
	WiflyDevice device = null;
	protected Button acOnButton;
	protected Button acOffButton;
	protected Button acFunc1Button;
	protected Button acFunc2Button;
	protected Button acFunc3Button;
	protected Button acFunc4Button;
	protected Button acAutoOnButton;
	protected Button acAutoOffButton;
	protected Button acSpeed1Button;
	protected Button acSpeed2Button;
	protected Button acSpeed3Button;
	protected Button acSpeed4Button;
	protected Button ac21Button;
	protected Button ac22Button;
	protected Button ac23Button;
	protected Button ac24Button;
	protected Button ac25Button;
	protected Button ac26Button;
	protected Button ac27Button;
	protected Button ac28Button;
	protected Button learningButton;
	protected TextView modeText;
	/**
	 * Overwritten in onCreate by getStringExtra, which yields null rather than this "" default
	 * when the extra is absent.
	 */
	String sectionRfid = "";
	/**
	 * Starts at 0, and nothing in this class changes it.
	 */
	int learningMode = 0;

	Timer timer;

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 * If it ran earlier, each lookup would return null and the first setOn...Listener call would
	 * throw.
	 */
	private void bindViews() {
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		// The learning button has no short-click listener, so only a long press on it reaches the
		// listener.
		learningButton.setOnLongClickListener(learningLongClickListener);

		acOnButton = (Button) findViewById(R.id.acOn);
		acOffButton = (Button) findViewById(R.id.acOff);
		acFunc1Button = (Button) findViewById(R.id.acFunc1);
		acFunc2Button = (Button) findViewById(R.id.acFunc2);
		acFunc3Button = (Button) findViewById(R.id.acFunc3);
		acFunc4Button = (Button) findViewById(R.id.acFunc4);
		acAutoOnButton = (Button) findViewById(R.id.acAutoOn);
		acAutoOffButton = (Button) findViewById(R.id.acAutoOff);
		acSpeed1Button = (Button) findViewById(R.id.acSpeed1);
		acSpeed2Button = (Button) findViewById(R.id.acSpeed2);
		acSpeed3Button = (Button) findViewById(R.id.acSpeed3);
		acSpeed4Button = (Button) findViewById(R.id.acSpeed4);
		ac21Button = (Button) findViewById(R.id.ac21);
		ac22Button = (Button) findViewById(R.id.ac22);
		ac23Button = (Button) findViewById(R.id.ac23);
		ac24Button = (Button) findViewById(R.id.ac24);
		ac25Button = (Button) findViewById(R.id.ac25);
		ac26Button = (Button) findViewById(R.id.ac26);
		ac27Button = (Button) findViewById(R.id.ac27);
		ac28Button = (Button) findViewById(R.id.ac28);
		// A single listener instance serves all twenty buttons, so it can only tell them apart by
		// the View handed to onClick.
		acOnButton.setOnClickListener(buttonClickListener);
		acOffButton.setOnClickListener(buttonClickListener);
		acFunc1Button.setOnClickListener(buttonClickListener);
		acFunc2Button.setOnClickListener(buttonClickListener);
		acFunc3Button.setOnClickListener(buttonClickListener);
		acFunc4Button.setOnClickListener(buttonClickListener);
		acAutoOnButton.setOnClickListener(buttonClickListener);
		acAutoOffButton.setOnClickListener(buttonClickListener);
		acSpeed1Button.setOnClickListener(buttonClickListener);
		acSpeed2Button.setOnClickListener(buttonClickListener);
		acSpeed3Button.setOnClickListener(buttonClickListener);
		acSpeed4Button.setOnClickListener(buttonClickListener);
		ac21Button.setOnClickListener(buttonClickListener);
		ac22Button.setOnClickListener(buttonClickListener);
		ac23Button.setOnClickListener(buttonClickListener);
		ac24Button.setOnClickListener(buttonClickListener);
		ac25Button.setOnClickListener(buttonClickListener);
		ac26Button.setOnClickListener(buttonClickListener);
		ac27Button.setOnClickListener(buttonClickListener);
		ac28Button.setOnClickListener(buttonClickListener);
	}

	/**
	 * Field initializers run before onCreate, so this listener is created holding an activity
	 * whose views and device are not yet set.
	 */
	private View.OnLongClickListener learningLongClickListener = new LearningModeLongClickListener(
			this);// 长按时生效
	private View.OnClickListener buttonClickListener = new AcControlClickListener(
			this);// 短按时生效
	AlertDialog learningDialog;

	/**
	 * Each call builds a fresh dialog and overwrites learningDialog, so only the latest dialog
	 * stays reachable through the field.
	 */
	void showLearningDialog() {
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new ControlConfirmListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac);
		bindViews();

		// 活动初始化时获得摄像机索引
		Intent intent = getIntent();
		// The -1 default sends a launch without an "index" extra to the finish branch.
		index = intent.getIntExtra("index", -1);
		sectionRfid = intent.getStringExtra("section_rfid");
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		} else {
			// finish() does not end onCreate. The method simply returns, with the views already
			// bound and device left null.
			finish();
		}
	}
}
