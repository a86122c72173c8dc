/*
 * Robolectric tests that drive the hub's screens end to end against a DeviceStandIn holding two
 * cameras and a hub. connect stores all three, starts ActivityMain and waits until each device
 * reaches 107. The helpers reach each screen as a user would: roomList taps the hub's cell, room
 * enters a room and opens its switches tab, and settings and situations go one level deeper.
 * started builds whatever activity the previous screen last asked for. Tests then press buttons,
 * read views, and poll with ConnectTest.waitFor wherever a reply from the devices must arrive
 * first.
 */
package com.velvalia.wifly;

import static com.velvalia.wifly.RoomTabsTest.tap;
import static com.velvalia.wifly.RoomTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.velvalia.btsl.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;

/** The hub's rooms, the room screen and its camera, the hub settings, situations and plugs. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
	/**
	 * A second camera id, so that rooms can be bound to two different cameras.
	 */
	static final String GARDEN = "VTST-000003-CAMAB";
	DeviceStandIn devices;
	ActivityMain main;

	/**
	 * The main screen lists the hub first (devices 0), then the front door (1) and the garden (2);
	 * the stand-in binds the hub's rooms to its cameras in turn: rooms 0 and 2 the front door, 1 and
	 * 3 the garden. Spinners select as Android's do (Robolectric's own calls the listener at once).
	 */
	@Before
	public void connect() throws Exception {
		// The property is set before any activity is built, so every spinner in these tests
		// selects as the class comment describes; stop clears it again.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Cameras are given comma-separated in the first argument, each as id:password, and the
		// hub is given in the second.
		devices = new DeviceStandIn(ConnectTest.CAMERA + ":123456," + GARDEN + ":123456", ConnectTest.HUB + ":hub42");
		System.setProperty("wifly.device.port", "" + devices.start(0));
		ConnectTest.store("Front door", ConnectTest.CAMERA, "123456", "c");
		ConnectTest.store("Garden", GARDEN, "123456", "c");
		ConnectTest.store("Home", ConnectTest.HUB, "hub42", "s");
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// All three devices must report 107, the connected code, before any test starts.
		ConnectTest.waitFor(() -> ActivityMain.devices.stream().allMatch(d -> d.connectState == 107));
	}

	@After
	public void stop() throws Exception {
		main.onMainFinish();
		devices.stop();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** the activity the screen started, as the system would start it, laid out and with the window's focus */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The screen's own intent is passed on, so extras such as index and section_id reach the
		// new activity.
		ActivityController<T> started = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// setup creates, starts and resumes the activity. The looper then runs what those steps
		// posted, and only after that is the window focus given.
		return started.windowFocusChanged(true).get();
	}

	/** taps the hub's cell on the main screen: its room list, once the hub's rooms show */
	ActSmartHomeRoomList roomList() throws Exception {
		// There is no break, so every cell named Home is clicked, and started then takes the last
		// activity asked for.
		for (int i = 0; i < main.deviceGrid.getChildCount(); i++) {
			if (text(main.deviceGrid.getChildAt(i), R.id.cam_name1).equals("Home")) {
				main.deviceGrid.getChildAt(i).findViewById(R.id.layout_dev).performClick();
			}
		}
		ActSmartHomeRoomList list = started(main);
		// The hub has four rooms, and the list fills only after the hub's reply arrives.
		ConnectTest.waitFor(() -> list.gridView.getChildCount() == 4);
		return list;
	}

	/** a room's enter button: the room screen, with its current tab (the switches) started as the TabHost does */
	static ActivitySmartHome room(ActSmartHomeRoomList list, int room) throws Exception {
		// Rooms are grid positions, so room 1 is the second cell.
		list.gridView.getChildAt(room).findViewById(R.id.btnIntoRoom).performClick();
		ActivitySmartHome screen = started(list);
		RoomTabsTest.tab(screen, "sw", ActListSwitch.class);
		// currentCamera is set when the hub's section reply names a camera, through case 4114 of
		// SmartHomeMessageHandler, so this waits for that reply.
		ConnectTest.waitFor(() -> screen.currentCamera != null);
		return screen;
	}

	ActSmartHomeSetting settings() throws Exception {
		// Room 1 is bound to the garden camera, and its settings live on the "set" tab.
		return RoomTabsTest.tab(room(roomList(), 1), "set", ActSmartHomeSetting.class);
	}

	/** a room's situations button: its situation list, once it shows n situations */
	ActSmartHomeSituationList situations(int n) throws Exception {
		ActSmartHomeRoomList list = roomList();
		// These are room 0's situations. The helper waits for n cells, because they arrive from
		// the hub.
		list.gridView.getChildAt(0).findViewById(R.id.btnSituation).performClick();
		ActSmartHomeSituationList situations = started(list);
		ConnectTest.waitFor(() -> situations.gridView.getChildCount() == n);
		return situations;
	}

	@Test
	public void roomListShowsTheHubsRooms() throws Exception {
		ActSmartHomeRoomList list = roomList();
		assertEquals("Kitchen", text(list.gridView.getChildAt(1), R.id.roomName));
		assertEquals("B1", text(list.gridView.getChildAt(3), R.id.roomLocation));
		// The hub's rfid is held on device 0, which is the hub because the hub is listed first.
		assertEquals("1A2B", ActivityMain.devices.get(0).rfid);
		// a room without situations lists none
		list.gridView.getChildAt(1).findViewById(R.id.btnSituation).performClick();
		ActSmartHomeSituationList none = started(list);
		// The hub must first see request 4116. Then 200 ms of real time and 100 ms of looper time
		// give any reply a chance to show before the test checks that no cells appeared.
		ConnectTest.waitFor(() -> devices.requests(ConnectTest.HUB).contains(4116));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, none.gridView.getChildCount());
		// The list is destroyed directly, and its removal from the hub's listeners is checked by
		// reflection.
		new android.app.Instrumentation().callActivityOnDestroy(list);
		assertFalse(listening(ActivityMain.devices.get(0), list));
	}

	/** whether the device still hands its replies to this screen */
	static boolean listening(WiflyDevice device, Object screen) throws Exception {
		// dataListeners is private in WiflyDevice, so it is read by reflection.
		java.lang.reflect.Field listeners = WiflyDevice.class.getDeclaredField("dataListeners");
		listeners.setAccessible(true);
		return ((java.util.List<?>) listeners.get(device)).contains(screen);
	}

	@Test
	public void screensOpenedWithoutADeviceStayUp() throws Exception {
		// Without an index extra, each screen must stay up through create, result and destroy. The
		// editor must not finish on CREATE_SITU when it has no device.
		Robolectric.buildActivity(ActSmartHomeRoomList.class).setup().destroy();
		ActivityController<ActSmartHomeSituationList> list = Robolectric.buildActivity(ActSmartHomeSituationList.class).setup();
		list.get().onActivityResult(0, Activity.RESULT_CANCELED, null);
		list.destroy();
		ActSituationSetting editor = Robolectric.buildActivity(ActSituationSetting.class).setup().get();
		editor.situNameEdit.setText("Night");
		shadowOf(editor).clickMenuItem(ActSituationSetting.CREATE_SITU);
		assertFalse(editor.isFinishing());
	}

	@Test
	public void renamedRoomShowsWhenTheListReopens() throws Exception {
		ActSmartHomeRoomList open = roomList();
		// btnHomeListMod opens the room's edit dialog with a name field and a location field.
		open.gridView.getChildAt(3).findViewById(R.id.btnHomeListMod).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.roomname)).setText("Workshop");
		((EditText) dialog.findViewById(R.id.roomlocation)).setText("B2");
		// The negative button is the one that saves, as the asserts that follow show.
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the open list redraws
		assertEquals("Workshop", text(open.gridView.getChildAt(3), R.id.roomName));
		// roomList taps Home again, so this is a new list loaded from the hub rather than the open
		// one.
		View cell = roomList().gridView.getChildAt(3);
		assertEquals("Workshop", text(cell, R.id.roomName));
		assertEquals("B2", text(cell, R.id.roomLocation));
		// a room saved without a location opens its editor with the location empty
		cell.findViewById(R.id.btnHomeListMod).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.roomlocation)).setText("");
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		roomList().gridView.getChildAt(3).findViewById(R.id.btnHomeListMod).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Workshop", ((EditText) dialog.findViewById(R.id.roomname)).getText().toString());
		assertEquals("", ((EditText) dialog.findViewById(R.id.roomlocation)).getText().toString());
	}

	@Test
	public void roomScreenSelectsTheRoomsCamera() throws Exception {
		ActivitySmartHome room = room(roomList(), 1);
		// The title joins the room name with an id in parentheses.
		assertEquals("Kitchen (ID:1a2c)", room.getTitle().toString());
		assertSame(ActivityMain.devices.get(2), room.currentCamera);
		// The garden is the second "c" device, so its spinner position is 1. This is the sp_idx
		// from case 4114 of the handler: a list of hub, front door and garden gives idx 2 and
		// sp_idx 1.
		assertEquals(1, room.camListSpinner.getSelectedItemPosition());
		assertEquals("Online", room.statusText.getText().toString());
	}

	@Test
	public void roomScreenWithoutItsCameraYetTakesSoundAndBack() throws Exception {
		devices.drop(ConnectTest.HUB);  // the hub does not name the room's camera
		// The room is built only once the hub has left 107, so it opens with the hub already
		// disconnected.
		ConnectTest.waitFor(() -> ActivityMain.devices.get(0).connectState != 107);
		// rfid is set by hand after the drop, before the room screen reads the device.
		ActivityMain.devices.get(0).rfid = "1A2B";
		// index 0 is the hub, and section_id 1 is the room.
		Intent intent = new Intent(main, ActivitySmartHome.class).putExtra("index", 0).putExtra("section_id", 1);
		ActivitySmartHome room = Robolectric.buildActivity(ActivitySmartHome.class, intent).setup().get();
		// With no camera, the sound click must do nothing, per the null check in
		// SmartHomeSoundToggleListener.
		room.soundButton.performClick();
		// img_back runs releaseAndFinish through SmartHomeBackClickListener. The room must also
		// leave the hub's listeners.
		room.findViewById(R.id.img_back).performClick();
		assertTrue(room.isFinishing());
		assertFalse(listening(ActivityMain.devices.get(0), room));
	}

	@Test
	public void cameraPanelShowsLiveVideoAndItsControlsWork() throws Exception {
		// Mounted storage lets the snapshot be written under the SmartHome directory checked
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivitySmartHome room = room(roomList(), 0);
		// Menu item 0 toggles the camera panel, and this first click shows it.
		shadowOf(room).clickMenuItem(0);
		assertEquals(View.VISIBLE, room.camLayout.getVisibility());
		// The resolution text comes from the handler's "%dX%d" format, so 320 by 240 reads
		// "320X240".
		ConnectTest.waitFor(() -> room.liveView.getDrawable() != null && room.resoText.getText().toString().equals("320X240"));
		// sessionMode 0 gives "P2P", and N=0 is frameChannel 0.
		assertTrue(room.sessionInfoText.getText().toString().startsWith("P2P, N=0, "));
		room.snapshotButton.performClick();
		assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
		// Exactly one file is expected, from the single snapshot click.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "SmartHome").list().length);
		room.soundButton.performClick();
		// Sound starts on in this room, so one click turns the camera's audio off.
		assertFalse(room.currentCamera.audioOn);
		room.manuRecButton.performClick();
		assertTrue(room.recording);
		// Position 1 of the camera list is the garden, devices 2, the same spinner position worked
		// out for room 1 above.
		room.camListSpinner.setSelection(1);
		ConnectTest.waitFor(() -> room.currentCamera == ActivityMain.devices.get(2) && room.liveView.getDrawable() != null);
		// Picking index 1 reaches switchCamera through SmartHomeCamIndexSelectListener. The next
		// statistics message then reports N=1 through case 111 of the handler.
		room.camIndexSpinner.setSelection(1);
		ConnectTest.waitFor(() -> room.sessionInfoText.getText().toString().startsWith("P2P, N=1, ") && room.liveView.getDrawable() != null);
		shadowOf(room).clickMenuItem(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));  // the hide's slide ends before its stop
		assertTrue(room.camLayout.getVisibility() == View.GONE && room.hideThread == null);
		shadowOf(room).clickMenuItem(0);  // shown again at once: the picture goes on once the stop is over
		// About 2.5 s of looper time and real time, so that the stop and the restart both run
		// through.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// A copy is kept, so the wait compares against the pixels shown now. It ends once a
		// different frame shows, proving the picture resumed.
		Bitmap shown = room.liveView.getLastFrame().copy(Bitmap.Config.RGB_565, false);
		ConnectTest.waitFor(() -> !room.liveView.getLastFrame().sameAs(shown));
		room.findViewById(R.id.img_back).performClick();
		assertTrue(room.isFinishing());
		// Back clears currentCamera as well as finishing the screen.
		assertNull(room.currentCamera);
		// The snapshot stays on the garden camera, the last one shown, and none is kept on the
		// hub.
		assertTrue(ActivityMain.devices.get(2).snapshot != null && ActivityMain.devices.get(0).snapshot == null);
		// Reopening room 0 now selects the garden, the camera last picked in its list.
		assertSame(ActivityMain.devices.get(2), room(roomList(), 0).currentCamera);
	}

	@Test
	public void passwordChangeTakesEffectAtTheNextLogin() throws Exception {
		ActSmartHomeSetting settings = settings();
		// The old password must match hub42, and the new and confirm fields must agree.
		settings.oldPwdEdit.setText("hub42");
		settings.newPwdEdit.setText("home7");
		settings.confirmPwdEdit.setText("home7");
		settings.saveButton.performClick();
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// The hub is dropped and reconnected from the main screen, so reaching 107 again shows the
		// new password works at the next login.
		devices.drop(ConnectTest.HUB);
		ConnectTest.waitFor(() -> ActivityMain.devices.get(0).connectState != 107);
		main.reconnButton.performClick();
		ConnectTest.waitFor(() -> ActivityMain.devices.get(0).connectState == 107);
	}

	@Test
	public void passwordChecksShowTheirText() throws Exception {
		ActSmartHomeSetting settings = settings();
		// The cases, in order, are: a confirm that differs, three characters (too short), nine
		// characters (too long), and a wrong old password. texts holds the expected message for
		// each case at the same index.
		String[][] cases = { { "hub42", "home7", "home8" }, { "hub42", "abc", "abc" }, { "hub42", "home12345", "home12345" },
				{ "hub24", "home7", "home7" } };
		int[] texts = { R.string.txt_new_pwd_con_fai, R.string.txt_new_pwd_tooshort, R.string.txt_new_pwd_toolong,
				R.string.txt_org_pwd_incorrect };
		for (int i = 0; i < cases.length; i++) {
			settings.oldPwdEdit.setText(cases[i][0]);
			settings.newPwdEdit.setText(cases[i][1]);
			settings.confirmPwdEdit.setText(cases[i][2]);
			settings.saveButton.performClick();
			assertEquals(settings.getString(texts[i]), ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected changes reached the stored password.
		assertEquals("hub42", ActivityMain.devices.get(0).viewPassword);
	}

	@Test
	public void buzzerAndSendButtonSendTheirCommands() throws Exception {
		ActSmartHomeSetting settings = settings();
		// Two clicks toggle the buzzer on and then off, and the send button adds a third command.
		settings.beeToggle.performClick();
		settings.beeToggle.performClick();
		settings.rp10nButton.performClick();
		// RoomTabsTest.expect is given the three commands in click order.
		RoomTabsTest.expect(devices, "4401 2c1a0df2aa55", "4401 2c1a0df2ab54", "4401 2c1a0df20000");
	}

	@Test
	public void situationRunShowsItsStepsUntilFinishOrCancel() throws Exception {
		ActSmartHomeSituationList situations = situations(2);
		assertEquals("Good morning", text(situations.gridView.getChildAt(0), R.id.roomName));
		situations.gridView.getChildAt(0).findViewById(R.id.btnStartSitu).performClick();
		// dialog is the run dialog the list keeps for the situation being run.
		AlertDialog run = situations.dialog;
		assertTrue(run.isShowing());
		// The first situation finishes by itself, which closes the dialog.
		ConnectTest.waitFor(() -> !run.isShowing());
		situations.gridView.getChildAt(1).findViewById(R.id.btnStartSitu).performClick();
		// The second situation reaches a 30 s wait on its AC step, and the positive button cancels
		// it.
		String waiting = situations.getString(R.string.func_ac) + "\nWait 30 s";
		ConnectTest.waitFor(() -> waiting.equals(shadowOf(situations.dialog).getMessage().toString()));
		tap(situations.dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(situations.dialog.isShowing());
	}

	/** the editor of a new situation (Add), or of the list's n-th, once its switches show */
	ActSituationSetting editor(ActSmartHomeSituationList situations, int n) throws Exception {
		if (n < 0) {
			// R.id.Add in the list's menu opens an empty editor.
			shadowOf(situations).clickMenuItem(R.id.Add);
		} else {
			situations.gridView.getChildAt(n).findViewById(R.id.btnSituListMod).performClick();
		}
		ActSituationSetting editor = started(situations);
		// Two switch rows must show, and when editing, the name must also be loaded.
		ConnectTest.waitFor(() -> editor.switchListView.getChildCount() == 2 && (n < 0 || editor.situNameEdit.length() > 0));
		return editor;
	}

	@Test
	public void situationsAreAddedEditedCheckedAndDeleted() throws Exception {
		ActSmartHomeSituationList situations = situations(2);
		ActSituationSetting editor = editor(situations, -1);
		assertEquals("Ceiling light", text(editor.switchListView.getChildAt(0), R.id.textView1));
		// The editor is used normally afterwards, so the short reply must leave it working.
		editor.onData(4117, null, "5&&Night".getBytes());  // too short to be read
		shadowOf(Looper.getMainLooper()).idle();
		editor.situNameEdit.setText("Night");
		((RadioButton) editor.switchListView.getChildAt(0).findViewById(R.id.sw_off)).performClick();
		// tvOnButton shows the TV panel through SituationTvCheckListener, so the TV fields below
		// can be filled.
		editor.tvOnButton.performClick();
		editor.tvFuncCheck.performClick();
		// 75 s is over the 60 s limit, so saving is refused and the editor stays open.
		editor.tvSecEdit.setText("75");
		editor.tvChanEdit.setText("7");
		shadowOf(editor).clickMenuItem(ActSituationSetting.CREATE_SITU);
		assertEquals("The TV max wait sec is 60.\n", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		editor.tvSecEdit.setText("5");
		// Channel 1000 is over the limit of 998.
		editor.tvChanEdit.setText("1000");
		shadowOf(editor).clickMenuItem(ActSituationSetting.CREATE_SITU);
		assertEquals("The TV max channel is 998.\n", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		editor.tvChanEdit.setText("7");
		shadowOf(editor).clickMenuItem(ActSituationSetting.CREATE_SITU);
		// With every value in range, CREATE_SITU saves and finishes the editor.
		assertTrue(editor.isFinishing());
		// The editor's result is handed back to the list, which then reloads and shows three
		// situations.
		shadowOf(situations).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
		ConnectTest.waitFor(() -> situations.gridView.getChildCount() == 3);
		assertEquals("Night", text(situations.gridView.getChildAt(2), R.id.roomName));
		// Reopening the third situation reads back what was saved.
		ActSituationSetting again = editor(situations, 2);
		assertEquals("Night", again.situNameEdit.getText().toString());
		assertTrue(((RadioButton) again.switchListView.getChildAt(0).findViewById(R.id.sw_off)).isChecked());
		assertTrue(again.tvOnButton.isChecked() && again.tvFuncCheck.isChecked());
		assertEquals("7", again.tvChanEdit.getText().toString());
		// Delete asks for confirmation first, and the positive button confirms.
		situations.gridView.getChildAt(2).findViewById(R.id.btnSituListDel).performClick();
		tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		ConnectTest.waitFor(() -> situations.gridView.getChildCount() == 2);
	}

	@Test
	public void situationTextSavedIsTheTextReadBack() throws Exception {
		ActSmartHomeSituationList situations = situations(2);
		ActSituationSetting movie = editor(situations, 1);
		// "Movie night" has 11 characters, so seven copies make 77, and only the first 64 come
		// back.
		String name = "Movie night".repeat(7);  // past the name's 64 bytes
		movie.situNameEdit.setText(name);
		shadowOf(movie).clickMenuItem(ActSituationSetting.CREATE_SITU);
		ActSituationSetting again = editor(situations, 1);
		assertEquals(name.substring(0, 64), again.situNameEdit.getText().toString());
		// Destroying the editor must remove it from the hub's listeners and cancel refreshTimer,
		// which is why schedule then throws IllegalStateException.
		new android.app.Instrumentation().callActivityOnDestroy(movie);
		assertFalse(listening(ActivityMain.devices.get(0), movie));
		org.junit.Assert.assertThrows(IllegalStateException.class, () -> movie.refreshTimer.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 1));
		// Both the editor that saved and the reopened one must show the same stored values in
		// every other section.
		for (ActSituationSetting s : new ActSituationSetting[] { movie, again }) {
			assertTrue(s.acOnButton.isChecked() && s.acFuncCheck.isChecked());
			assertEquals("30", s.acSecEdit.getText().toString());
			assertEquals(2, s.acFuncSpinner.getSelectedItemPosition());
			assertEquals(3, s.acTempSpinner.getSelectedItemPosition());
			assertEquals("12", s.tvChanEdit.getText().toString());
			assertTrue(s.stOffButton.isChecked() && s.dvIgnoreButton.isChecked() && s.spOnButton.isChecked());
			assertEquals(3, s.prFuncSpinner.getSelectedItemPosition());
			assertTrue(((RadioButton) s.switchListView.getChildAt(0).findViewById(R.id.sw_off)).isChecked());
			assertTrue(((RadioButton) s.switchListView.getChildAt(1).findViewById(R.id.sw_ignore)).isChecked());
		}
	}

	@Test
	public void plugTabShowsReadingsAndSwitchesThePlug() throws Exception {
		// tab2 is the plug tab of room 1.
		ActZePwr plugs = RoomTabsTest.tab(room(roomList(), 1), "tab2", ActZePwr.class);
		// Two plugs fill the spinner, and the first plug's reading arrives from the hub.
		ConnectTest.waitFor(() -> plugs.spinner.getCount() == 2 && plugs.currentText.getText().toString().equals("0.26A"));
		assertEquals("53.82W", plugs.activePowerText.getText().toString());
		// The plug is toggled twice, and the refresh then reads it with no current flowing.
		plugs.powerToggle.performClick();
		plugs.powerToggle.performClick();
		plugs.refreshButton.performClick();
		ConnectTest.waitFor(() -> plugs.currentText.getText().toString().equals("0.00A"));
		assertEquals("1.234KW", plugs.energyText.getText().toString());
		// Picking the second plug loads that plug's own energy reading.
		plugs.spinner.setSelection(1);
		ConnectTest.waitFor(() -> plugs.energyText.getText().toString().equals("56.789KW"));
		// a closed tab takes no more readings
		new android.app.Instrumentation().callActivityOnDestroy(plugs);
		// The old tab's text is cleared, so a reading that still reached it would show. The new
		// tab's reading proves readings are still flowing.
		plugs.energyText.setText("");
		ActZePwr again = RoomTabsTest.tab(room(roomList(), 1), "tab2", ActZePwr.class);
		ConnectTest.waitFor(() -> again.energyText.getText().toString().equals("1.234KW"));
		assertEquals("", plugs.energyText.getText().toString());
	}

	@Test
	public void plugReadingsParse() throws Exception {
		// The tab is built with index 0 so it has the hub, and showPowerData is then called
		// directly.
		ActZePwr plugs = Robolectric.buildActivity(ActZePwr.class, new Intent(main, ActZePwr.class).putExtra("index", 0)).setup().get();
		plugs.showPowerData("Plug1", "5A3C01F4177064000003E8000004B0000000123456");
		assertEquals("1193.046KW", plugs.energyText.getText().toString());
		// An empty name and empty data show "--" in place of a reading.
		plugs.showPowerData("", "");
		assertEquals("--", plugs.voltageText.getText().toString());
		// Without an index extra, the tab must still finish setup.
		Robolectric.buildActivity(ActZePwr.class).setup();  // no device to ask
	}
}
