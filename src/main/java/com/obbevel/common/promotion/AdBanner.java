/*
 * Builds an AdMob banner inside a centred horizontal container and reports impressions for it.
 * loadBanner creates the container and AdView, hands the listener and request to the UI thread,
 * and notifies the attach listener at once, before any load result arrives. adLoaded turns true
 * only when the load callback fires. createView returns that container and starts trackImpression
 * on a new thread; trackImpression stores a per-key flag in GameStorage, which is the flag
 * canShowImpression checks.
 */
package com.obbevel.common.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.EventTracker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class AdBanner {
	String clickUrl = null;
	String imageUrl = null;
	Vector<String> impressionUrls = null;
	String adKey = null;
	String headline = null;
	String body = null;
	Dialog dialog = null;
	ImageView iconView = null;
	LinearLayout adContainer = null;
	/**
	 * Written from the AdListener callback and read by isLoaded and canShowImpression.
	 */
	boolean adLoaded = false;

	public AdBanner() {
		super();
		reset();
	}

	private void reset() {
		clickUrl = null;
		imageUrl = null;
		impressionUrls = null;
		adKey = null;
		headline = null;
		body = null;
		dialog = null;
		iconView = null;
		adContainer = null;
		adLoaded = false;
	}

	/**
	 * A screenSize of 480 or less returns before building anything or calling the attach listener,
	 * and leaves adContainer as it was (null on a fresh instance).
	 */
	public void loadBanner(Activity activity, AdAttachListener attachListener, int screenSize, String bannerKey, boolean largeBanner) {
		adLoaded = false;
		if (screenSize <= 480) {
			adLoaded = false;
			return;
		}
		adContainer = new LinearLayout(activity);
		adContainer.setOrientation(LinearLayout.HORIZONTAL);
		adContainer.setGravity(Gravity.CENTER);

		final AdView adView = new AdView(activity);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdUnitId(bannerKey);
		final AdListener listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				adLoaded = true;
				super.onAdLoaded();
				Log.v("Ads", "Loaded");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.v("Ads", "not Loaded");
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		};
		// A large banner uses the LEADERBOARD size; otherwise the standard BANNER size is used.
		if (largeBanner) {
			adView.setAdSize(AdSize.LEADERBOARD);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}
		// the listener and the request have to be set on the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setAdListener(listener);
				adView.loadAd(adRequest);
			}
		});
		adContainer.removeAllViews();
		adContainer.addView(adView);
		// The callback runs synchronously after the view is attached, so isLoaded is usually still
		// false at this point.
		attachListener.onAdAttached();
	}

	/**
	 * Does blocking network I/O, so it must run off the UI thread, as createView arranges. The
	 * first call for a key stores its flag and logs Impression; later calls log ImpressionRepeat.
	 * Both pass the URL count. Each URL is requested on its own, and a failure logs
	 * ImpressionError and moves on to the next URL.
	 */
	public void trackImpression(GameStorage storage) {
		if (impressionUrls != null && adKey != null) {
			if (storage.getBoolean("nativead_impression_" + adKey, false)) {
				EventTracker.getInstance().trackRawEvent("Native", "ImpressionRepeat", adKey, impressionUrls.size());
			} else {
				storage.setBoolean("nativead_impression_" + adKey, true);
				EventTracker.getInstance().trackRawEvent("Native", "Impression", adKey, impressionUrls.size());
			}
			for (String impressionUrl : impressionUrls) {
				InputStream is = null;
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(impressionUrl);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setDoInput(true);
					urlConnection.connect();
					is = urlConnection.getInputStream();
					// Only the request matters, so the response body is closed unread.
					is.close();
					urlConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					EventTracker.getInstance().trackRawEvent("Native", "ImpressionError", adKey, 0);
					try {
						urlConnection.disconnect();
						is.close();
					} catch (Exception exc) {
					}
				}
			}
		}
	}

	public boolean canShowImpression(GameStorage storage) {
		// True only once the ad has loaded, a key is set, and trackImpression has not yet flagged
		// that key.
		return adLoaded && adKey != null && !storage.getBoolean("nativead_impression_" + adKey, false);
	}

	public boolean isLoaded() {
		return adLoaded;
	}

	public View createView(final GameStorage storage, Dialog parentDialog) {
		this.dialog = parentDialog;
		// Impression tracking runs alongside the caller, so it may finish after the returned view
		// is already shown.
		new Thread(new Runnable() {

			@Override
			public void run() {
				trackImpression(storage);
			}
		}).start();
		return adContainer;
	}
	
	public static interface AdAttachListener {
		void onAdAttached();
	}
}
