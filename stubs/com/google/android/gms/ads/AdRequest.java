// Stand-in for the ads SDK's AdRequest, which no registry here serves: a plain request; with no
// ad server, the test device it names changes nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
