/*
 * Screen for entering a four-digit PIN in one of three modes chosen in onCreate: verify before
 * login when the launching intent asks for it, change an existing code, or set one when none is
 * stored. Input arrives through a hidden EditText and four visible boxes. Their listeners live in
 * separate classes that read and write this activity's fields. The stored code is a lock flag
 * digit followed by the PIN, kept both in the TabPara table and in ActivityMain.passcode.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalia.btsl.R;

public class ActivityPasscodeLock extends Activity {
	CheckBox lockCheckBox;
	EditText[] pinEditTexts = new EditText[4];
	EditText hiddenInput;

	Button backButton;
	TextView tipsText;

	/**
	 * Number of PIN digits entered so far. clearPin resets it to 0.
	 */
	int pinCount = 0;

	boolean skipNextTextChange = false;

	// The first entry of a new PIN, which the second entry must match
	String firstPinEntry = "";

	// ---------------------------------PassCodeLock Mode
	int passcodeMode = 3;// 1 verify, 2 setPassCode, 3 off PassCode

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// keep the screen on.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// set soft input mode
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		setContentView(R.layout.passcodelock);

		initViews();

		setListeners();

		// Any non-zero extra selects verify mode, which hides both the lock switch and the back
		// button.
		int intent_doVerify = getIntent().getIntExtra("DO_MODE_VERIFY_toLogin", 0);

		if (intent_doVerify != 0) {
			passcodeMode = 1;

			tipsText.setText(getText(R.string.pin_lock_verify));
			lockCheckBox.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);

			setTitle(R.string.pin_lock_verify_title);

		} else {

			if (ActivityMain.passcode.length() != 0) {
				passcodeMode = 2;

				tipsText.setText(getText(R.string.pin_lock_verify));
				lockCheckBox.setVisibility(View.GONE);

				System.out.println(" onCreate, m_tabPara_pin_code=<hidden>");

				// The first character of the stored value is the lock flag written by savePinCode,
				// so '1' means the lock is on.
				if (ActivityMain.passcode.charAt(0) == '1') {
					lockCheckBox.setChecked(true);
				} else {
					lockCheckBox.setChecked(false);
				}

			} else {
				passcodeMode = 3;

				lockCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Back hides the keyboard and closes the screen. Every key, Back or not, is reported as
	 * handled, so none reaches the default handling.
	 */
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			hideAndFinish();
		}
		return true;
	}

	private void setListeners() {
		// click the BACK button
		backButton.setOnClickListener(backListener);

		lockCheckBox.setOnCheckedChangeListener(new PasscodeSwitchListener(this));

		hiddenInput.addTextChangedListener(new PasscodeTextWatcher(this));

		hiddenInput.setOnKeyListener(new PasscodeKeyListener(this));

		for (int i = 0; i < pinEditTexts.length; i++) {
			pinEditTexts[i].setOnTouchListener(new PasscodeTouchListener(this));
		}

	}

	private void initViews() {
		lockCheckBox = (CheckBox) findViewById(R.id.passlock_chk);
		tipsText = (TextView) findViewById(R.id.passlock_tips);

		pinEditTexts[0] = (EditText) findViewById(R.id.passlock_editText1);
		pinEditTexts[1] = (EditText) findViewById(R.id.passlock_editText2);
		pinEditTexts[2] = (EditText) findViewById(R.id.passlock_editText3);
		pinEditTexts[3] = (EditText) findViewById(R.id.passlock_editText4);

		hiddenInput = (EditText) findViewById(R.id.passlock_editTextHide);

		backButton = (Button) findViewById(R.id.passlock_back);
	}

	// ------------------Button Click Listeners ----------------------------
	/**
	 * 点击返回按钮事件
	 */
	private View.OnClickListener backListener = new PasscodeBackClickListener(this);

	// ------------------------------------------------>------- Hand Message
	Handler handler = new PasscodeHandler(this);

	// ---------- save the PIN_CODE .
	public static boolean savePinCode(Context context, boolean lockOn, String pinCode) {

		// Returns false for a null pinCode without writing anything. Otherwise the flag and PIN
		// are joined, so lockOn true with "1234" gives "11234". That value is encoded before being
		// stored in the pin_code column of the current TabPara row.
		boolean isSuccess = false;

		if (pinCode != null) {
			String valuePinCode = String.format("%d%s", (lockOn ? 1 : 0), pinCode);
			ContentValues values = new ContentValues();
			values.put("pin_code", CameraDatabase.encodeReversedBase64(valuePinCode));

			try {
				CameraDatabase.updateRow(context, "TabPara",
						values, (int) ActivityMain.m_tabPara_id);

				// The in-memory copy keeps the unencoded value and changes only after updateRow
				// returns without throwing, so a failed write leaves it as it was.
				ActivityMain.passcode = valuePinCode;

				isSuccess = true;

			} catch (Exception e) {
				isSuccess = false;
				e.printStackTrace();
			}

		}

		return isSuccess;
	}

	final void hideAndFinish() {

		if (hiddenInput != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0); // 强制隐藏键盘
		}

		// Replaces the always-visible soft input mode set in onCreate before the activity
		// finishes.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		finish();
	}

	/**
	 * 清空密码信息
	 */
	final void clearPin() {
		pinCount = 0;
		// 密码输入框归零
		for (int i = 0; i < 4; i++) {
			pinEditTexts[i].setText("");
		}
		// 真实输入框 也要清空
		hiddenInput.setText("");
	}

}
