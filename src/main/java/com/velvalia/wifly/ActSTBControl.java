/*
 * Shows a set-top-box remote screen on the shared tv layout. bindViews sets the function label to
 * the func_stb string, binds 26 key buttons to one short-click listener and gives the learning
 * button a long-click listener. onCreate then reads the "index" and "section_rfid" extras, logs
 * the RFID and takes the device from ActivityMain.devices. The screen finishes when that leaves
 * device null. The listeners and the dialog-confirm listener are all built with this activity and
 * reach its package-visible device, learningMode, modeText and learningDialog.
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

public class ActSTBControl extends Activity {
	protected Button learningButton;
	protected TextView modeText;
	/**
	 * Filled with the func_stb string in bindViews, which marks the shared tv layout as the
	 * set-top-box screen.
	 */
	protected TextView funcText;

	/**
	 * Declared here but never assigned in this class.
	 */
	Timer timer;

	protected Button tvPowerOnButton;
	protected Button tvPowerOffButton;
	protected Button tvChUpButton;
	protected Button tvChDownButton;
	protected Button tvVolUpButton;
	protected Button tvVolDownButton;
	protected Button tvMuteButton;
	protected Button tv1Button;
	protected Button tv2Button;
	protected Button tv3Button;
	protected Button tv4Button;
	protected Button tv5Button;
	protected Button tv6Button;
	protected Button tv7Button;
	protected Button tv8Button;
	protected Button tv9Button;
	protected Button tv0Button;
	protected Button tvLeftButton;
	protected Button tvUpButton;
	protected Button tvRightButton;
	protected Button tvDownButton;
	protected Button tvEnterButton;
	protected Button tvInputButton;
	protected Button tvMenuButton;
	protected Button tvOptionButton;
	protected Button tvBackButton;

	/**
	 * -1 until onCreate copies the "index" extra, and only a non-negative value leads to a device
	 * lookup.
	 */
	private int index = -1;
	WiflyDevice device = null;
	/**
	 * getStringExtra in onCreate replaces this "" with null when the "section_rfid" extra is
	 * absent.
	 */
	String sectionRfid = "";
	/**
	 * Starts at 0, and nothing in this class changes it.
	 */
	int learningMode = 0;

	/**
	 * Must run after setContentView(R.layout.tv). Every findViewById here would otherwise return
	 * null, and the first listener call would throw.
	 */
	private void bindViews() {
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		learningButton.setOnLongClickListener(learningLongClickListener);
		funcText = (TextView) findViewById(R.id.func);
		// The text is set here, before onCreate reads the intent, so the label shows even on a
		// launch that is about to finish.
		funcText.setText(getString(R.string.func_stb));

		// Although these fields carry tv names, the 26 keys are the set-top-box keys on this
		// screen.
		tvPowerOnButton = (Button) findViewById(R.id.tvPowerOn);
		tvPowerOffButton = (Button) findViewById(R.id.tvPowerOff);
		tvMuteButton = (Button) findViewById(R.id.tvMute);
		tvChUpButton = (Button) findViewById(R.id.tvChUp);
		tvChDownButton = (Button) findViewById(R.id.tvChDown);
		tvVolUpButton = (Button) findViewById(R.id.tvVolUp);
		tvVolDownButton = (Button) findViewById(R.id.tvVolDown);
		tvLeftButton = (Button) findViewById(R.id.tvLeft);
		tvUpButton = (Button) findViewById(R.id.tvUp);
		tvRightButton = (Button) findViewById(R.id.tvRight);
		tvDownButton = (Button) findViewById(R.id.tvDown);
		tvEnterButton = (Button) findViewById(R.id.tvEnter);
		tvInputButton = (Button) findViewById(R.id.tvInput);
		tvMenuButton = (Button) findViewById(R.id.tvMenu);
		tvOptionButton = (Button) findViewById(R.id.tvOption);
		tvBackButton = (Button) findViewById(R.id.tvBack);
		tv1Button = (Button) findViewById(R.id.tv1);
		tv2Button = (Button) findViewById(R.id.tv2);
		tv3Button = (Button) findViewById(R.id.tv3);
		tv4Button = (Button) findViewById(R.id.tv4);
		tv5Button = (Button) findViewById(R.id.tv5);
		tv6Button = (Button) findViewById(R.id.tv6);
		tv7Button = (Button) findViewById(R.id.tv7);
		tv8Button = (Button) findViewById(R.id.tv8);
		tv9Button = (Button) findViewById(R.id.tv9);
		tv0Button = (Button) findViewById(R.id.tv0);

		// Every key gets the same listener object, so adding a key means binding its view here and
		// handling it in that listener.
		tvPowerOnButton.setOnClickListener(buttonClickListener);
		tvPowerOffButton.setOnClickListener(buttonClickListener);
		tvMuteButton.setOnClickListener(buttonClickListener);
		tvChUpButton.setOnClickListener(buttonClickListener);
		tvChDownButton.setOnClickListener(buttonClickListener);
		tvVolUpButton.setOnClickListener(buttonClickListener);
		tvVolDownButton.setOnClickListener(buttonClickListener);
		tvLeftButton.setOnClickListener(buttonClickListener);
		tvUpButton.setOnClickListener(buttonClickListener);
		tvRightButton.setOnClickListener(buttonClickListener);
		tvDownButton.setOnClickListener(buttonClickListener);
		tvEnterButton.setOnClickListener(buttonClickListener);
		tvInputButton.setOnClickListener(buttonClickListener);
		tvMenuButton.setOnClickListener(buttonClickListener);
		tvOptionButton.setOnClickListener(buttonClickListener);
		tvBackButton.setOnClickListener(buttonClickListener);
		tv1Button.setOnClickListener(buttonClickListener);
		tv2Button.setOnClickListener(buttonClickListener);
		tv3Button.setOnClickListener(buttonClickListener);
		tv4Button.setOnClickListener(buttonClickListener);
		tv5Button.setOnClickListener(buttonClickListener);
		tv6Button.setOnClickListener(buttonClickListener);
		tv7Button.setOnClickListener(buttonClickListener);
		tv8Button.setOnClickListener(buttonClickListener);
		tv9Button.setOnClickListener(buttonClickListener);
		tv0Button.setOnClickListener(buttonClickListener);
	}

	// 长按进入学习模式
	private View.OnLongClickListener learningLongClickListener = new STBLearnLongClickListener(
			this);// 长按进入学习模式
	/**
	 * One STBKeyClickListener serves all 26 keys, so it has to tell them apart by the clicked view.
	 * It is created during field initialization, before onCreate, and holds this activity.
	 */
	private View.OnClickListener buttonClickListener = new STBKeyClickListener(
			this);// 短按时生效
	/**
	 * Holds only the most recent dialog made by showLearningDialog.
	 */
	AlertDialog learningDialog;

	/**
	 * A fresh dialog is built on each call, and its OK button is handled by a
	 * StopConfirmClickListener holding this activity.
	 */
	void showLearningDialog() {
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new StopConfirmClickListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv);
		bindViews();

		// 活动时获得摄像机索引
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionRfid = intent.getStringExtra("section_rfid");
		// The RFID is logged under the tag "ActTVControl", so search that tag when tracing this
		// screen.
		Log.v("ActTVControl", "section_rfid=" + sectionRfid);
		// A negative index skips the lookup and leaves device null.
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		}
		// This also covers a null entry at a valid index. finish() does not stop onCreate, which
		// simply returns here.
		if (device == null) {
			finish();
		}
	}
}
