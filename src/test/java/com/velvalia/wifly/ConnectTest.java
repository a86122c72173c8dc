/*
 * Robolectric tests of the connection states shown on the main screen. Each test stores devices as
 * TabCameras rows, starts ActivityMain and polls the device grid until a cell's status text
 * matches. startDevices gives a DeviceStandIn each id with its password and hands its port to the
 * app through the wifly.device.port system property. stopDevices closes the main screen before
 * stopping the devices. store, cell, waitFor and waitForStatus are static so that HubTest reuses
 * them.
 */
package com.velvalia.wifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvalia.btsl.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

/** The main screen connects each stored device and shows its state. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	/**
	 * These ids are shared with HubTest. Storing one under another password, or storing an id that
	 * is not given to DeviceStandIn, produces the wrong-password and wrong-id cases below.
	 */
	static final String CAMERA = "VTST-000001-CAMAA", HUB = "VTST-000002-HUBAA";
	DeviceStandIn devices;
	ActivityMain main;

	@Before
	public void startDevices() throws Exception {
		// Each argument is id:password. The tests store the same ids with these passwords, except
		// where they check a mismatch.
		devices = new DeviceStandIn(CAMERA + ":123456", HUB + ":hub42");
		System.setProperty("wifly.device.port", "" + devices.start(0));
	}

	@After
	public void stopDevices() throws Exception {
		// main is null if a test failed before startMain. onMainFinish runs before the devices
		// stop.
		if (main != null) {
			main.onMainFinish();
		}
		devices.stop();
	}

	/** stores a device as the add-device form does */
	static void store(String name, String did, String password, String type) {
		ContentValues values = new ContentValues();
		values.put("cam_name", name);
		values.put("dev_id1", CameraDatabase.encodeReversedBase64(did));
		// dev_id2 holds the type, which is "c" for a camera and "s" for the hub in these tests.
		values.put("dev_id2", type);
		values.put("view_pwd", CameraDatabase.encodeReversedBase64(password));
		CameraDatabase.insertRow(RuntimeEnvironment.getApplication(), "TabCameras", values);
	}

	void startMain() {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	/** the grid cell of the named device, or null */
	static View cell(ActivityMain main, String name) {
		for (int i = 0; i < main.deviceGrid.getChildCount(); i++) {
			View cell = main.deviceGrid.getChildAt(i);
			// Cells are found by their shown name, so stored devices must have different names.
			if (((TextView) cell.findViewById(R.id.cam_name1)).getText().toString().equals(name)) {
				return cell;
			}
		}
		return null;
	}

	/** the status text of the device's grid cell */
	TextView status(String name) {
		return cell(main, name).findViewById(R.id.cam_status1);
	}

	static void waitForStatus(ActivityMain main, String name, String text) throws InterruptedException {
		// The cell is looked up again on each poll, because the grid may rebuild its children
		// while devices connect.
		waitFor(() -> cell(main, name) != null
				&& ((TextView) cell(main, name).findViewById(R.id.cam_status1)).getText().toString().equals(text));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds, each running 50 ms of main-looper time and then sleeping 50 ms of real
		// time, about 5 s in all. The looper step lets posted messages reach the views, and the
		// sleep gives the connection threads time.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// The condition is read once more after the loop, so one that becomes true in the last
		// round still passes.
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}

	@Test
	public void storedCameraAndHubShowConnected() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		store("Home", HUB, "hub42", "s");
		startMain();
		waitForStatus(main, "Front door", "Online");
		waitForStatus(main, "Home", "Online");
		assertEquals(Color.GREEN, status("Front door").getCurrentTextColor());
		// 107 is the same code SmartHomeMessageHandler shows as connected.
		assertEquals(107, ActivityMain.devices.get(0).connectState);
	}

	@Test
	public void wrongPasswordShowsItsTextAfterTheDeviceCloses() throws Exception {
		store("Front door", CAMERA, "654321", "c");
		startMain();
		waitForStatus(main, "Front door", "Wrong password");
		WiflyDevice camera = ActivityMain.devices.get(0);
		waitFor(() -> camera.ioCtrlThread == null && !camera.hasSession());
		// Rebinding the grid makes the cell read the device's state again, so the text must
		// survive the session closing and not just the first message.
		main.gridAdapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wrong password", status("Front door").getText().toString());
		assertEquals(Color.RED, status("Front door").getCurrentTextColor());
	}

	@Test
	public void unknownIdShowsWrongDid() throws Exception {
		store("Garage", "VTST-000009-NOONE", "123456", "c");
		startMain();
		waitForStatus(main, "Garage", "Wrong device ID");
	}

	@Test
	public void deviceEndingTheSessionShowsOfflineAndStaysOffline() throws Exception {
		store("Front door", CAMERA, "123456", "c");
		startMain();
		waitForStatus(main, "Front door", "Online");
		devices.drop(CAMERA);
		// The test rebinds after Offline shows, to prove the text does not return to Online.
		waitForStatus(main, "Front door", "Offline");
		main.gridAdapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Offline", status("Front door").getText().toString());
	}
}
