/*
 * Tests ActivitySettingAdvanced for a stored camera against a DeviceStandIn. Setup stores one
 * camera, starts ActivityMain and waits for it to connect. open() reaches the screen the way a
 * user does, through the camera's ActivitySetting screen and the advanced button's started intent.
 * It then waits for the Wi-Fi button, which comes on once the last reply arrives. reopen closes
 * the screen through its controller and opens a new instance, so any value that survives was read
 * again rather than kept in old views. Two tests build the screen without an intent and feed
 * onData directly to check parsing alone.
 */
package com.velvalia.wifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;

/** The advanced settings of a connected camera, asked of and set on the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingAdvancedTest {
	DeviceStandIn devices;
	ActivityMain main;
	/**
	 * The controller is kept so reopen can destroy the screen, which the activity alone cannot do.
	 */
	ActivityController<ActivitySettingAdvanced> screen;
	ActivitySettingAdvanced advanced;

	@Before
	public void connect() throws Exception {
		devices = new DeviceStandIn(ConnectTest.CAMERA + ":123456", ConnectTest.HUB + ":hub42");
		System.setProperty("wifly.device.port", "" + devices.start(0));
		ConnectTest.store("Front door", ConnectTest.CAMERA, "123456", "c");
		startMain();
	}

	@After
	public void stop() throws Exception {
		main.onMainFinish();
		devices.stop();
	}

	void startMain() throws InterruptedException {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		ConnectTest.waitFor(() -> ActivityMain.devices.get(0).connectState == 107);
	}

	/** the camera's edit screen, then its advanced button; waits for the last reply (Wi-Fi) */
	void open() throws InterruptedException {
		// P2PDev_index 0 picks the one stored camera.
		Intent edit = new Intent().putExtra("P2PDev_index", 0);
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, edit).setup().get();
		setting.findViewById(R.id.btn_advance).performClick();
		// The next started activity is the intent the advanced button fired, so the screen gets
		// that button's extras.
		screen = Robolectric.buildActivity(ActivitySettingAdvanced.class, shadowOf(setting).getNextStartedActivity()).setup();
		advanced = screen.get();
		ConnectTest.waitFor(() -> advanced.wifiButton.isEnabled());
	}

	/** back, which the system follows by destroying the screen, and open again */
	void reopen() throws InterruptedException {
		advanced.findViewById(R.id.btn_back).performClick();
		// Closing runs pause, stop and destroy, as the system does after back.
		screen.close();
		open();
	}

	/** a touch, then an item, as a user picks one */
	static void pick(Spinner spinner, int item) {
		// The touch comes before setSelection, as in a real pick; idling then runs the selection
		// listener posted on the main looper.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		spinner.setSelection(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	void waitForToast(int text) throws InterruptedException {
		ConnectTest.waitFor(() -> advanced.getString(text).equals(ShadowToast.getTextOfLatestToast()));
		// Resetting keeps a later wait from matching this toast again.
		ShadowToast.reset();
	}

	AlertDialog changePassword(String old, String password, String confirm) {
		advanced.findViewById(R.id.btnModifyPasswd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtOldPassword)).setText(old);
		((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(password);
		((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText(confirm);
		// btnOK is a view in the dialog's layout, not an AlertDialog button; the dialog is
		// returned so callers can check it stayed open.
		dialog.findViewById(R.id.btnOK).performClick();
		return dialog;
	}

	@Test
	public void deviceInfoShowsModelVersionVendorAndCard() throws Exception {
		open();
		assertEquals("WF-Cam 200", text(advanced.deviceModelText));
		assertEquals("1020304", text(advanced.deviceVersionText));
		assertEquals("Velvalia", text(advanced.vendorNameText));
		assertEquals("7580 MB", text(advanced.storageTotalText));
		assertEquals("6215 MB", text(advanced.storageFreeText));
	}

	@Test
	public void videoQualityAndEnvironmentAreTheDevicesAndStaySet() throws Exception {
		open();
		// These starting positions come from the device's reply, not from defaults.
		assertEquals(1, advanced.videoQualitySpinner.getSelectedItemPosition());
		assertEquals(1, advanced.environmentSpinner.getSelectedItemPosition());
		pick(advanced.videoQualitySpinner, 2);
		pick(advanced.environmentSpinner, 3);
		reopen();
		assertEquals(2, advanced.videoQualitySpinner.getSelectedItemPosition());
		assertEquals(3, advanced.environmentSpinner.getSelectedItemPosition());
	}

	@Test
	public void defenceIsTheDevicesAndStaysSet() throws Exception {
		open();
		assertTrue(advanced.defenseSpinner.isEnabled());
		assertEquals(0, advanced.defenseSpinner.getSelectedItemPosition());
		pick(advanced.defenseSpinner, 1);
		reopen();
		assertEquals(1, advanced.defenseSpinner.getSelectedItemPosition());
	}

	@Test
	public void eventPushIsTheDevicesAndStaysSet() throws Exception {
		open();
		assertTrue(advanced.pushEventSpinner.isEnabled());
		assertEquals(1, advanced.pushEventSpinner.getSelectedItemPosition());
		pick(advanced.pushEventSpinner, 0);
		reopen();
		assertEquals(0, advanced.pushEventSpinner.getSelectedItemPosition());
		// Environment still at 1 shows that setting push did not send another environment.
		assertEquals(1, advanced.environmentSpinner.getSelectedItemPosition());
	}

	@Test
	public void wifiListsNetworksAndConnectsToTheOnePicked() throws Exception {
		open();
		assertEquals("HomeNet", text(advanced.wifiSsidText));
		assertEquals(advanced.getString(R.string.tips_wifi_connected), text(advanced.wifiStatusText));
		advanced.wifiButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.spinWiFiSSID)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WPA AES", text(dialog.findViewById(R.id.txtWiFiSecurity)));
		assertEquals("55 %", text(dialog.findViewById(R.id.txtWiFiSignal)));
		EditText password = dialog.findViewById(R.id.edtWiFiPassword);
		// Each click of the checkbox swaps the field between shown and hidden text.
		dialog.findViewById(R.id.chbShowHiddenPassword).performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		dialog.findViewById(R.id.chbShowHiddenPassword).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		password.setText("office42");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Office", text(advanced.wifiSsidText));
		// Right after OK the screen shows connecting, then connected once the device reports.
		assertEquals(advanced.getString(R.string.tips_wifi_connecting), text(advanced.wifiStatusText));
		ConnectTest.waitFor(() -> text(advanced.wifiStatusText).equals(advanced.getString(R.string.tips_wifi_connected)));
		assertEquals("Office", text(advanced.wifiSsidText));
	}

	@Test
	public void changedPasswordIsStoredAndTakesTheNextLogin() throws Exception {
		open();
		changePassword("123456", "pw7788", "pw7788");
		waitForToast(R.string.tips_modify_security_code_ok);
		main.onMainFinish();
		// A new ActivityMain loads the stored device again, so the changed password must have been
		// saved.
		startMain();
		assertEquals("pw7788", ActivityMain.devices.get(0).viewPassword);
	}

	@Test
	public void formatWaitsForTheDeviceAndShowsItsResult() throws Exception {
		open();
		advanced.findViewById(R.id.btnFormatSDCard).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, a separate wait dialog stays up until the device's result, then closes
		// with the success toast.
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(confirm, wait);
		waitForToast(R.string.tips_format_succ);
		assertFalse(wait.isShowing());
	}

	@Test
	public void backClosesAndStopsListening() throws Exception {
		open();
		ActivitySettingAdvanced closed = advanced;
		closed.deviceModelText.setText("");
		reopen();
		// The old instance keeps the emptied text while the new one is filled, so the closed
		// screen stops handling replies.
		assertTrue(closed.isFinishing());
		assertEquals("WF-Cam 200", text(advanced.deviceModelText));
		assertEquals("", text(closed.deviceModelText));
	}

	@Test
	public void qualityIsClampedAndANegativeCardSizeHidesFormat() {
		advanced = Robolectric.buildActivity(ActivitySettingAdvanced.class).setup().get();
		// Resolution goes in byte 2 and level in byte 4; for example {3, 9, 1, 0} sends resolution
		// 3 and level 9, and expects the spinners at items 1 and 0.
		int[][] cases = { { 1, 2, 0, 2 }, { 3, 9, 1, 0 }, { 5, 3, 2, 3 } };  // resolution, level: items
		for (int[] c : cases) {
			advanced.onData(26, null, new byte[] { 0, 0, (byte) c[0], 0, (byte) c[1], 0, 0, 0 });
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], advanced.videoQualitySpinner.getSelectedItemPosition());
			assertEquals(c[3], advanced.environmentSpinner.getSelectedItemPosition());
		}
		byte[] info = new byte[56];
		// Bytes 40 to 43 all 0xFF read as -1 in either byte order; that negative card size shows
		// as "0 MB" and hides the format panel.
		Arrays.fill(info, 40, 44, (byte) -1);
		advanced.onData(6, null, info);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0 MB", text(advanced.storageTotalText));
		assertEquals(View.GONE, advanced.formatPanel.getVisibility());
	}

	@Test
	public void passwordChecksShowTheirTextsAndAWrongOldPasswordIsRefused() throws Exception {
		open();
		// The screen refuses all three before sending: an empty old password, then two mismatches,
		// the last differing only in case.
		String[][] refused = { { "", "pw1", "pw1" }, { "123456", "pw1", "pw2" }, { "123456", "pw1", "PW1" } };
		for (String[] c : refused) {
			assertTrue(changePassword(c[0], c[1], c[2]).isShowing());
			waitForToast(c[1].equals(c[2]) ? R.string.tips_all_field_can_not_empty : R.string.tips_new_passwords_do_not_match);
		}
		String past32 = "pw1".repeat(12);  // a new password past its 32-byte slot
		// An old password the device does not accept is refused with its own toast, and the stored
		// viewPassword stays at 123456.
		changePassword("654321", past32, past32);
		waitForToast(R.string.tips_old_password_is_wrong);
		assertEquals("123456", ActivityMain.devices.get(0).viewPassword);
	}

	@Test
	public void formatResultCodesShowTheirTexts() throws Exception {
		advanced = Robolectric.buildActivity(ActivitySettingAdvanced.class).setup().get();
		int[][] cases = { { -1, R.string.tips_format_no_support },
				{ 1, R.string.tips_format_no_sdcard }, { 2, R.string.tips_format_read_only },
				{ 3, R.string.tips_format_hardware_err }, { 4, R.string.tips_format_fail } };
		for (int[] c : cases) {
			// The thread is stored on the screen so onData can end it; waiting for TIMED_WAITING
			// makes the result arrive while it is waiting, not before.
			FormatWaitThread waiting = new FormatWaitThread(advanced, null, null);
			advanced.formatWaitThread = waiting;
			waiting.start();
			ConnectTest.waitFor(() -> waiting.getState() == Thread.State.TIMED_WAITING);
			// Byte 1 carries the result code, such as -1 for the no-support text.
			advanced.onData(40, null, new byte[] { 0, (byte) c[0], 0, 0, 0, 0, 0, 0 });
			waitForToast(c[1]);
		}
	}
}
