/*
 * Settings screen for a WiflyDevice chosen by the "index" extra: a password change, plus a toggle,
 * a save button and an rp10n button whose work is done by listener classes built with this
 * activity. changePassword checks the new password against its confirmation, then its length, then
 * the old password. Only then does it send command 0x9111 and store the new password, encoded, in
 * the TabCameras row. onCreate closes the screen when no index is given.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velvalia.btsl.R;

import org.apache.http.util.ByteArrayBuffer;

public class ActSmartHomeSetting extends Activity {
	protected Button saveButton;
	protected Button rp10nButton;
	protected ToggleButton beeToggle;
	protected EditText oldPwdEdit;
	protected EditText newPwdEdit;
	protected EditText confirmPwdEdit;

	private int deviceIndex = -1;
	WiflyDevice device = null;
	String sectionRfid = "";

	/**
	 * The listener fields are set by field initializers, which run when the activity is
	 * constructed, before onCreate calls this method, so none of them is null here.
	 */
	private void bindViews() {
		saveButton = (Button) findViewById(R.id.BtnSave);
		rp10nButton = (Button) findViewById(R.id.btn_rp10n);
		oldPwdEdit = (EditText) findViewById(R.id.oldPwd);
		newPwdEdit = (EditText) findViewById(R.id.newPwd1);
		confirmPwdEdit = (EditText) findViewById(R.id.newPwd2);
		beeToggle = (ToggleButton) findViewById(R.id.toggleButton_bee);

		rp10nButton.setOnClickListener(rp10nClickListener);
		beeToggle.setOnCheckedChangeListener(beeCheckListener);
		saveButton.setOnClickListener(saveClickListener);
	}

	final void changePassword() {
		// The capacity of 18 is only a starting size; ByteArrayBuffer grows as bytes are appended.
		ByteArrayBuffer baBuf = new ByteArrayBuffer(18);
		byte[] zero = new byte[1];
		// <OldPwd>&&<NewPwd>

		if (newPwdEdit.getText().toString()
				.equals(confirmPwdEdit.getText().toString())) {
			// The new and confirm fields match exactly. Length must be 4 to 8 characters.
			if (newPwdEdit.getText().toString().length() < 4) {
				// Example: "abc" in both fields stops here with the too-short toast; "abcdefghi"
				// passes this and stops at the next check.
				Toast.makeText(this, getString(R.string.txt_new_pwd_tooshort),
						Toast.LENGTH_LONG).show();
				return;
			}
			if (newPwdEdit.getText().toString().length() > 8) {
				Toast.makeText(this, getString(R.string.txt_new_pwd_toolong),
						Toast.LENGTH_LONG).show();
				return;
			}

			// The entered old password is checked against device.viewPassword, ignoring case.
			if (device.viewPassword.equalsIgnoreCase(oldPwdEdit.getText()
					.toString())) {
				int totalLength = 0;

				// Lengths come from String.length(), a character count, and are used as the byte
				// count for append.
				baBuf.append(oldPwdEdit.getText().toString().getBytes(), 0,
						oldPwdEdit.getText().toString().length());
				totalLength += oldPwdEdit.getText().toString().length();

				baBuf.append("&&".getBytes(), 0, "&&".length());
				totalLength += "&&".length();

				baBuf.append(confirmPwdEdit.getText().toString().getBytes(), 0,
						confirmPwdEdit.getText().toString().length());
				totalLength += oldPwdEdit.getText().toString().length();

				// The zero run is 18 minus the new password's length, e.g. 14 zeros for a
				// 4-character password, appended after old password, "&&" and new password; 18 is
				// the length handed to sendRawIOCtrl.
				for (int k = confirmPwdEdit.getText().length(); k < 18; ++k)
					baBuf.append(zero, 0, zero.length);

				device.sendRawIOCtrl(0x9111, baBuf.toByteArray(), 18);
				// the login key and what the old password is checked against from now on
				device.viewPassword = confirmPwdEdit.getText().toString();
				// The new password is stored through CameraDatabase.encodeReversedBase64 under the
				// column view_pwd.
				ContentValues values = new ContentValues();
				values.put("view_pwd", CameraDatabase
						.encodeReversedBase64(confirmPwdEdit.getText()
								.toString()));
				try {
					// The database row id is taken from device.rowId.
					int dbIndex = (int) device.rowId;
					CameraDatabase.updateRow(this, "TabCameras", values,
							dbIndex);
					Toast.makeText(this,
							getString(R.string.txt_change_pwd_success),
							Toast.LENGTH_LONG).show();
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
					confirmPwdEdit.setText("");
					return;
				} catch (Exception e) {
					// If the update throws, only the stack trace is printed. The command is
					// already sent and viewPassword already changed, but no success toast shows
					// and the fields keep their text.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, getString(R.string.txt_org_pwd_incorrect),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.txt_new_pwd_con_fai),
					Toast.LENGTH_LONG).show();
		}

	}

	final void showScannerMissingDialog() {
		// Not cancelable, so the user leaves only through the one neutral button, handled by
		// InstallClickListener.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("WARNING:")
				.setMessage(
						"You don't have Barcode Scanner installed. Please install it.")
				.setCancelable(false)
				.setNeutralButton("Install it now",
						new InstallClickListener(this)).create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.v("onActivityResult", "" + intent.getStringExtra("SCAN_RESULT"));
	}

	private CompoundButton.OnCheckedChangeListener beeCheckListener = new SettingSwitchListener(
			this);

	private View.OnClickListener saveClickListener = new SettingActionClickListener(
			this);

	private View.OnClickListener rp10nClickListener = new SettingSendClickListener(
			this);

	private View.OnClickListener qrScanClickListener = new QrScanClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smarthome_setting);
		bindViews();
		Intent intent = getIntent();
		deviceIndex = intent.getIntExtra("index", -1);
		sectionRfid = intent.getStringExtra("section_rfid");

		// A missing or negative index leaves device null and closes the screen.
		if (deviceIndex >= 0) {
			device = ActivityMain.devices.get(deviceIndex);
		} else
			finish();
	}

}
