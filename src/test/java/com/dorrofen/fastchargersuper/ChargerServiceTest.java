/*
 * Checks that a created ChargerService responds to a power-connected broadcast by starting
 * MainActivity in a new task. The broadcast only reaches its receiver once the main looper is
 * idled.
 */
package com.dorrofen.fastchargersuper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargerServiceTest {

	@Test
	public void pluggingAChargerInBringsTheScreenForward() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(ChargerService.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// A service is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK on any activity it
		// starts.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
