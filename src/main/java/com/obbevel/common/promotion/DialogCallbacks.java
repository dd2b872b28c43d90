/*
 * Loads a banner ad through AdBanner, unless storage says to skip ads, and picks the large key on
 * screens at least 728 dp wide. Whenever AdBanner reports the ad attached, it moves the ad's
 * container view into the main-screen layout. Dialogs can take that view through getBannerView,
 * and onDialogShown and onDialogClosed bracket that time so the banner is put back in the main
 * layout afterwards. attachBanner must run before the ad attaches, or onAdAttached does nothing.
 */
package com.obbevel.common.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.util.ScreenUtils;

/**
 * Drives the AdBanner of a game: on its main screen and, while one is open, in its dialogs.
 */
public class DialogCallbacks implements AdBanner.AdAttachListener {

	Activity activity;
	String bannerKey;
	String largeBannerKey;
	String interstitialKey;
	GameStorage storage;
	AdBanner adBanner = new AdBanner();
	RelativeLayout bannerLayout;
	/**
	 * True from onDialogShown until the next onDialogClosed.
	 */
	boolean bannerInDialog = false;

	public DialogCallbacks(Activity activity, String bannerKey, String largeBannerKey) {
		this.activity = activity;
		this.bannerKey = bannerKey;
		this.largeBannerKey = largeBannerKey;
		storage = new GameStorage(activity, DataProvider.getInstance().getPackageName(), false);
	}

	public static String getMarketName(Context context) {
		return "market";
	}

	public void initInterstitial(String key) {
		interstitialKey = key;
	}

	public void attachBanner(RelativeLayout layout) {
		bannerLayout = layout;
	}

	public void loadBanner() {
		if (storage.shouldSkipAds()) {
			return;
		}
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		adBanner.loadBanner(activity, this, ScreenUtils.getOrientedSize(activity, metrics),
				isLargeBanner() ? largeBannerKey : bannerKey, isLargeBanner());
	}

	@Override
	public void onAdAttached() {
		if (bannerLayout == null || adBanner.adContainer == null) {
			return;
		}
		View banner = adBanner.adContainer;
		// A view can have only one parent, so it is detached first; addView would otherwise throw.
		if (banner.getParent() instanceof ViewGroup) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		bannerLayout.removeAllViews();
		bannerLayout.addView(banner);
	}

	public boolean isAdLoaded() {
		return adBanner.isLoaded();
	}

	public boolean isBannerEnabled() {
		return !storage.shouldSkipAds() && adBanner.isLoaded();
	}

	public boolean isLargeBanner() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Width in density-independent pixels: 1536 px at density 2 is 768, so the large key is
		// used; 1080 px at density 3 is 360, so the normal one.
		return metrics.widthPixels / metrics.density >= 728;
	}

	public View getBannerView(Dialog dialog) {
		return adBanner.createView(storage, dialog);
	}

	// asks for a new ad in the banner where it stands now
	public void refreshBanner() {
		((AdView) adBanner.adContainer.getChildAt(0)).loadAd(new AdRequest.Builder().build());
	}

	public void onMenuOpened() {
		EventTracker.getInstance().trackClick("menu");
	}

	public boolean shouldTrackDialog() {
		return isBannerEnabled();
	}

	public void onDialogShown() {
		bannerInDialog = true;
	}

	// the dialog took the banner: it goes back to the main screen
	public void onDialogClosed() {
		if (bannerInDialog) {
			bannerInDialog = false;
			// Moves the container back from the dialog's view tree into bannerLayout.
			onAdAttached();
		}
	}
}
