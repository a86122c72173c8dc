/*
 * Starts the launcher activity, lets its delayed work run, and checks that it hands over to
 * ActivityMain, whose screen holds the add-device layout and button.
 */
package com.velvalia.wifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.velvalia.btsl.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherLeadsToTheNoDeviceScreen() {
		ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		// Advances the main looper's clock by three seconds so that work the splash posted for
		// that span runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

		ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
		assertNotNull(main.findViewById(R.id.layout_img_add_device));
		Button add = main.findViewById(R.id.img_add_device);
		assertEquals("Add device", add.getText().toString());
	}
}
