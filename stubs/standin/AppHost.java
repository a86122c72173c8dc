package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvalia.wifly.ActivityMain;
import com.velvalia.wifly.ActivitySplash;
import com.velvalia.wifly.CameraDatabase;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the start, under Robolectric: starts the device stand-in (unless one already
 * serves the port), stores the devices of the setting wifly.app.devices ("name:DID:password:c|s",
 * comma-separated) as the add-device form does, runs the launcher activity, lets its delay run,
 * follows it to ActivityMain and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		DeviceStandIn devices = DeviceStandIn.fromSettings();
		try {
			System.setProperty("wifly.device.port",
					"" + devices.start(Integer.getInteger("wifly.device.port", 32100)));
		} catch (BindException e) {
			System.out.println("a device stand-in already serves the port");
		}
		for (String entry : System.getProperty("wifly.app.devices", "").split(",")) {
			String[] f = entry.split(":");
			if (f.length == 4) {
				ContentValues values = new ContentValues();
				values.put("cam_name", f[0]);
				values.put("dev_id1", CameraDatabase.encodeReversedBase64(f[1].toUpperCase()));
				values.put("dev_id2", f[3]);
				values.put("view_pwd", CameraDatabase.encodeReversedBase64(f[2]));
				CameraDatabase.insertRow(RuntimeEnvironment.getApplication(), "TabCameras", values);
			}
		}
		ScannerStandIn.install();
		ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		run(3);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
		run(4);
		System.out.println("== main screen ==");
		print(main.getWindow().getDecorView(), "");
		try {
			devices.stop();
		} catch (IOException e) {
		}
	}

	/** runs the main thread's queue for a while, as the app's own threads post to it */
	static void run(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/** the texts and buttons a user sees */
	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof Button) {
			System.out.println(indent + "[" + ((Button) v).getText() + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + (v instanceof android.widget.AdapterView ? "  " : ""));
			}
		}
	}
}
