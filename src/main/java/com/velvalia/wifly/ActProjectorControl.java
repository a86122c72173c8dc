/*
 * Shows a projector remote screen with twelve buttons for power, inputs, blanking, auto, volume,
 * network and source, plus a learning button. onCreate inflates the projector layout, binds the
 * views and reads the "index" and "section_rfid" extras. It then takes the device from
 * ActivityMain.devices, and the screen finishes when the device is still null. The short-click,
 * long-click and dialog-confirm listeners each receive this activity, so they share its device,
 * learningMode, modeText and learningDialog.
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

public class ActProjectorControl extends Activity {

	/**
	 * -1 until onCreate copies the "index" extra, and a negative value leaves device unset.
	 */
	private int index = -1;
	WiflyDevice device = null;
	protected Button proPowerOnButton;
	protected Button proPowerOffButton;
	protected Button proComp1Button;
	protected Button proComp2Button;
	protected Button proVideoButton;
	protected Button proSVideoButton;
	protected Button proBlankButton;
	protected Button proAutoButton;
	protected Button proVolUpButton;
	protected Button proVolDownButton;
	protected Button proNetworkButton;
	protected Button proSourceButton;
	protected Button learningButton;
	protected TextView modeText;

	/**
	 * Overwritten in onCreate by getStringExtra, which returns null if the extra is missing.
	 */
	String sectionRfid = "";
	/**
	 * Starts at 0, and nothing in this class changes it.
	 */
	int learningMode = 0;

	Timer timer;

	/**
	 * Depends on setContentView having inflated R.layout.projector first, otherwise the lookups
	 * return null and the listener calls throw.
	 */
	private void bindViews() {
		learningButton = (Button) findViewById(R.id.learning);
		modeText = (TextView) findViewById(R.id.mode);
		// The learning button only responds to a long press, since it has no click listener.
		learningButton.setOnLongClickListener(learningLongClickListener);

		proPowerOnButton = (Button) findViewById(R.id.proPowerOn);
		proPowerOffButton = (Button) findViewById(R.id.proPowerOff);
		proComp1Button = (Button) findViewById(R.id.proComp1);
		proComp2Button = (Button) findViewById(R.id.proComp2);
		proVideoButton = (Button) findViewById(R.id.proVideo);
		proSVideoButton = (Button) findViewById(R.id.proSVideo);
		proBlankButton = (Button) findViewById(R.id.proBlank);
		proAutoButton = (Button) findViewById(R.id.proAuto);
		proVolUpButton = (Button) findViewById(R.id.proVolUp);
		proVolDownButton = (Button) findViewById(R.id.proVolDown);
		proNetworkButton = (Button) findViewById(R.id.proNetwork);
		proSourceButton = (Button) findViewById(R.id.proSource);
		// All twelve buttons share one ProjectorButtonListener, which must tell them apart by the
		// View it receives.
		proPowerOnButton.setOnClickListener(buttonClickListener);
		proPowerOffButton.setOnClickListener(buttonClickListener);
		proComp1Button.setOnClickListener(buttonClickListener);
		proComp2Button.setOnClickListener(buttonClickListener);
		proVideoButton.setOnClickListener(buttonClickListener);
		proSVideoButton.setOnClickListener(buttonClickListener);
		proBlankButton.setOnClickListener(buttonClickListener);
		proAutoButton.setOnClickListener(buttonClickListener);
		proVolUpButton.setOnClickListener(buttonClickListener);
		proVolDownButton.setOnClickListener(buttonClickListener);
		proNetworkButton.setOnClickListener(buttonClickListener);
		proSourceButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * Built during field initialization, before onCreate has bound any views or found the device.
	 */
	private View.OnLongClickListener learningLongClickListener = new ProjectorLearnLongClick(
			this);// 长按时生效
	private View.OnClickListener buttonClickListener = new ProjectorButtonListener(
			this);// 短按时生效

	AlertDialog learningDialog;

	/**
	 * A new dialog is built on each call and stored in learningDialog, replacing any earlier one
	 * in the field.
	 */
	void showLearningDialog() {
		learningDialog = new AlertDialog.Builder(this).create();
		learningDialog.setTitle(getString(R.string.txt_learning_mode));
		learningDialog.setMessage(getString(R.string.txt_learning_btn_desc));
		learningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new ProjectorCancelListener(this));
		learningDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projector);
		bindViews();

		// 活动时获得摄像机索引
		Intent intent = getIntent();
		index = intent.getIntExtra("index", -1);
		sectionRfid = intent.getStringExtra("section_rfid");
		// A negative index skips the lookup, and the null check below then closes the screen.
		if (index >= 0) {
			device = (WiflyDevice) ActivityMain.devices.get(index);
		}
		// Testing device rather than index also closes the screen when the list holds null at that
		// position.
		if (device == null) {
			finish();
		}
	}
}
