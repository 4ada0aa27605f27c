/*
 * Drives MainActivity under Robolectric and checks what it shows and does. The inputs are
 * launches, battery broadcasts built by Start.batteryState, button clicks and the back key. The
 * results are read from texts, background drawable ids, toasts, dialogs, started intents and Wi-Fi
 * and Bluetooth state. Each helper idles the main looper after acting, so queued broadcasts,
 * clicks and posted work have run before any assertion. Some tests launch several times and rely
 * on state that outlives one activity instance, such as the opening count and the rating choice.
 */
package com.dorrofen.fastchargersuper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by the helpers; setUp reads all three again before every test from that test's fresh
	 * application.
	 */
	private Application app;
	private WifiManager wifi;
	private BluetoothAdapter bluetooth;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * setupActivity takes the activity through create, start and resume. Idling then runs work
	 * posted to the main looper, such as the ad stub's loaded callback.
	 */
	private MainActivity launch() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/**
	 * Sent as a sticky broadcast, so a receiver registered after the send still gets the latest
	 * state.
	 */
	private void battery(int level, int plugged, int status) {
		app.sendStickyBroadcast(Start.batteryState(level, plugged, status));
		shadowOf(getMainLooper()).idle();
	}

	private void charging(int level) {
		battery(level, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
	}

	private void unplugged(int level) {
		battery(level, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the image's background drawable was created from, so it can be
	 * compared with R.drawable constants.
	 */
	private static int icon(MainActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.img)).getBackground()).getCreatedFromResId();
	}

	private static void press(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Enabling Wi-Fi alone does not make it connected, so this also installs a connected Wi-Fi
	 * NetworkInfo.
	 */
	private void wifiConnected() {
		wifi.setWifiEnabled(true);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void startShowsTheScreenCountsTheOpeningAndStartsTheService() {
		MainActivity activity = launch();

		assertEquals("Start", text(activity, R.id.fast));
		assertTrue(activity.findViewById(R.id.more).isShown());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ChargerService.class.getName(), service.getComponent().getClassName());
		// Each test gets a fresh application, so the first launch counts as opening one.
		assertEquals(1, activity.getNumOfOpenningApp());
	}

	@Test
	public void batteryInfoShowsTheBroadcastState() {
		MainActivity activity = launch();
		charging(73);

		assertEquals("73%", text(activity, R.id.chargelevel));
		assertEquals("Health: Good\nCharge: 73%\nPlugged: Charger\n", text(activity, R.id.textView1));
		assertEquals("PLUGGED IN, charging", text(activity, R.id.textView2));
		// Start.batteryState sends 315 tenths of a degree and the expected text is 31°C, so the
		// tenth is dropped, not rounded.
		assertEquals("Temperature: 31°C\nTechnology: Li-ion\nVoltage: 4123 mV", text(activity, R.id.textView3));
		assertEquals(R.drawable.battery5, icon(activity));

		battery(73, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
		assertTrue(text(activity, R.id.textView1).endsWith("Plugged: USB\n"));
		unplugged(73);
		assertEquals("PLUGGED OUT, not charging", text(activity, R.id.textView2));
		assertTrue(text(activity, R.id.textView1).endsWith("Plugged: None\n"));
		unplugged(72);
		assertEquals("72%", text(activity, R.id.chargelevel));
	}

	@Test
	public void batteryIconFollowsTheLevelRanges() {
		MainActivity activity = launch();
		// Levels sit on both sides of each boundary: 5/6, 40/41, 90/91 and 99/100.
		int[][] levelAndIcon = { { 5, R.drawable.battery2 }, { 6, R.drawable.battery3 }, { 40, R.drawable.battery3 },
				{ 41, R.drawable.battery5 }, { 90, R.drawable.battery5 }, { 91, R.drawable.battery7 },
				{ 99, R.drawable.battery7 }, { 100, R.drawable.battery8 } };
		for (int[] pair : levelAndIcon) {
			charging(pair[0]);
			assertEquals("level " + pair[0], pair[1], icon(activity));
		}
	}

	@Test
	public void healthWords() {
		MainActivity activity = launch();
		int[] healths = { BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_DEAD,
				BatteryManager.BATTERY_HEALTH_COLD };
		String[] words = { "Over heat", "battery dead", "battery cold" };
		for (int i = 0; i < healths.length; i++) {
			// Only health and plug source are set, so only the first line of the summary is
			// checked.
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_HEALTH, healths[i])
					.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
			shadowOf(getMainLooper()).idle();
			assertTrue(text(activity, R.id.textView1).startsWith("Health: " + words[i] + "\n"));
		}
	}

	private void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void fastChargeOnWhileCharging() {
		// One ordinary package and one system package, to see which one has its background
		// processes killed.
		install("com.example.other", 0);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		wifi.setWifiEnabled(true);
		bluetooth.enable();
		MainActivity activity = launch();
		charging(50);

		press(activity, R.id.fast);

		assertEquals("Super Fast Mode ON", text(activity, R.id.textView2));
		assertEquals("Stop", text(activity, R.id.fast));
		assertEquals("Using Fast Charging Mode", ShadowToast.getTextOfLatestToast());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow keeps the last package passed to killBackgroundProcesses, and it is the
		// non-system one.
		assertEquals("com.example.other", shadowOf(activityManager).getBackgroundPackage());
		assertEquals(R.drawable.battery1, icon(activity));
		// After battery1, the icon moves one frame every 250 ms through battery8 and then to
		// battery0: eight steps in two seconds.
		int[] frames = { R.drawable.battery2, R.drawable.battery3, R.drawable.battery4, R.drawable.battery5,
				R.drawable.battery6, R.drawable.battery7, R.drawable.battery8, R.drawable.battery0 };
		for (int frame : frames) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			assertEquals(frame, icon(activity));
		}
	}

	@Test
	public void fullStartsTheModeAndUnknownAsksToPlugIn() {
		MainActivity activity = launch();
		// A full battery on AC counts as charging, so the press starts the mode. The second press
		// stops it so the next press is a start again.
		battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
		press(activity, R.id.fast);
		assertEquals("Stop", text(activity, R.id.fast));
		press(activity, R.id.fast);

		// The charger is still on AC, but an unknown status makes the press show the plug-in
		// dialog instead of starting.
		battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_UNKNOWN);
		press(activity, R.id.fast);
		assertEquals("Start", text(activity, R.id.fast));
		assertEquals("Plug In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void startOnBatteryAsksToPlugInAndTheNextPressStartsAgain() {
		MainActivity activity = launch();
		unplugged(50);

		press(activity, R.id.fast);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Plug In", shadowOf(dialog).getTitle().toString());
		assertEquals("Start", text(activity, R.id.fast));
		// The positive button shows the toast and closes the dialog, and the mode stays off.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("To Start the App, You Need to Plugged IN", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		charging(50);
		press(activity, R.id.fast);
		assertEquals("Stop", text(activity, R.id.fast));
	}

	@Test
	public void stopByTheButtonTurnsBackOnOnlyWhatWasOn() {
		// Before the mode starts, Wi-Fi is connected and Bluetooth is off, so stopping should
		// bring back Wi-Fi only.
		wifiConnected();
		bluetooth.disable();
		MainActivity activity = launch();
		charging(50);
		press(activity, R.id.fast);
		assertFalse(wifi.isWifiEnabled());

		press(activity, R.id.fast);

		assertEquals("Start", text(activity, R.id.fast));
		// Stopping shows the icon for level 50 at once. A further second of idling shows the
		// animation no longer changes it.
		assertEquals(R.drawable.battery5, icon(activity));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.battery5, icon(activity));
		assertTrue(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());
	}

	@Test
	public void unpluggingStopsTheModeAndTheNextPressIsAStart() {
		// Wi-Fi is enabled but has no connected network, so it is not restored when the mode ends.
		// Bluetooth was on, so it is.
		wifi.setWifiEnabled(true);
		bluetooth.enable();
		MainActivity activity = launch();
		charging(95);
		press(activity, R.id.fast);

		unplugged(95);

		assertEquals("Start", text(activity, R.id.fast));
		// Level 95 falls in the 91 to 99 range, hence battery7.
		assertEquals(R.drawable.battery7, icon(activity));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.battery7, icon(activity));
		assertTrue(bluetooth.isEnabled());
		assertFalse("Wi-Fi was not connected", wifi.isWifiEnabled());
		// The unplug turned the mode off, so this press is a start attempt, and on battery it asks
		// to plug in.
		press(activity, R.id.fast);
		assertEquals("Plug In", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void moreOpensTheDevelopersPage() {
		MainActivity activity = launch();

		press(activity, R.id.more);

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The developer page opens as a plain VIEW intent on a store web address.
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer&hl=en", page.getDataString());
	}

	private static void back(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void backAsksToRateUntilYesWasChosen() {
		MainActivity activity = launch();
		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ad_exit_rate_msg), shadowOf(dialog).getMessage().toString());
		// No finishes the activity without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = launch();
		back(activity);
		// A new instance still asks; Yes opens the market listing and finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=com.dorrofen.fastchargersuper",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		// Reset clears the last dialog, so a null afterwards shows this launch created none. The
		// Yes choice outlived the activity that recorded it, and back now just finishes.
		ShadowAlertDialog.reset();
		activity = launch();
		back(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateFallsBackToTheWebPageThenToAToast() {
		MainActivity activity = launch();
		// With activity checking on, starting an intent that nothing resolves throws, as on a
		// device with no store app.
		shadowOf(app).checkActivities(true);

		// At this point neither the market intent nor the web intent resolves, so only the toast
		// appears.
		activity.launchMarket(activity);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());

		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.dorrofen.fastchargersuper"));
		// Once the web intent resolves, the fallback starts it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		activity.launchMarket(activity);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void interstitialShowsOnTheSixthOpeningOnly() {
		// Indexed by opening number: index 0 is unused and openings 1 to 3 are not asserted.
		boolean[] shownOnOpening = new boolean[8];
		for (int opening = 1; opening <= 7; opening++) {
			// Cleared before each launch so the count covers that launch alone; the opening count
			// itself carries over between launches in this test.
			ShadowLog.clear();
			launch();
			// The ad stub logs one Ads entry each time it shows a loaded ad.
			shownOnOpening[opening] = ShadowLog.getLogsForTag("Ads").size() == 1;
		}
		assertFalse(shownOnOpening[4]);
		assertFalse(shownOnOpening[5]);
		assertTrue(shownOnOpening[6]);
		assertFalse(shownOnOpening[7]);
	}
}
