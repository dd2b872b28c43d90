// Stand-in for the AdMob AdListener (Play services ads), which can't be had here:
// a class whose callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
