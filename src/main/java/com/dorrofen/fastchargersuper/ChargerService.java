/*
 * Keeps a receiver for power-connected broadcasts alive while the service runs, and each time a
 * charger is plugged in it brings MainActivity forward in a new task. The receiver is registered
 * in onCreate and unregistered in onDestroy, so that pair must stay matched.
 */
package com.dorrofen.fastchargersuper;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class ChargerService extends Service {

	AlertDialog alertDialog;
	AlertDialog.Builder builder;
	BatteryManager BM;

	@Override
	public IBinder onBind(Intent intent) {
		// Started rather than bound, so returning null refuses any binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(powerConnectedReceiver, new IntentFilter(
				Intent.ACTION_POWER_CONNECTED));

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(powerConnectedReceiver);
		super.onDestroy();
	}

	public BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent mainScreen = new Intent(getBaseContext(), MainActivity.class);
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
			// without it startActivity throws.
			mainScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(mainScreen);
		}
	};

}
