// Stand-in for the ads SDK's AdListener, which no registry here serves: the callbacks that
// MainActivity overrides, doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
