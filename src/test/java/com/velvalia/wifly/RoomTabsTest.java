/*
 * Drives a room's tab screens in Robolectric against a DeviceStandIn that answers as a camera and
 * a hub on a local port. Setup stores one hub device, starts ActivityMain and waits for it to
 * connect. tab builds the ActivitySmartHome room screen, takes one tab's intent out of its TabHost
 * and starts that activity by hand. Tests then press views, or feed replies straight into onData
 * and idle the main looper, and check what the hub received through expect. expect empties the
 * recorded command list, so each call sees only commands sent since the previous one.
 */
package com.velvalia.wifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvalia.btsl.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;

/** A room's tabs (switches, door sensors, the IR/RF remotes, the curtain) against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomTabsTest {
	/**
	 * Built fresh for every test; start(0) asks for any free port, and the port it actually bound
	 * goes into the wifly.device.port property before ActivityMain is built.
	 */
	DeviceStandIn devices;
	ActivityMain main;

	@Before
	public void connectHub() throws Exception {
		devices = new DeviceStandIn(ConnectTest.CAMERA + ":123456", ConnectTest.HUB + ":hub42");
		System.setProperty("wifly.device.port", "" + devices.start(0));
		ConnectTest.store("Home", ConnectTest.HUB, "hub42", "s");
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// ActivityMain.devices is static, so the wait reads the device just stored; commands sent
		// before it reaches state 107 would have no connection to go out on.
		ConnectTest.waitFor(() -> ActivityMain.devices.get(0).connectState == 107);
	}

	@After
	public void stop() throws Exception {
		// main is finished before the devices are stopped, so the app's connection is closed
		// first.
		main.onMainFinish();
		devices.stop();
	}

	/**
	 * a tab of room 1, started with the intent the room screen gives it (Robolectric's TabHost keeps
	 * the tabs' intents and starts none); the hub's RF id 1A2B is what the room list takes from it
	 */
	<T extends Activity> T tab(String tag, Class<T> c) {
		ActivityMain.devices.get(0).rfid = "1A2B";
		// index 0 picks the one stored device; section_id 1 picks the room whose tabs are tested.
		Intent room = new Intent(main, ActivitySmartHome.class).putExtra("index", 0).putExtra("section_id", 1);
		return tab(Robolectric.buildActivity(ActivitySmartHome.class, room).setup().get(), tag, c);
	}

	static <T extends Activity> T tab(ActivitySmartHome room, String tag, Class<T> c) {
		TabHost tabs = room.findViewById(android.R.id.tabhost);
		// The first shadow gives the TabSpec stored under the tag and the second gives its content
		// intent, so each tab activity starts with exactly the extras the room screen put on it.
		return Robolectric.buildActivity(c, shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent()).setup().get();
	}

	void expect(String... commands) throws InterruptedException {
		expect(devices, commands);
	}

	/** the hub got these commands since the last call */
	static void expect(DeviceStandIn devices, String... commands) throws InterruptedException {
		// The loop below waits on this list's size growing, so it is the live list the hub's
		// commands are added to, and clearing it consumes them.
		List<String> sent = devices.commands(ConnectTest.HUB);
		try {
			// A timeout here is swallowed so the equality check below reports the commands that
			// did arrive; extra commands are not waited for, they fail the comparison.
			ConnectTest.waitFor(() -> sent.size() >= commands.length);
		} catch (AssertionError e) {
		}
		assertEquals(Arrays.asList(commands), sent);
		sent.clear();
	}

	/** taps a dialog's button; the dialog runs its listener from the main looper */
	static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the posted click listener before the caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * the list shows the hub's two items; row 1 toggled on and renamed shows so when reopened, a
	 * recycled row rebound sends nothing, and a closed list takes no more replies
	 */
	void toggleAndRename(String tag, Class<? extends ListActivity> screen, String first, String second) throws Exception {
		ListActivity list = tab(tag, screen);
		ListView rows = list.getListView();
		// The rows appear only after the hub's reply to the list request arrives.
		ConnectTest.waitFor(() -> rows.getChildCount() == 2);
		assertEquals(first, text(rows.getChildAt(0), R.id.textView1));
		assertTrue(((ToggleButton) rows.getChildAt(0).findViewById(R.id.swButton)).isChecked());
		assertEquals(second, text(rows.getChildAt(1), R.id.textView1));
		ToggleButton toggle = rows.getChildAt(1).findViewById(R.id.swButton);
		assertFalse(toggle.isChecked());
		// Binding the first row's view as item 1 and back as item 0 imitates recycling; the single
		// 4387 payload checked later shows that rebinding sends nothing and only the toggle click
		// does.
		rows.getAdapter().getView(1, rows.getChildAt(0), rows);
		rows.getAdapter().getView(0, rows.getChildAt(0), rows);
		toggle.performClick();
		rows.getChildAt(1).findViewById(R.id.btnHomeListMod).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.roomname)).setText("Heater");
		// In this dialog the negative button is the one that applies the new name, as the asserts
		// that follow show.
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the open list redraws
		assertEquals("Heater", text(rows.getChildAt(1), R.id.textView1));
		assertTrue(((ToggleButton) rows.getChildAt(1).findViewById(R.id.swButton)).isChecked());
		// Destroying through Instrumentation runs onDestroy as the system would.
		new android.app.Instrumentation().callActivityOnDestroy(list);
		// The field is read reflectively because the screen is known only by its class; without
		// setAccessible it must not be private, or get throws.
		List<?> kept = (List<?>) screen.getDeclaredField("items").get(list);
		kept.clear();
		ListView again = tab(tag, screen).getListView();
		ConnectTest.waitFor(() -> again.getChildCount() == 2);
		// The reopened list has filled from a fresh reply while the old list stays empty, so the
		// destroyed screen no longer receives data.
		assertTrue(kept.isEmpty());
		assertEquals(1, devices.payloads(ConnectTest.HUB, 4387).size());
		assertEquals("Heater", text(again.getChildAt(1), R.id.textView1));
		assertTrue(((ToggleButton) again.getChildAt(1).findViewById(R.id.swButton)).isChecked());
		assertEquals(first, text(again.getChildAt(0), R.id.textView1));
	}

	@Test
	public void switchListTogglesAndRenames() throws Exception {
		toggleAndRename("sw", ActListSwitch.class, "Ceiling light", "Fan");
	}

	@Test
	public void doorListTogglesAndRenames() throws Exception {
		toggleAndRename("door", ActListDoor.class, "Front door", "Back door");
	}

	@Test
	public void switchRepliesSkipTheirHeaderAndDoorRepliesHaveNone() throws Exception {
		ActListSwitch switches = tab("sw", ActListSwitch.class);
		ConnectTest.waitFor(() -> switches.items.size() == 2);  // the hub's own reply first
		// Switch replies start with three &&-separated header fields that are skipped; the
		// trailing spaces and NUL are dropped, since the items compare exactly. Fan's last field 0
		// leaves its toggle off.
		switches.onData(4114, null, "1&&VTST-000009-CAMZZ&&7&&0##0##Lamp##1&&0##1##Fan##0  \0".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("0##0##Lamp##1", "0##1##Fan##0"), switches.items);
		ListView rows = switches.getListView();
		assertEquals("Fan", text(rows.getChildAt(1), R.id.textView1));
		assertFalse(((ToggleButton) rows.getChildAt(1).findViewById(R.id.swButton)).isChecked());
		// A reply with only the header leaves the list empty.
		switches.onData(4114, null, "1&&VTST-000009-CAMZZ&&7".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(switches.items.isEmpty());

		ActListDoor doors = tab("door", ActListDoor.class);
		ConnectTest.waitFor(() -> doors.items.size() == 2);
		// Door replies have no header, so the first field is already an item, and its last field 1
		// shows the toggle on.
		doors.onData(4115, null, "0##8##Gate##1".getBytes());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("0##8##Gate##1"), doors.items);
		assertTrue(((ToggleButton) doors.getListView().getChildAt(0).findViewById(R.id.swButton)).isChecked());
	}

	@Test
	public void eachRemoteSendsItsKeyWithTheRoomsRfId() throws Exception {
		tab("tab4", ActACControl.class).findViewById(R.id.acOn).performClick();
		// Each key press also vibrates for 250 ms.
		assertEquals(250, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		tab("tab3", ActTVControl.class).findViewById(R.id.tvPowerOn).performClick();
		tab("tabTBS", ActSTBControl.class).findViewById(R.id.tvPowerOn).performClick();
		tab("tab5", ActDVDControl.class).findViewById(R.id.dvdPowerOn).performClick();
		tab("tab7", ActProjectorControl.class).findViewById(R.id.proPowerOn).performClick();
		tab("tab6", ActSpeakerControl.class).findViewById(R.id.spOn).performClick();
		// Each remote is a separate activity from a freshly built room screen, and all six
		// commands are checked together in click order.
		expect("4401 2c1a08f74901", "4401 2c1a0df24901", "4401 2c1a0cf34901", "4401 2c1a0bf44901",
				"4401 2c1a0af54901", "4401 2c1a0ef14901");
	}

	@Test
	public void learnModeSendsTheLearnHeadAndItsDialogClosesOnOkOrTimeout() throws Exception {
		ActTVControl tv = tab("tab3", ActTVControl.class);
		// A long click switches the screen into learning mode, where a key press opens
		// learningDialog instead of acting at once.
		tv.learningButton.performLongClick();
		assertEquals(tv.getString(R.string.txt_learning_mode), tv.modeText.getText().toString());
		assertEquals(tv.getString(R.string.btn_quit_learning), tv.learningButton.getText().toString());
		tv.findViewById(R.id.tvPowerOn).performClick();
		assertTrue(tv.learningDialog.isShowing());
		// OK closes the dialog and sends the second, fixed command after the learn command.
		tap(tv.learningDialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(tv.learningDialog.isShowing());
		expect("4401 2c1a20494901", "4401 2c1a0000ab54");
		tv.findViewById(R.id.tvMute).performClick();
		// The fixed sleep covers the dialog's own timeout; waitFor then only confirms it closed. A
		// timeout sends no fixed follow-up, as the next expect shows.
		Thread.sleep(15000);
		ConnectTest.waitFor(() -> !tv.learningDialog.isShowing());
		// A second long click returns to operating mode, where power sends its normal code.
		tv.learningButton.performLongClick();
		assertEquals(tv.getString(R.string.txt_op_mode), tv.modeText.getText().toString());
		tv.findViewById(R.id.tvPowerOn).performClick();
		expect("4401 2c1a20495902", "4401 2c1a0df24901");
	}

	@Test
	public void speakerKeyCodesInBothModes() throws Exception {
		ActSpeakerControl speaker = tab("tab6", ActSpeakerControl.class);
		int[] keys = { R.id.spOn, R.id.spOff, R.id.spMute, R.id.spVolUp, R.id.spVolDown };
		for (int key : keys) {
			speaker.findViewById(key).performClick();
		}
		speaker.learningButton.performLongClick();
		// In learning mode every key is followed by OK, so the expected list is the five normal
		// codes and then five learn and fixed-command pairs.
		for (int key : keys) {
			speaker.findViewById(key).performClick();
			tap(speaker.learningDialog, DialogInterface.BUTTON_POSITIVE);
		}
		expect("4401 2c1a0ef14901", "4401 2c1a0ef15901", "4401 2c1a0ef15902", "4401 2c1a0ef1490c", "4401 2c1a0ef1490d",
				"4401 2c1a10494901", "4401 2c1a0000ab54", "4401 2c1a10495901", "4401 2c1a0000ab54",
				"4401 2c1a10495902", "4401 2c1a0000ab54", "4401 2c1a1049490c", "4401 2c1a0000ab54",
				"4401 2c1a1049490d", "4401 2c1a0000ab54");
	}

	@Test
	public void curtainTabSendsEachControlApart() throws Exception {
		ActCurtainControl curtain = tab("curtain", ActCurtainControl.class);
		curtain.openButton.performClick();
		curtain.stopButton.performClick();
		curtain.closeButton.performClick();
		View bar = curtain.angleSeekBar;
		long t = SystemClock.uptimeMillis();
		// A down and up at mid-width taps the angle bar, which sends one more 4403 command.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2, 5, 0));
		// After a plain click on the learning button, open goes out as a 4402 command instead.
		curtain.learningButton.performClick();
		curtain.openButton.performClick();
		expect("4403 0000000001000000", "4403 0000000000000000", "4403 0000000002000000", "4403 0000000005000000",
				"4402 0000000001000000");
	}
}
