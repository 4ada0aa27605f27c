package com.dorrofen.fastchargersuper;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start under Robolectric, Android's host here: it does the host's part only. Android
 * creates MainActivity and then hands it the sticky battery state; this prints what the screen
 * shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.sendStickyBroadcast(batteryState(73, BatteryManager.BATTERY_PLUGGED_AC,
				BatteryManager.BATTERY_STATUS_CHARGING));
		shadowOf(getMainLooper()).idle();
		print(activity.findViewById(android.R.id.content));
	}

	/** The sticky battery state Android sends: health good, 31.5°C, Li-ion, 4123 mV. */
	static Intent batteryState(int level, int plugged, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			String id = view.getResources().getResourceEntryName(view.getId());
			System.out.println(id + ": " + ((TextView) view).getText().toString().trim().replace("\n", "\n    "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
