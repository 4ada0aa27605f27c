/*
 * Shows live battery health, level, plug type, temperature and voltage, and runs a charging mode
 * that turns off Wi-Fi, Bluetooth and mobile data and kills other apps' background processes while
 * a battery animation plays. fastcharge toggles between start() and stop() by the parity of
 * buttonCounter. start() reads the sticky battery status and either enters the mode or shows the
 * plug-in dialog. checkNetworkStatus records which radios were on so that stop() turns only those
 * back on, and batteryInfoReceiver refreshes the text on each battery change and calls stop() when
 * the charger is pulled during the mode. Launch counts in preferences decide when the interstitial
 * ad shows.
 */
package com.dorrofen.fastchargersuper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Stack;

public class MainActivity extends Activity {
	TextView healthText;
	TextView statusText;
	TextView detailsText;
	TextView tvChargerLevel;
	Button fast;
	Button superfast;
	float density;

	int batteryLevel;
	AlertDialog alertDialog;
	AlertDialog.Builder builder;
	boolean connected;
	String batteryPlug;

	/**
	 * Animator created fresh by fastcharge before each start and halted through killThread in
	 * stop().
	 */
	thread animationThread;

	Button more;
	/**
	 * Click parity starts at 1: the first fastcharge makes it 2 (even) and starts. stop() resets
	 * it to 1, and a refused start decrements it back, so the next click is again a start.
	 */
	int buttonCounter = 1;
	String healthString;
	private final String DEV_HASH = "YOUR_DEV_HASH";
	/**
	 * superkey marks the mode as on for the status text. wifiCheck, mobDataCheck and btCheck hold
	 * the radio states seen before the mode. turnOnConnectionCheck lets one unplug event call
	 * stop().
	 */
	boolean superkey, wifiCheck, mobDataCheck, btCheck, x, y, turnOnConnectionCheck, animFlag;
	public boolean check_first1 = true;
	/**
	 * stackSize is set in onCreate to the icon count, 9, and bounds the animation index.
	 */
	int sdkVersion = Build.VERSION.SDK_INT, batteryLevelSet = 1, stackSize;
	Stack<Integer> batteryIcons;
	ImageView img;
	ProgressBar progressBar;
	View view;
	/**
	 * Name of the preferences file that holds the exit-prompt flag.
	 */
	public static String prefname = "my_data";
	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	BluetoothAdapter btEnable = BluetoothAdapter.getDefaultAdapter();
	
	/**
	 * True while an active network is connected or connecting; false when there is no active
	 * network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private Boolean firstTime = null;

	/**
	 * Caches the answer in firstTime, so only the first call in a process reads preferences. On a
	 * first-ever launch it stores false at once, so later launches see false while this instance
	 * keeps returning true.
	 */
	private boolean isFirstTime() {

		if (firstTime == null) {
			SharedPreferences mPreferences = this.getSharedPreferences(
					"first_time", Context.MODE_PRIVATE);
			firstTime = mPreferences.getBoolean("firstTime", true);
			if (firstTime) {
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean("firstTime", false);
				editor.commit();
			}
		}

		return firstTime;
	}

	/**
	 * Picks a static icon by level: 0–5 battery2, 6–40 battery3, 41–90 battery5, 91–99 battery7,
	 * exactly 100 battery8. For example, 57 gives battery5. A level above 100 leaves the icon as
	 * it was.
	 */
	public void batteryLevelSet() {
		if (batteryLevel <= 5) {
			img.setBackgroundResource(R.drawable.battery2);
		}
		if (batteryLevel <= 40 && batteryLevel > 5) {
			img.setBackgroundResource(R.drawable.battery3);
		}
		if (batteryLevel <= 90 && batteryLevel > 40) {
			img.setBackgroundResource(R.drawable.battery5);
		}
		if (batteryLevel < 100 && batteryLevel > 90) {
			img.setBackgroundResource(R.drawable.battery7);
		}
		if (batteryLevel == 100) {
			img.setBackgroundResource(R.drawable.battery8);
		}
	}

	/**
	 * Both branches call disable, so the adapter is asked to turn off whatever its current state.
	 */
	public void btDisable() {
		if (bluetooth.isEnabled()) {
			bluetooth.disable();
		} else
			bluetooth.disable();
	}

