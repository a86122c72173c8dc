/*
 * Form for adding or editing one device entry: name, device ID, view password and a camera or
 * smart-home type. A launch intent with extras means edit mode, which fills the form from
 * ActivityMain.devices at P2PDev_index. Without extras, a new WiflyDevice is created and given a
 * numbered default name. Button actions for save, LAN search, QR scan and the advanced screen live
 * in listener classes that read this activity's fields, and a scan result comes back through
 * onActivityResult.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvalia.btsl.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySetting extends Activity {

	private Button cancelButton;
	private Button saveButton;
	private Button qrcodeButton;
	private Button searchButton;
	private Button advanceButton;

	EditText devIdInput;
	EditText camNameInput;
	EditText viewPwdInput;
	
	Spinner devTypeSpinner;

	/**
	 * True when the form was opened with extras to edit an existing entry.
	 */
	boolean editMode = false;

	WiflyDevice camera = null;

	/**
	 * Position of the edited device in ActivityMain.devices, or -1 when adding.
	 */
	int cameraIndex = -1;
	List cameraList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		bindViews();

		initForm();

		setClickListeners();

		// The device ID field gets focus only if the layout leaves it enabled.
		if (devIdInput.isEnabled()) {
			devIdInput.requestFocus();
		}
	}

	private void bindViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		saveButton = (Button) findViewById(R.id.btn_save);
		qrcodeButton = (Button) findViewById(R.id.btn_qrcode);
		searchButton = (Button) findViewById(R.id.btn_search);
		advanceButton = (Button) findViewById(R.id.btn_advance);

		camNameInput = (EditText) findViewById(R.id.cam_name);
		devIdInput = (EditText) findViewById(R.id.dev_id1);
		viewPwdInput = (EditText) findViewById(R.id.view_pwd);
		
		devTypeSpinner = (Spinner)findViewById(R.id.dev_type);
	}

	private void initForm() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		ArrayAdapter<String> adapter_dev_type = new ArrayAdapter<String>(ActivitySetting.this, 
				android.R.layout.simple_spinner_item, new String[]{ActivitySetting.this.getString(R.string.str_cam), ActivitySetting.this.getString(R.string.str_smarthome)});
		adapter_dev_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		devTypeSpinner.setAdapter(adapter_dev_type);
		devTypeSpinner.setOnItemSelectedListener(new DevTypeSelectedListener(this));

		if (null != bundle) {

			try {
				editMode = true;

				advanceButton.setVisibility(View.VISIBLE);
				cameraIndex = intent.getIntExtra("P2PDev_index", -1);

				if (cameraIndex >= 0) {
					
					camera = ActivityMain.devices.get(cameraIndex);
					
					camNameInput.setText(camera.name);
					devIdInput.setText(camera.savedUid);
					viewPwdInput.setText(camera.viewPassword);

					// The advanced screen is offered only for a device whose handle is zero or
					// more.
					if (camera.nPPPPHandle >= 0) {
						advanceButton.setEnabled(true);
					} else {
						advanceButton.setEnabled(false);
					}

				} else {
					advanceButton.setEnabled(false);
				}
				
				// Spinner position 0 is the camera entry and 1 the smart-home entry. A deviceType
				// of "c", in any case, selects 0; anything else selects 1.
				int nSelect = 0;
				if (!camera.deviceType.equalsIgnoreCase("c")) {
					nSelect = 1;
				}
				System.out.println("refCam.dev_type=["+camera.deviceType + "] " + nSelect);
				devTypeSpinner.setSelection(nSelect);
			} catch (Exception e) {
				// Any exception while filling the edit form is shown to the user as a message, and
				// the screen stays open.
				DialogUtil.showMessage(this, "Exception:"+e.getMessage());
			}

		} else {

			advanceButton.setVisibility(View.GONE);

			// --Setting
			camera = new WiflyDevice();
			devTypeSpinner.setSelection(0);

			int cameraCount = 0;

			try {
				CameraDatabase ddb = new CameraDatabase(this);
				cameraCount = ddb.getCameraCount();
				ddb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The default name numbers the new entry one past the stored count. Three stored
			// devices give the preset name plus " 4", and an empty database or a failed count
			// gives " 1".
			cameraCount = (cameraCount > 0) ? (cameraCount + 1) : 1;
			String name = ActivitySetting.this.getText(R.string.cam_name_preset) + " " + (cameraCount);

			camNameInput.setText(name);
		}
	}

	/**
	 * The dialog is not cancelable, so it closes only through its single install button.
	 */
	final void showInstallDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("WARNING:")
				.setMessage("You don't have Barcode Scanner installed. Please install it.")
				.setCancelable(false)
				.setNeutralButton("Install it now", new InstallClickListener(this))
				.create();
		dialog.show();
	}

	protected void setClickListeners() {

		qrcodeButton.setOnClickListener(qrListener);
		saveButton.setOnClickListener(saveListener);
		cancelButton.setOnClickListener(cancelListener);
		advanceButton.setOnClickListener(advanceListener);
		searchButton.setOnClickListener(searchListener);
	}

	// --------------Add New Cam --Button Click Listeners ----------->
	private View.OnClickListener saveListener = new SaveCameraClickListener(this);

	private View.OnClickListener searchListener = new LanSearchClickListener(this);
	/**
	 * 点击取消按钮事件
	 */
	private View.OnClickListener cancelListener = new CancelSettingClickListener(this);

	/**
	 * Open the Advanced Setting Activity
	 */
	private View.OnClickListener advanceListener = new OpenAdvancedClickListener(this);

	@Override
	protected void onDestroy() {
		System.out.println(" ActivitySetting, onDestroy()");

		super.onDestroy();

	}

	private View.OnClickListener qrListener = new SettingQrScanClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the QR scan. On RESULT_OK its SCAN_RESULT text replaces the device ID;
		// any other result leaves the field unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");

				devIdInput.setText(contents);
			}
		}
	}

}
