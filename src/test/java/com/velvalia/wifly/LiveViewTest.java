/*
 * Drives the live view, audio, talk, snapshot, camera switching, PTZ, rotation, back key, event
 * list and playback screens against a DeviceStandIn, which records every request code and payload
 * each device id receives. Before each test, the static device list is cleared, connectState is
 * set to 1, and a new DeviceStandIn is started whose port is published as a system property. Most
 * tests store the camera, build main, wait for its first cell to show a status, then open the live
 * view from the intent that main's cell click queued. Assertions read both the activity's views
 * and what DeviceStandIn recorded. After each test, main is finished if it was started and the
 * devices are stopped.
 */
package com.velvalia.wifly;

import static com.velvalia.wifly.ConnectTest.CAMERA;
import static com.velvalia.wifly.ConnectTest.store;
import static com.velvalia.wifly.ConnectTest.waitFor;
import static com.velvalia.wifly.MainScreenTest.click;
import static com.velvalia.wifly.MainScreenTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;

/** The camera's jobs: live view, sound, talk, snapshot, switch, PTZ, rotation, close, events, playback. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	/**
	 * Rebuilt for every test, so the request and payload lists that the helpers read start empty.
	 */
	DeviceStandIn devices;
	ActivityMain main;
	/**
	 * Kept beyond setup so tests can run configurationChange and staged lifecycle steps on the
	 * same live view.
	 */
	ActivityController<ActivityLiveView> controller;
	ActivityLiveView live;

	@Before
	public void startDevices() throws Exception {
		// ActivityMain.devices is static and outlives each test, so devices loaded by an earlier
		// test would otherwise still be listed.
		ActivityMain.devices.clear();
		// Every test starts from 1; playbackRepliesShowTheirTexts sets it to 2 for its own run.
		ActivityMain.connectState = 1;
		// The camera accepts only 123456 and no hub is served, so startMain with "000000" ends in
		// "Wrong password".
		devices = new DeviceStandIn(CAMERA + ":123456", "");
		// The port returned by start is published before any activity is built, so every
		// connection made during the test reaches this instance.
		System.setProperty("wifly.device.port", "" + devices.start(0));
		// Without a mounted external storage state, the snapshot test would have nowhere under
		// getExternalStorageDirectory to save its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopDevices() throws Exception {
		// main stays null when startMain never ran or a test set it back to null after finishing
		// main itself; stop always runs.
		if (main != null) {
			main.onMainFinish();
		}
		devices.stop();
	}

	/** starts main with the camera stored and waits until it shows the state's text */
	void startMain(String password, String state) throws Exception {
		// The row is stored before main is built, so the camera becomes cell 0, which the wait
		// below reads.
		store("Front door", CAMERA, password, "c");
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The child count is checked first so getChildAt(0) is never null when its status text is
		// read.
		waitFor(() -> main.deviceGrid.getChildCount() > 0 && text(main.deviceGrid.getChildAt(0), R.id.cam_status1).equals(state));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** taps the camera's cell and runs the live view it opens */
	void openLiveView() {
		// click idles the main looper, so the intent main started is queued before the next line
		// takes it.
		click(main.deviceGrid.getChildAt(0).findViewById(R.id.layout_dev));
		// getNextStartedActivity removes the intent from the queue; setup runs the live view
		// through create, start, resume and visible.
		controller = Robolectric.buildActivity(ActivityLiveView.class, shadowOf(main).getNextStartedActivity()).setup();
		live = controller.get();
	}

	void waitForVideo() throws InterruptedException {
		// Video counts as playing only once the resolution label reads 320X240 and at least one
		// frame has been drawn.
		waitFor(() -> live.resolutionView.getText().toString().equals("320X240") && live.liveView.getLastFrame() != null);
	}

	int lastRequest() {
		// The last code any request to the camera carried; with no requests yet, get(-1) throws.
		return devices.requests(CAMERA).get(devices.requests(CAMERA).size() - 1);
	}

	/** the camera byte of the last request with this code */
	int lastCamera(int code) {
		List<byte[]> sent = devices.payloads(CAMERA, code);
		// Byte 0 is read as a signed Java byte, so a camera byte above 127 would come back
		// negative.
		return sent.get(sent.size() - 1)[0];
	}

	@Test
	public void liveViewDrawsTheCamerasFramesAndShowsItsState() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		waitForVideo();
		assertEquals("Online", live.statusView.getText().toString());
		// The session label must read like "P2P, N=0, 12.50FPS": camera index 0, then a frame rate
		// with exactly two decimals.
		assertTrue(live.sessionView.getText().toString().matches("P2P, N=0, \\d+\\.\\d\\dFPS"));
		assertEquals(320, live.liveView.getLastFrame().getWidth());
		// Opening the view must have sent both request 1 and request 3 to the camera, in any
		// order.
		assertTrue(devices.requests(CAMERA).containsAll(List.of(1, 3)));
	}

	@Test
	public void failedCameraOpensWithItsControlsDisabled() throws Exception {
		// The stored password differs from the 123456 that the camera accepts, so the cell reaches
		// "Wrong password" and the view opens with that status.
		startMain("000000", "Wrong password");
		openLiveView();
		assertEquals("Wrong password", live.statusView.getText().toString());
		assertFalse(live.snapshotButton.isEnabled());
		assertFalse(live.soundButton.isEnabled());
		assertFalse(live.intercomButton.isEnabled());
		assertFalse(live.cameraSpinner.isEnabled());
	}

	@Test
	public void soundButtonStopsAndRestartsTheDecodedAudio() throws Exception {
		AtomicInteger written = new AtomicInteger();
		// Thread-safe holders, because the waitFor polls read them while the audio listener is
		// still adding to them.
		List<byte[]> packets = new java.util.concurrent.CopyOnWriteArrayList<>();
		ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> {
			written.addAndGet(data.length);
			packets.add(data);
		};
		// The listener is registered before main starts, so no AudioTrack write from the first
		// packets is missed.
		ShadowAudioTrack.addAudioDataListener(counter);
		try {
			startMain("123456", "Online");
			openLiveView();
			// 640 * 5 = 3200 bytes, which is five decoded 640-byte blocks, before the button is
			// touched.
			waitFor(() -> written.get() >= 640 * 5);
			click(live.soundButton);
			// The first tap must end with request code 4 and the second with code 3.
			waitFor(() -> lastRequest() == 4);
			click(live.soundButton);
			waitFor(() -> lastRequest() == 3);
			// This baseline makes the next wait prove that audio resumed after the second tap:
			// another 3200 bytes must be written on top of it.
			int restarted = written.get();
			waitFor(() -> written.get() >= restarted + 640 * 5);
			// a packet's four blocks decode in order: the stand-in's tone rises 250 Hz block by block
			byte[] pcm = packets.get(packets.size() - 1);
			// The latest write must be one whole packet: 4 * 640 = 2560 bytes.
			assertEquals(4 * 640, pcm.length);
			for (int k = 0; k < 4; k++) {
				// The tolerance is 2 crossings; block 0 expects 10 and block 3 expects 40.
				assertEquals(10 * (k + 1), crossings(pcm, k), 2);
			}
		} finally {
			// The audio listener list is static, so leaving the counter in place would keep
			// counting in later tests.
			ShadowAudioTrack.removeAudioDataListener(counter);
		}
	}

	/** how often the second half of a decoded 640-byte block crosses its mean: 10 per 250 Hz */
	static int crossings(byte[] pcm, int block) {
		// The second half of a 640-byte block is 320 bytes, which holds 160 16-bit samples.
		double[] x = new double[160];
		double mean = 0;
		for (int i = 0; i < 160; i++) {
			// For block 2 the samples start at byte 2 * 640 + 320 = 1600, and sample i sits at
			// 1600 + 2i.
			int at = block * 640 + 320 + 2 * i;
			// Little-endian signed 16-bit: the low byte is masked to unsigned and the high byte
			// shifted in. For example, bytes 0x34, 0xFF give (short) 0xFF34 = -204.
			x[i] = (short) (pcm[at] & 0xff | pcm[at + 1] << 8);
			// The mean is built up as a sum of x/160, so it is complete only after the loop ends.
			mean += x[i] / 160;
		}
		int n = 0;
		for (int i = 1; i < 160; i++) {
			// Counts each neighbouring pair whose samples lie on opposite sides of the mean; a
			// sample exactly at the mean counts as above it.
			n += (x[i - 1] < mean) != (x[i] < mean) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void holdingTalkSendsTheMicrophoneUntilRelease() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		live.intercomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// 160 * 3 = 480 talk bytes must reach the camera while the button is held.
		waitFor(() -> devices.talkBytes(CAMERA) >= 160 * 3);
		// The talk request (code 19) must carry camera byte 0, the view's first camera.
		assertEquals(0, lastCamera(19));
		live.intercomButton.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> devices.requests(CAMERA).contains(20));
		// a cancelled touch ends the talk too
		live.intercomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Each press adds one code-19 payload and each release or cancel adds one code-20 payload,
		// so the counts rise to 2 each.
		waitFor(() -> devices.payloads(CAMERA, 19).size() == 2);
		live.intercomButton.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		waitFor(() -> devices.payloads(CAMERA, 20).size() == 2);
		// a session that ends while talking ends the talk, so the next session can talk again
		live.intercomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		waitFor(() -> devices.payloads(CAMERA, 19).size() == 3);
		// The drop happens while the third press is still held, so no release ever reaches the
		// button.
		devices.drop(CAMERA);
		waitFor(() -> live.device.connectState == 106);
		// The reconnect button sits on main, which remains alive beneath the live view.
		click(main.findViewById(R.id.img_reconn));
		waitFor(() -> live.device.connectState == 107);
		// startIntercom must succeed on the new session, which shows that the dropped session's
		// talk did not stay open.
		assertTrue(live.device.startIntercom() >= 0);
		live.device.stopIntercom();
	}

	@Test
	public void snapshotSavesTheLastFrameOrTellsThereIsNone() throws Exception {
		startMain("123456", "Online");
		click(main.deviceGrid.getChildAt(0).findViewById(R.id.layout_dev));
		// create only: the view has not started, so no frame exists yet when the snapshot button
		// is pressed.
		controller = Robolectric.buildActivity(ActivityLiveView.class, shadowOf(main).getNextStartedActivity()).create();
		live = controller.get();
		live.snapshotButton.performClick();  // before the first frame is drawn
		assertEquals(live.getString(R.string.tips_snapshot0), ShadowToast.getTextOfLatestToast());
		// The remaining lifecycle steps start the stream on the same activity.
		controller.start().resume().visible();
		waitForVideo();
		click(live.snapshotButton);
		assertEquals(live.getString(R.string.tips_snapshot1), ShadowToast.getTextOfLatestToast());
		// The snapshot must land in a SmartHome folder on external storage, and it must be the
		// only file there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "SmartHome").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		// The last broadcast must ask the media scanner to index the saved file, found by its
		// absolute path.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
	}

	@Test
	public void cameraSpinnerSwitchesTheStreamAndAPushedIndexMovesIt() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		waitForVideo();
		// setSelection only queues the spinner callback; idle runs it.
		live.cameraSpinner.setSelection(1);
		idle();
		waitFor(() -> live.sessionView.getText().toString().contains("N=1"));
		// The old stream's codes 2 and 4 go to camera 0, while the new start codes 1 and 3 go to
		// camera 1.
		assertEquals(0, lastCamera(2));
		assertEquals(0, lastCamera(4));
		assertEquals(1, lastCamera(1));
		assertEquals(1, lastCamera(3));
		// An index pushed by the device, not a tap, must move the spinner and the stream to camera
		// 2.
		devices.pushCamera(CAMERA, 2);
		waitFor(() -> live.cameraSpinner.getSelectedItemPosition() == 2);
		waitFor(() -> live.sessionView.getText().toString().contains("N=2"));
	}

	@Test
	public void flingSendsThePtzMoveThenItsStop() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		waitForVideo();
		View video = live.liveView;
		// Down, move and up within 40 ms, moving 200 px right and 20 px down: a mainly rightward
		// fling.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 110, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300, 120, 0));
		waitFor(() -> devices.payloads(CAMERA, 9).size() == 1);
		// The move payload carries camera byte 0, then 1, then 4; the stop payload below differs
		// only in that third byte, which is 0.
		assertArrayEquals(new byte[] { 0, 1, 4, 0, 0, 0, 0, 0 }, devices.payloads(CAMERA, 9).get(0));
		// The stop is sent only after main-looper time passes, so 2 s of fake clock is run before
		// waiting for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> devices.payloads(CAMERA, 9).size() == 2);
		assertArrayEquals(new byte[] { 0, 1, 0, 0, 0, 0, 0, 0 }, devices.payloads(CAMERA, 9).get(1));
	}

	@Test
	public void landscapeShowsOnlyTheVideoAndPortraitBringsTheRowsBack() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		// The qualifier change alone does nothing until configurationChange delivers it to the
		// running activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, live.findViewById(R.id.linearLayout_title).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.linear_collection).getVisibility());
		// In landscape the video container takes main's recorded screen height as its width.
		assertEquals(ActivityMain.m_nHeightScreen, live.findViewById(R.id.view_linear_layout).getLayoutParams().width);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, live.findViewById(R.id.linearLayout_title).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.linearLayout_top).getVisibility());
		// The activity handles both rotations itself and does not finish.
		assertFalse(live.isFinishing());
	}

	@Test
	public void backStopsTheStreamsAndTheLastFrameBecomesTheCellsSnapshot() throws Exception {
		startMain("123456", "Online");
		openLiveView();
		waitForVideo();
		int before = devices.requests(CAMERA).size();
		// onKeyDown is called directly, so it is the key handler, not a dispatched event, that
		// finishes the view.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
		// Only requests sent after the back key are searched, so the start-up codes cannot satisfy
		// the check.
		waitFor(() -> devices.requests(CAMERA).subList(before, devices.requests(CAMERA).size()).containsAll(List.of(2, 4)));
		Cursor row = new CameraDatabase(main).queryCameras();
		assertTrue(row.moveToNext());
		// Column 6 of the stored camera row must hold the last 320-wide frame.
		assertEquals(320, ActivityLiveView.decodeBitmap(row.getBlob(6)).getWidth());
		assertNotNull(ActivityMain.devices.get(0).snapshot);
		// Runs the posted grid refresh, so the cell's background is checked only after it updates.
		idle();
		assertTrue(main.deviceGrid.getChildAt(0).findViewById(R.id.layout_cam1).getBackground()
				instanceof android.graphics.drawable.BitmapDrawable);
	}

	/** the start of the last event search */
	long lastSearchFrom() {
		List<byte[]> sent = devices.payloads(CAMERA, 10);
		// Bytes 8 to 15 of the last code-10 payload are decoded as a DateTime and converted to
		// epoch milliseconds.
		return new com.p2p.protocol.DateTime(java.util.Arrays.copyOfRange(sent.get(sent.size() - 1), 8, 16)).toMillis();
	}

	/** opens the event list from the device menu */
	ActivityEventList openEvents() {
		// A long click on the cell opens the quick action menu, which pickMenuItem then searches.
		main.deviceGrid.getChildAt(0).findViewById(R.id.layout_dev).performLongClick();
		MainScreenTest.pickMenuItem(main.getString(R.string.qa_menuItem_event));
		return Robolectric.buildActivity(ActivityEventList.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void eventListShowsTheLastHoursEventsAndAsksAgain() throws Exception {
		startMain("123456", "Online");
		// Two events are pushed for camera 0 and one for camera 1; the list starts on camera 0, so
		// 2 rows are expected.
		devices.pushEvent(CAMERA, 0, 1);
		devices.pushEvent(CAMERA, 0, 2);
		devices.pushEvent(CAMERA, 1, 1);
		ActivityEventList events = openEvents();
		waitFor(() -> events.adapter.getCount() == 2);
		View row = events.adapter.getView(1, null, events.eventListView);
		assertEquals("I/O alarm", text(row, R.id.event));
		long when = ((EventInfo) events.events.get(1)).eventTime;
		// The time cell reads "Area:" and the area, then the timestamp formatted by the list's own
		// formatter.
		assertEquals("Area:0, " + ActivityEventList.formatTimestamp(when), text(row, R.id.time));
		// The event time must lie within a minute of now, so it counts as one of the last hours.
		assertTrue(Math.abs(System.currentTimeMillis() - when) < 60000);

		// a choice cancelled is not what the filter shown preselected confirms
		click(events.searchButton);
		// Item 5 is picked and then cancelled; the next confirm, with nothing picked, must leave
		// offsetIndex at 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		click(events.searchButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, events.offsetIndex);
		click(events.searchButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// the loading row, tapped just after the search starts and before its answer
		new android.os.Handler(Looper.getMainLooper()).post(() -> shadowOf(events.eventListView).performItemClick(events.events.size()));
		idle();
		// Tapping the loading row must not open playback.
		assertNull(shadowOf(events).getNextStartedActivity());
		// 719 * 3600000 = 2,588,400,000 ms, one hour short of the 720 hours picked, which leaves
		// margin for time spent in the test.
		waitFor(() -> lastSearchFrom() < System.currentTimeMillis() - 719 * 3600000L);
		waitFor(() -> events.adapter.getCount() == 2);
		assertTrue(events.filterView.getText().toString().startsWith(ActivityEventList.formatHoursAgo(-720)));
		events.findViewById(R.id.spinner_cam_index).performClick();
		((android.widget.Spinner) events.findViewById(R.id.spinner_cam_index)).setSelection(1);
		idle();
		waitFor(() -> lastCamera(10) == 1 && events.adapter.getCount() == 1);
		assertTrue(text(events.adapter.getView(0, null, events.eventListView), R.id.time).startsWith("Area:1, "));

		devices.drop(CAMERA);
		waitFor(() -> ActivityMain.devices.get(0).connectState == 106);
		// Opening the events with the device offline shows a toast rather than opening the list.
		openEvents();
		assertEquals(main.getString(R.string.toast_sys_offline), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedEventPlaysBackPausesResumesAndEnds() throws Exception {
		startMain("123456", "Online");
		devices.pushEvent(CAMERA, 0, 1);
		ActivityEventList events = openEvents();
		waitFor(() -> events.adapter.getCount() == 1);
		shadowOf(events.eventListView).performItemClick(0);
		Intent playback = shadowOf(events).getNextStartedActivity();
		// Playback is opened with LiveViewType 2, and the same activity class then plays it.
		assertEquals(2, playback.getIntExtra("LiveViewType", 0));
		live = Robolectric.buildActivity(ActivityLiveView.class, playback).setup().get();
		String time = ActivityEventList.formatTimestamp(((EventInfo) events.events.get(0)).eventTime);
		waitFor(() -> live.liveView.getLastFrame() != null);
		// In playback the snapshot button toggles between pause and resume.
		click(live.snapshotButton);
		waitFor(() -> live.statusView.getText().toString().equals(live.getString(R.string.playback_paused) + ", " + time));
		click(live.snapshotButton);
		waitFor(() -> live.statusView.getText().toString().equals(live.getString(R.string.playback_playing) + ", " + time));
		waitFor(() -> live.statusView.getText().toString().equals(live.getString(R.string.playback_play_end) + ", " + time));
		assertEquals(live.getString(R.string.playback_play_end), ShadowToast.getTextOfLatestToast());
		// Three code-7 requests reach the camera over the run: the start, the pause and the
		// resume.
		assertEquals(3, devices.payloads(CAMERA, 7).size());
	}

	@Test
	public void eventReplyRecordsAreParsedUpToWhatTheReplyHolds() throws Exception {
		startMain("123456", "Online");
		ActivityEventList events = openEvents();
		waitFor(() -> events.searchButton.isEnabled());
		// 41 bytes: a 12-byte header, two 12-byte records and 5 trailing bytes, too few to form a
		// third record.
		byte[] reply = new byte[12 + 2 * 12 + 5];
		// Byte 10 says 5 while only two records fit, so parsing must stop at what the reply
		// actually holds.
		reply[10] = 5;
		byte[] time = com.p2p.protocol.DateTime.encode(2026, 3, 5, 5, 9, 7, 3);
		for (int i = 0; i < 2; i++) {
			System.arraycopy(time, 0, reply, 12 + 12 * i, 8);
			reply[12 + 12 * i + 8] = (byte) (3 + i);
			reply[12 + 12 * i + 9] = (byte) i;
			// Each record has 8 time bytes, then type, status and area; 200 is stored as the
			// signed byte -56.
			reply[12 + 12 * i + 10] = (byte) 200;
		}
		// Calling onData with code 11 directly feeds the reply without going through the network.
		events.onData(11, ActivityMain.devices.get(0), reply);
		idle();
		assertEquals(2, events.events.size());
		EventInfo second = (EventInfo) events.events.get(1);
		assertEquals(4, second.eventType);
		assertEquals(1, second.status);
		// The area must come back as 200, so its byte is read unsigned.
		assertEquals(200, second.area);
		java.util.Calendar gmt = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
		gmt.clear();
		gmt.set(2026, java.util.Calendar.MARCH, 5, 9, 7, 3);
		// The times are compared in GMT at whole seconds, so neither the local time zone nor
		// sub-second parts affect the result.
		assertEquals(gmt.getTimeInMillis() / 1000, second.eventTime / 1000);
	}

	@Test
	public void playbackRepliesShowTheirTexts() throws Exception {
		startMain("123456", "Online");
		// connectState is set both before the build and after setup, so onData below runs with the
		// value 2.
		ActivityMain.connectState = 2;
		live = Robolectric.buildActivity(ActivityLiveView.class, new Intent().putExtra("LiveViewType", 2)).setup().get();
		ActivityMain.connectState = 2;
		// A 12-byte little-endian reply holding 0 then -1, with its last four bytes zero, must
		// produce the failure text.
		byte[] failed = java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(-1).array();
		live.onData(8, null, failed);
		idle();
		assertEquals(live.getString(R.string.playback_fail) + ", " + live.playbackTimeText, live.statusView.getText().toString());
		live.onData(8, null, new byte[] { 1, 0, 0, 0 });  // a pause, too short to be read
		idle();
		// The four-byte reply leaves the status as it was, still showing the failure text.
		assertEquals(live.getString(R.string.playback_fail) + ", " + live.playbackTimeText, live.statusView.getText().toString());
	}
}