	/**
	 * Mirrors btDisable: enable is called in either state.
	 */
	public void btEnable() {
		if (bluetooth.isEnabled()) {
			bluetooth.enable();
		} else
			bluetooth.enable();
	}

	/**
	 * Reached through start() after fastcharge() has just made a new thread object, so animationThread
	 * is never null here.
	 */
	public void checkBatteryState(View view) {

		// Set before the status check so that a later unplugged battery update lets the receiver
		// call stop(); the receiver clears it again.
		turnOnConnectionCheck = true;
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
		// intent.
		Intent batteryStatus = registerReceiver(null, ifilter);

		// -1 when the extra is absent, which falls to the default branch.
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

		switch (status) {

		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusText.setText("Super Fast Mode ON");
			checkNetworkStatus();
			fast.setText("Stop");
			// run() is called directly, so the first frame is set on this thread and each later
			// frame is scheduled on img through postDelayed.
			animationThread.run();
			superkey = true;
			Toast.makeText(this, "Using Fast Charging Mode", Toast.LENGTH_SHORT)
					.show();
			// The radio states were recorded just above, so switching the radios off here leaves
			// turnOnAllFunc able to restore them.
			wifi();
			btDisable();
			killing();
			turnOnDataConnection(false, MainActivity.this);
			break;
		// Not charging and full enter the same mode as charging; only discharging or an unknown
		// status is refused.
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
		case BatteryManager.BATTERY_STATUS_FULL:
			statusText.setText("Super Fast Mode ON");
			checkNetworkStatus();
			fast.setText("Stop");
			animationThread.run();
			superkey = true;
			Toast.makeText(this, "Using Fast Charging Mode", Toast.LENGTH_SHORT)
					.show();
			wifi();
			btDisable();
			killing();
			turnOnDataConnection(false, MainActivity.this);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			// Undoes the increment from fastcharge so that the next click tries to start again,
			// e.g. 1 → 2 → 1.
			buttonCounter--;
			// Shows the plug-in dialog that onCreateDialog builds for id 1.
			showDialog(1);
			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
		default:

			buttonCounter--;
			showDialog(1);

			break;
		}

	}

	/**
	 * Clears the flags, then sets each one that is on now. A missing NetworkInfo, on a device
	 * without that network type, leaves its flag false; any other failure is swallowed.
	 */
	public void checkNetworkStatus() {
		wifiCheck = mobDataCheck = btCheck = false;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifiInfo != null && wifiInfo.isConnected()) {
				wifiCheck = true;
			}
			// Wi-Fi is switched off right after its state is read, and the one-second sleep then
			// blocks the calling thread before mobile data is read.
			wifi();
			Thread.sleep(1000);
			NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null && mobileInfo.isConnectedOrConnecting())
				mobDataCheck = true;

			// Reads the default adapter again rather than the field. A device without Bluetooth
			// gets null here, and the swallowed exception leaves btCheck false.
			if (BluetoothAdapter.getDefaultAdapter().isEnabled())
				btCheck = true;
		} catch (Exception ex) {
		}
	}

	/**
	 * Every click increments the counter: an even value starts the mode with a new animator, an
	 * odd value stops it.
	 */
	public void fastcharge(View v) {
		buttonCounter++;
		if (buttonCounter % 2 == 0) {
			// A new animator is needed for each start because killThread leaves the previous one's
			// running flag false for good.
			animationThread = new thread();
			start();
		} else {
			stop();
		}

	}

	public void gps() {
		// Broadcasts a location-state change with enabled false, then sends a broadcast to the
		// settings widget provider if the allowed-providers setting still lists gps.
		Intent poke = new Intent("android.location.GPS_ENABLED_CHANGE");
		poke.putExtra("enabled", false);
		sendBroadcast(poke);

		final String gpsStatus = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (gpsStatus.contains("gps")) {
			final Intent intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(Uri.parse("3"));
			sendBroadcast(intent);
		}
	}

	public void gpsEnable() {

		// Same two steps as gps() with the opposite sense: the widget broadcast goes out only when
		// gps is missing from the allowed providers.
		Intent poke = new Intent("android.location.GPS_ENABLED_CHANGE");
		poke.putExtra("enabled", true);
		sendBroadcast(poke);

		final String gpsStatus = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!gpsStatus.contains("gps")) {
			final Intent intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
			intent.setData(Uri.parse("3"));
			sendBroadcast(intent);

		}
	}

	/**
	 * Skips packages whose flags include FLAG_SYSTEM, and the package named "mypackage".
	 */
	public void killing() {
		List<ApplicationInfo> packages;
		PackageManager pm;

		pm = getPackageManager();
		// get a list of installed apps.
		packages = pm.getInstalledApplications(0);
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
				continue;
			if (packageInfo.packageName.equals("mypackage"))
				continue;
			// Asks the system to kill the background processes of each remaining package.
			mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charger);

