/*
 * Drives the main screen and its setting, lock and menu flows against a DeviceStandIn that serves
 * two cameras and one hub. Before each test, the static device list is cleared and the devices are
 * started on a port published as a system property. The static helpers here (idle, click, type,
 * find, pickMenuItem) are shared with LiveViewTest, and every UI step goes through idle so
 * main-looper work has run before the next assertion. Forms open through startActivityForResult:
 * openedSetting peeks at the request without consuming it, so saveSetting can take it later and
 * hand the setting's result back to main. Stored rows are checked through CameraDatabase, where
 * ids and passwords come back through decodeReversedBase64.
 */
package com.velvalia.wifly;

import static com.velvalia.wifly.ConnectTest.CAMERA;
import static com.velvalia.wifly.ConnectTest.HUB;
import static com.velvalia.wifly.ConnectTest.cell;
import static com.velvalia.wifly.ConnectTest.store;
import static com.velvalia.wifly.ConnectTest.waitFor;
import static com.velvalia.wifly.ConnectTest.waitForStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.ScannerStandIn;

/** The main screen's jobs: add, find, edit and delete devices, menus, PIN lock and notifications. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	DeviceStandIn devices;
	ActivityMain main;

	@Before
	public void startDevices() throws Exception {
		ActivityMain.devices.clear();
		// Three ids answer a LAN search: the cameras CAMERA and VTST-000003-CAMBB, both with
		// password 123456, and HUB with hub42.
		devices = new DeviceStandIn(CAMERA + ":123456,VTST-000003-CAMBB:123456", HUB + ":hub42");
		System.setProperty("wifly.device.port", "" + devices.start(0));
	}

	@After
	public void stopDevices() throws Exception {
		if (main != null) {
			// Tests that finish main themselves set it to null, so onMainFinish runs at most once.
			main.onMainFinish();
		}
		devices.stop();
	}

	static void idle() {
		// Runs only the main-looper tasks that are due now; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void type(EditText field, String text) {
		// The field is cleared and then appended to, so the final text is exactly the given
		// string, and idle lets any posted reaction run.
		field.setText("");
		field.append(text);
		idle();
	}

	static void clickDialog(int which) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}

	static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** the view showing this text, in the given tree */
	static View find(View v, String text) {
		// Only an exact match of the whole text counts.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Depth-first, in child order: the first match found is returned, and null means the
			// tree has no such text.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** picks an item of the quick action menu on screen */
	static void pickMenuItem(String title) {
		// If no item has this title, find returns null and the next line throws.
		View item = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title);
		while (!item.hasOnClickListeners()) {
			// The title's own TextView may have no listener, so the search climbs to the nearest
			// ancestor that has one.
			item = (View) item.getParent();
		}
		click(item);
	}

	void startMain() {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	/** the settings screen main asked for */
	ActivitySetting openedSetting() {
		// Peeks, so the request stays queued for saveSetting to take.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ActivitySetting.class, request).setup().get();
	}

	/** saves the form, confirms, and hands the result back to main */
	void saveSetting(ActivitySetting setting) {
		// Taken before saving so the same request can be matched in receiveResult below.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		click(setting.findViewById(R.id.btn_save));
		// Saving asks for confirmation, and only the positive button finishes the form.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(setting.isFinishing());
		// Hands the setting's result code and intent back to main as if returning from
		// startActivityForResult.
		shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		idle();
	}

	@Test
	public void addDeviceStoresItShowsItAndConnects() throws Exception {
		startMain();
		click(main.findViewById(R.id.img_add_device));
		ActivitySetting setting = openedSetting();
		// The default name numbers the new device after those already listed: "Camera 1" here and
		// "Camera 2" for the second.
		assertEquals("Camera 1", setting.camNameInput.getText().toString());
		// The id is typed in lower case, yet the stored row must hold CAMERA.
		type(setting.devIdInput, "vtst-000001-camaa");
		type(setting.viewPwdInput, "123456");
		saveSetting(setting);
		// Saving with 123456 as the view password shows the default-password warning.
		assertEquals(main.getText(R.string.tips_equal_default_pwd), latestDialogMessage());
		waitForStatus(main, "Camera 1", "Online");
		Cursor row = new CameraDatabase(main).queryCameras();
		assertTrue(row.moveToNext());
		// Columns: 2 is the id, 3 the type letter and 5 the password; ids and passwords are stored
		// encoded.
		assertEquals(CAMERA, CameraDatabase.decodeReversedBase64(row.getString(2)));
		assertEquals("c", row.getString(3));
		assertEquals("123456", CameraDatabase.decodeReversedBase64(row.getString(5)));

		click(main.findViewById(R.id.img_add_device));
		setting = openedSetting();
		assertEquals("Camera 2", setting.camNameInput.getText().toString());
		type(setting.devIdInput, HUB);
		type(setting.viewPwdInput, "hub42");
		// Type position 1 stores the device as type "s".
		setting.devTypeSpinner.setSelection(1);
		saveSetting(setting);
		waitForStatus(main, "Camera 2", "Online");
		assertEquals("s", ActivityMain.devices.get(1).deviceType);
	}

	@Test
	public void addFormChecksNameIdAndDuplicates() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		// Cases: empty name; id of only a space; the stored id in lower case, which is caught as a
		// duplicate regardless of case; the stored name with a new id.
		String[][] cases = { { "", CAMERA, "tips_input_camname" }, { "Porch", " ", "tips_input_devid" },
				{ "Porch", CAMERA.toLowerCase(), "tips_same_did" }, { "Front door", "VTST-000003-CAMBB", "tips_same_camname" } };
		for (String[] c : cases) {
			type(setting.camNameInput, c[0]);
			type(setting.devIdInput, c[1]);
			click(setting.findViewById(R.id.btn_save));
			// The expected text is looked up by resource name, so each case names the string it
			// must show.
			int id = main.getResources().getIdentifier(c[2], "string", main.getPackageName());
			assertEquals(main.getText(id), latestDialogMessage());
			// A rejected form stays open.
			assertFalse(setting.isFinishing());
		}
	}

	@Test
	public void lanSearchListsTheServedIdsAndFillsThePick() throws Exception {
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		click(setting.findViewById(R.id.btn_search));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.findViewById(R.id.lstSearchResult);
		// All three served ids are listed.
		assertEquals(3, list.getAdapter().getCount());
		devices.stop();
		devices = new DeviceStandIn(CAMERA + ":123456", "");
		// After the restart only the camera is served, so searching again must list one entry.
		System.setProperty("wifly.device.port", "" + devices.start(0));
		click(dialog.findViewById(R.id.btn_again));
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		idle();
		assertEquals(CAMERA, setting.devIdInput.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void qrScanAsksToInstallTheScannerThenFillsTheScannedId() throws Exception {
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		click(setting.findViewById(R.id.btn_qrcode));
		// Without a scanner installed, the neutral button opens the store page for the zxing
		// scanner.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		Intent store = shadowOf(setting).getNextStartedActivity();
		assertEquals("market://details?id=com.google.zxing.client.android", store.getDataString());

		ScannerStandIn.install();
		// The scanned text is supplied through a system property and read back as the id field.
		System.setProperty("wifly.scanner.text", CAMERA);
		click(setting.findViewById(R.id.btn_qrcode));
		ScannerStandIn.scan(setting);
		assertEquals(CAMERA, setting.devIdInput.getText().toString());
	}

	@Test
	public void editFromTheDeviceMenuUpdatesTheRowAndReconnects() throws Exception {
		store("Front door", CAMERA, "000000", "c");
		startMain();
		// The wrong password gives "Wrong password" first, so the later "Online" proves a
		// reconnect with the edited password.
		waitForStatus(main, "Front door", "Wrong password");
		cell(main, "Front door").findViewById(R.id.layout_dev).performLongClick();
		pickMenuItem(main.getString(R.string.qa_menuItem_config));
		ActivitySetting setting = openedSetting();
		assertEquals(CAMERA, setting.devIdInput.getText().toString());
		// The form opens with the stored id and password already filled in.
		assertEquals("000000", setting.viewPwdInput.getText().toString());
		type(setting.camNameInput, "Back door");
		type(setting.viewPwdInput, "123456");
		saveSetting(setting);
		waitForStatus(main, "Back door", "Online");
		Cursor row = new CameraDatabase(main).queryCameras();
		assertTrue(row.moveToNext());
		assertEquals("Back door", row.getString(1));
		assertEquals("123456", CameraDatabase.decodeReversedBase64(row.getString(5)));
	}

	@Test
	public void deleteClosesTheSessionAndTheLastOneTurnsThePinLockOff() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		// The PIN is saved with the lock on, so deleting the last device must turn it off.
		ActivityPasscodeLock.savePinCode(main, true, "1234");
		waitForStatus(main, "Front door", "Online");
		cell(main, "Front door").findViewById(R.id.layout_dev).performLongClick();
		pickMenuItem(main.getString(R.string.qa_menuItem_delete));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> devices.sessionCount(CAMERA) == 0);
		// Closing the session sends both codes 4 and 2.
		assertTrue(devices.requests(CAMERA).containsAll(java.util.Arrays.asList(4, 2)));
		assertTrue(ActivityMain.devices.isEmpty());
		assertEquals(0, new CameraDatabase(main).getCameraCount());
		// The same value pinModes expects after its lock box is unchecked.
		assertEquals("01234", ActivityMain.passcode);
		// With no devices left, the add-device layout must appear.
		waitFor(() -> main.findViewById(R.id.layout_img_add_device) != null);
	}

	@Test
	public void mainScreenRecreatedTakesOverTheDevicesSessions() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		org.robolectric.android.controller.ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
		waitForStatus(first.get(), "Front door", "Online");
		// Destroyed the way the system would, without onMainFinish, so the device's sessions stay
		// open.
		first.pause().stop().destroy();  // by the system, without onMainFinish
		// The destroyed activity must no longer be listening on the device.
		assertFalse(HubTest.listening(ActivityMain.devices.get(0), first.get()));
		startMain();
		waitForStatus(main, "Front door", "Online");
		// The new main reuses the open session instead of opening a second one.
		waitFor(() -> devices.sessionCount(CAMERA) == 1);
	}

	@Test
	public void reconnectRestartsEveryConnectionOrToastsWithoutNetwork() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		waitForStatus(main, "Front door", "Online");
		devices.drop(CAMERA);
		waitForStatus(main, "Front door", "Offline");
		click(main.findViewById(R.id.img_reconn));
		waitForStatus(main, "Front door", "Online");

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, reconnect only shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main.findViewById(R.id.img_reconn));
		assertEquals(main.getString(R.string.tips_no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editModeGreysOutAddAndReconnectAndCellsDoNotOpen() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		waitForStatus(main, "Front door", "Online");
		click(main.findViewById(R.id.img_setting));
		assertFalse(main.findViewById(R.id.img_add_device).isEnabled());
		assertFalse(main.findViewById(R.id.img_reconn).isEnabled());
		click(cell(main, "Front door").findViewById(R.id.layout_dev));
		// In edit mode, tapping a cell starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main.findViewById(R.id.img_setting));
		assertTrue(main.findViewById(R.id.img_add_device).isEnabled());
		click(cell(main, "Front door").findViewById(R.id.layout_dev));
		assertNotNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mainMenuOpensPinLockShowsAboutAndQuits() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		waitForStatus(main, "Front door", "Online");
		click(main.findViewById(R.id.img_info));
		pickMenuItem(main.getString(R.string.menu_title_pin_lock));
		// The pin lock item starts ActivityPasscodeLock.
		assertEquals(ActivityPasscodeLock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		click(main.findViewById(R.id.img_info));
		pickMenuItem(main.getString(R.string.optAbout));
		View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("V" + ActivityMain.appVersion, ((TextView) about.findViewById(R.id.app_version)).getText().toString());
		assertEquals("API ver: V1.0.0.0", ((TextView) about.findViewById(R.id.api_ver)).getText().toString());

		click(main.findViewById(R.id.img_info));
		pickMenuItem("Quit");
		waitFor(() -> devices.sessionCount(CAMERA) == 0);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		assertTrue(main.isFinishing());
		// main is already finished, so it is cleared to keep the teardown from finishing it again.
		main = null;
	}

	/** types a PIN digit by digit into the hidden box and lets the 200 ms check run */
	static void typePin(EditText hidden, String pin) {
		for (char c : pin.toCharArray()) {
			hidden.append("" + c);
		}
		// 300 ms of fake time exceeds the 200 ms delay, so the check has run before the method
		// returns.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	@Test
	public void pinSetTwiceIsAskedAtTheNextStart() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		// Finished and cleared so that the lock screen and the later main run without this
		// instance.
		main.onMainFinish();
		main = null;
		ActivityPasscodeLock lock = Robolectric.buildActivity(ActivityPasscodeLock.class).setup().get();
		lock.lockCheckBox.setChecked(true);
		typePin(lock.hiddenInput, "1234");
		typePin(lock.hiddenInput, "4321");
		// A confirmation that differs from the first PIN shows the mismatch dialog.
		assertEquals(lock.getText(R.string.pin_lock_dont_match), latestDialogMessage());
		typePin(lock.hiddenInput, "1234");
		typePin(lock.hiddenInput, "1234");
		assertTrue(lock.isFinishing());

		startMain();
		// A locked start shows only the PIN entry, so the device grid is never built.
		assertNull(main.deviceGrid);
		typePin(main.passcodeHiddenInput, "9999");
		assertEquals(main.getString(R.string.pin_lock_wrong_pin), ShadowToast.getTextOfLatestToast());
		// A wrong PIN also clears the first digit box.
		assertEquals("", main.passwordText[0].getText().toString());
		typePin(main.passcodeHiddenInput, "1234");
		waitForStatus(main, "Front door", "Online");
	}

	@Test
	public void pinModes() throws Exception {
		startMain();
		ActivityPasscodeLock.savePinCode(main, true, "1234");
		ActivityPasscodeLock lock = Robolectric.buildActivity(ActivityPasscodeLock.class).setup().get();
		// With a PIN already saved, the lock opens in mode 2 with the check box hidden; the right
		// PIN moves it to mode 3.
		assertEquals(2, lock.passcodeMode);
		assertEquals(View.GONE, lock.lockCheckBox.getVisibility());
		typePin(lock.hiddenInput, "1111");
		assertEquals(lock.getText(R.string.pin_lock_wrong_pin), latestDialogMessage());
		typePin(lock.hiddenInput, "1234");
		assertEquals(3, lock.passcodeMode);
		lock.lockCheckBox.setChecked(false);
		assertEquals("01234", ActivityMain.passcode);
		Cursor row = new CameraDatabase(main).queryParas();
		assertTrue(row.moveToNext());
		// Column 1 of the parameter row stores the same encoded passcode.
		assertEquals("01234", CameraDatabase.decodeReversedBase64(row.getString(1)));
	}

	@Test
	public void pushedEventPostsANotificationThatOpensTheLiveView() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		waitForStatus(main, "Front door", "Online");
		// Truncated to whole seconds, so a notification time stored at second precision still
		// passes the lower bound.
		long before = System.currentTimeMillis() / 1000 * 1000;
		devices.pushEvent(CAMERA, 1, 1);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is awaited; it is posted after the event arrives from the device.
		waitFor(() -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Event from Front door", n.tickerText.toString());
		assertEquals("SmartHome Motion detection", shadowOf(n).getContentTitle().toString());
		assertTrue(n.when >= before && n.when <= System.currentTimeMillis());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActivityLiveView.class.getName(), open.getComponent().getClassName());
		assertEquals(0, open.getIntExtra("index", -1));
		// CamIndex matches the 1 passed as pushEvent's second argument, and index is the device's
		// position in the list.
		assertEquals(1, open.getIntExtra("CamIndex", -1));
	}

	@Test
	public void tappingACellOpensLiveViewOrTheRoomList() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		store("Home", HUB, "hub42", "s");
		startMain();
		// Waits for the hub, the second device, so both cells are built.
		waitForStatus(main, "Home", "Online");
		click(cell(main, "Front door").findViewById(R.id.layout_dev));
		assertEquals(ActivityLiveView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(cell(main, "Home").findViewById(R.id.layout_dev));
		Intent rooms = shadowOf(main).getNextStartedActivity();
		assertEquals(ActSmartHomeRoomList.class.getName(), rooms.getComponent().getClassName());
		// The room list receives the hub's position in ActivityMain.devices, which must point to
		// "Home".
		assertEquals("Home", ActivityMain.devices.get(rooms.getIntExtra("index", -1)).name);
	}
}