// Lock the screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Counted before the ad is requested, so onAdLoaded sees this launch. Ads show on even
		// counts from 6 up, e.g. the 6th, 8th and 10th opening.
		increaseNumberOfOpenning();
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
	    requestNewInterstitial();
	    mInterstitialAd.setAdListener(new AdListener() {
	      @Override public void onAdClosed() {
	      }
	      @Override public void onAdLoaded() {
	        if (getNumOfOpenningApp() >= 5  && getNumOfOpenningApp() % 2 == 0 && mInterstitialAd.isLoaded()) {
	          mInterstitialAd.show();
	        }
	      }
	    });
		
		density = getResources().getDisplayMetrics().density;

		img = findViewById(R.id.img);
		// initialize all your images and add them to the collection
		batteryIcons = new Stack<Integer>();
		batteryIcons.add(R.drawable.battery0);
		batteryIcons.add(R.drawable.battery1);
		batteryIcons.add(R.drawable.battery2);
		batteryIcons.add(R.drawable.battery3);
		batteryIcons.add(R.drawable.battery4);
		batteryIcons.add(R.drawable.battery5);
		batteryIcons.add(R.drawable.battery6);
		batteryIcons.add(R.drawable.battery7);
		batteryIcons.add(R.drawable.battery8);

		stackSize = batteryIcons.size();

		// Stays registered for the activity's lifetime and is unregistered in onDestroy.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		healthText = findViewById(R.id.textView1);
		statusText = findViewById(R.id.textView2);
		detailsText = findViewById(R.id.textView3);

		tvChargerLevel = findViewById(R.id.chargelevel);

		fast = findViewById(R.id.fast);
		more = findViewById(R.id.more);

		isFirstTime();
		// Starts ChargerService so that plugging in a charger brings this activity forward.
		startService(new Intent(MainActivity.this, ChargerService.class));

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPackageName();
				try {
					// Opens the developer's store page; if no app can handle the link, a toast
					// says so.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer&hl=en")));
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(MainActivity.this, "unable to find market app", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	public class thread extends Thread {

		/**
		 * Incremented before use, so the first frame shown is battery1, and the index wraps from 8
		 * back to 0.
		 */
		int currentIndex = 0;
		boolean running = true;
		/**
		 * Delay in milliseconds between frames.
		 */
		int updateInterval = 250;

		/**
		 * Ends the loop at the next scheduled run; the last frame stays until batteryLevelSet
		 * replaces it.
		 */
		public void killThread() {
			running = false;
		}

		@Override
		public void run() {

			// Each call shows one frame and posts itself again, so the loop lasts until running
			// turns false.
			if (running) {
				currentIndex++;
				// Wraps at stackSize, 9: index 8 goes to 9 and is reset to 0.
				if (currentIndex == stackSize) {
					currentIndex = 0;
				}
				// save the next image to the image view
				img.setBackgroundResource(batteryIcons.get(currentIndex));
				img.postDelayed(this, updateInterval);
			}

		}

	}

	public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras read as 0; a missing plugged value counts as unplugged below.
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			String technology = intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent
					.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

			// Sets the static level icon on each update; while the mode runs, the next animation
			// frame replaces it.
			batteryLevel = level;
			batteryLevelSet();

			// Defaults to Unknown; the checks are independent, and at most one can match a given
			// health code.
			healthString = "Unknown";
			if (health == BatteryManager.BATTERY_HEALTH_GOOD)
				healthString = "Good";
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
				healthString = "Over heat";
			if (health == BatteryManager.BATTERY_HEALTH_DEAD)
				healthString = "battery dead";
			if (health == BatteryManager.BATTERY_HEALTH_COLD)
				healthString = "battery cold";
			if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
				healthString = "Over voltage";
			if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
				healthString = "battery failure";
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
				batteryPlug = "USB";
				if (superkey)
					statusText.setText("Super Fast Mode ON");
				else
					statusText.setText("PLUGGED IN, charging");
			}
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC
					|| plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
				batteryPlug = "Charger";
				if (superkey)
					statusText.setText("Super Fast Mode ON");
				else
					statusText.setText("PLUGGED IN, charging");
			}
			// Any plug type other than AC, USB or wireless, including 0 when the extra is missing,
			// is treated as unplugged.
			if (plugged != BatteryManager.BATTERY_PLUGGED_AC
					&& plugged != BatteryManager.BATTERY_PLUGGED_USB
					&& plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS) {

				batteryPlug = "None";
				if (superkey)
					statusText.setText("Super Fast Mode ON");
				else
					statusText.setText("PLUGGED OUT, not charging");
				if (turnOnConnectionCheck)

					stop();
				// Cleared on every unplugged update, so stop() runs at most once for each start.
				turnOnConnectionCheck = false;
			}

			tvChargerLevel.setText(level + "%");
			healthText.setText("Health: " + healthString + "\nCharge: " + level
					+ "%\nPlugged: " + batteryPlug + "\n");
			// Temperature arrives in tenths of a degree, and integer division drops the fraction,
			// e.g. 315 becomes 31 °C.
			detailsText.setText("Temperature: " + temperature / 10
					+ "°C\nTechnology: " + technology + "\nVoltage: " + voltage
					+ " mV");

		}

	};

	private InterstitialAd mInterstitialAd;
	/**
	 * Loads the interstitial; whether it shows is decided in onAdLoaded.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	      .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
	      .build();
	    mInterstitialAd.loadAd(adRequest);
	  }
	
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		builder = new AlertDialog.Builder(this);

		if (id == 1) {
			builder.setTitle("Plug In");

		}
		builder.setIcon(R.drawable.ic_launcher);

		builder.setMessage("Please Plug in your Charger First");
		builder.setCancelable(false);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Toast.makeText(
								MainActivity.this,
								"To Start the App, You Need to Plugged IN",
								Toast.LENGTH_SHORT).show();
					}
				});
		builder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;

	}
	
	/**
	 * Pairs with the registration in onCreate; unregistering a receiver that isn't registered
	 * throws IllegalArgumentException.
	 */
	protected void onDestroy() {
		unregisterReceiver(batteryInfoReceiver);
		super.onDestroy();
	}
	/**
	 * Read-modify-write of the launch count. commit writes synchronously, so getNumOfOpenningApp
	 * sees the new value right away.
	 */
	public void increaseNumberOfOpenning() {
	    SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putInt("numOfOpenning", getNumOfOpenningApp() + 1);
	    editor.commit();
	  }
	public int getNumOfOpenningApp() {
	    SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
	    // 0 before the first increment.
	    int numOfOpenningSetting = sp.getInt("numOfOpenning", 0);
	    return numOfOpenningSetting;
	  }

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Passes the view field through; checkBatteryState does not read its argument.
	 */
	public void start() {
		checkBatteryState(view);
	}

	/**
	 * Assumes animationThread exists. Before any start, the receiver reaches this only when
	 * turnOnConnectionCheck is true, which checkBatteryState sets.
	 */
	public void stop() {
		// Clearing superkey makes the receiver's status text show the plug state again.
		superkey = false;
		fast.setText("Start");
		buttonCounter = 1;
		animationThread.killThread();

		// Restores only the radios that checkNetworkStatus found on before the mode.
		turnOnAllFunc();

		// Replaces the last animation frame with the icon for the current level.
		batteryLevelSet();
	}

	public void turnOnAllFunc() {

		if (wifiCheck)
			wifiEnable();
		if (btCheck)
			btEnable();
		if (mobDataCheck)
			turnOnDataConnection(true, MainActivity.this);
	}

	/**
	 * Returns true only when the reflective call runs without throwing, and false on any failure.
	 * On API 8 it goes through the telephony service's getITelephony to its enable or disable
	 * method. On other versions it calls setMobileDataEnabled on ConnectivityManager's mService
	 * field. The charger argument is not read.
	 */
	boolean turnOnDataConnection(boolean switchKey, MainActivity charger) {

		boolean switched = false;
		try {
			if (sdkVersion == Build.VERSION_CODES.FROYO) {
				TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				Class telephonyManagerClass = Class.forName(telephonyService.getClass().getName());
				Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony", new Class[0]);
				getITelephonyMethod.setAccessible(true);
				Object iTelephony = getITelephonyMethod.invoke(telephonyService, new Object[0]);
				Class telephonyClass = Class.forName(iTelephony.getClass()
						.getName());
				Method dataConnSwitchmethod;
				if (switchKey)
					dataConnSwitchmethod = telephonyClass.getDeclaredMethod(
							"enableDataConnectivity", new Class[0]);
				else {
					dataConnSwitchmethod = telephonyClass.getDeclaredMethod(
							"disableDataConnectivity", new Class[0]);
				}
				dataConnSwitchmethod.setAccessible(true);
				dataConnSwitchmethod.invoke(iTelephony, new Object[0]);

			} else {

				ConnectivityManager conman = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				Class conmanClass = Class.forName(conman.getClass().getName());
				Field iConnectivityManagerField = conmanClass
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField
						.get(conman);
				Class iConnectivityManagerClass = Class
						.forName(iConnectivityManager.getClass().getName());
				Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled",
								new Class[] { Boolean.TYPE });
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager,
						new Object[] { Boolean.valueOf(switchKey) });
			}
			switched = true;
		} catch (Exception exc) {
		}
		return switched;
	}

	public void wifi() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		wm.setWifiEnabled(false);
	}

	public void wifiEnable() {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		wm.setWifiEnabled(true);
	}

	/**
	 * Tries the market scheme first, then the store's web page; if both fail, a toast says so.
	 */
	public void launchMarket(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			try {
				// if there is no market app (such as on the emulator) open in
				// the browser
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			} catch (Exception e) {
				Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// to open current shows application
	public void launchMarket(Context context) {
		// Opens the store listing for the given context's own package.
		launchMarket(context, context.getPackageName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// if key back button was pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The flag defaults to true, so the rating prompt shows until its Yes button has been
			// chosen once.
			try {
				// restore preferences
				check_first1 = restoringPreferences1();
			} catch (Exception e) {
				// exception if preferences is not exist and set first show
				check_first1 = true;
			}

			// if first show dialogue then
			if (check_first1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setMessage(getResources().getString(
						R.string.ad_exit_rate_msg));
				alert.setPositiveButton(
						getResources().getString(R.string.ad_exit_rate_yes),
						new DialogInterface.OnClickListener() {
							// when answer of dialog was yes for exit
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// launch the app in market
								launchMarket(MainActivity.this);
								// save preferences
								savingPreferences1();

								// finish the current activity
								finish();
							}
						});
				// Cancel finishes without saving, so the prompt shows again on the next back
				// press.
				alert.setNegativeButton(
						getResources().getString(R.string.ad_exit_rate_cancel),
						new DialogInterface.OnClickListener() {
							// when answer of dialog was no for cancel
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// finish the current activity
								finish();
							}
						});

				alert.setCancelable(true);
				alert.show();
			} else {
				finish();
			}
			// The back key is consumed in both branches; other keys go to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// save perferences
	public void savingPreferences1() {
		// get SharedPreferences editor object
		SharedPreferences pre = getSharedPreferences(prefname,
				MODE_PRIVATE);
		// get editor object
		SharedPreferences.Editor editor = pre.edit();
		// set the check_first false
		editor.putBoolean("check_first1", false);
		// marked changes as shared
		editor.commit();
	}

	// restore the preferences
	public boolean restoringPreferences1() {
		// get SharedPreferences object by specified name and mode
		SharedPreferences pre = getSharedPreferences(prefname,
				MODE_PRIVATE);
		// restore the preferences and set to the variable
		boolean check = pre.getBoolean("check_first1", true);
		// True until savingPreferences1 has stored false.
		return check;
	}

}
