/*
 * Offers the user an app update at most once, driven by a remote query. checkForUpdate checks
 * three stored values: the updatechecked flag, an accepted version code equal to the current one,
 * and an offer count of 1 or more. If none of them blocks, startBackgroundCheck sets the flag and
 * fetches on a new thread. fetchUpdateInfo sends the package, market, language and version, then
 * parses the reply into UpdateInfo. If that reply says to update, offerUpdate posts
 * showUpdateDialog through the handler. The dialog's download button records acceptance, tracks an
 * event and opens a store URL.
 */
package com.obbevel.common.promotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevel.common.AppResources;
import com.obbevel.common.GameHostBase;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.dialog.DialogHelper;
import com.obbevel.common.dialog.LayoutParamsFactory;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class UpdateChecker {

	GameStorage prefs = null;
	GameHostBase context = null;
	/**
	 * Bound to the Looper of the thread that constructs this object, so the constructor must run
	 * on a thread with a Looper, normally the UI thread, for showUpdateDialog to run there.
	 */
	Handler handler = new Handler();

	public UpdateChecker(GameStorage prefs, GameHostBase context) {
		super();
		this.prefs = prefs;
		this.context = context;
	}

	public void checkForUpdate() {
		try {
			if (prefs.getBoolean("updatechecked", false)) {
				return;
			}
			// Accepting stores the version code current at that moment, so checks stop for that
			// version until versionCode changes.
			if (getVersionCode() == prefs.getInt("update_accepted", -1)) {
				return;
			}
			// Example: with a count of 0 a check starts; after one dialog the count is 1 and no
			// further checks start.
			if (prefs.getInt("update_offered", 0) < 1) {
				startBackgroundCheck();
			}
		} catch (Exception e) {
			// A failed package lookup or storage error is printed and swallowed, and no check is
			// started.
			e.printStackTrace();
		}
	}

	public int getVersionCode() throws NameNotFoundException {
		return context.getContext().getPackageManager()
				.getPackageInfo(context.getContext().getPackageName(), 0).versionCode;
	}

	private void startBackgroundCheck() {
		// The flag is set before the thread starts, so a repeat call cannot launch a second fetch.
		// It persists until resetCheck clears it.
		prefs.setBoolean("updatechecked", true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				fetchUpdateInfo();
			}
		}).start();
	}

	public void resetCheck() {
		if (prefs != null) {
			prefs.setBoolean("updatechecked", false);
		}
	}

	protected void fetchUpdateInfo() {
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			// The query carries the package name, the market name from DialogCallbacks,
			// getLanguageCode and the installed versionCode.
			URL url = new URL("http://update-server.example/wp-content/booster/index.php?id=" + context.getContext().getPackageName() + "&market="
					+ DialogCallbacks.getMarketName(context.getContext()) + "&lang=" + getLanguageCode() + "&version="
					+ context.getContext().getPackageManager().getPackageInfo(context.getContext().getPackageName(), 0).versionCode);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			is = urlConnection.getInputStream();
			// The whole response body is read as one string.
			String params = readStream(is);
			UpdateInfo info = UpdateInfo.parse(params);
			System.err.println("param=" + info);
			// This runs on the background thread, so offerUpdate posts the dialog instead of
			// building it here.
			if (info != null)
				if (info.shouldUpdate())
					offerUpdate(info);
		} catch (Exception e) {
			System.err.println("Error on ad remove info load:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	private static String getLanguageCode() {
		// Russian, Ukrainian and Belarusian locales all map to "ru"; any other locale passes its
		// own language code, e.g. "de".
		if (("ru".equalsIgnoreCase(Locale.getDefault().getLanguage())) || ("uk".equalsIgnoreCase(Locale.getDefault().getLanguage()))
				|| ("be".equalsIgnoreCase(Locale.getDefault().getLanguage()))) {
			return "ru";
		} else {
			return Locale.getDefault().getLanguage();
		}
	}

	public void offerUpdate(final UpdateInfo info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showUpdateDialog(info);
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void showUpdateDialog(final UpdateInfo info) {
		// The count rises when the dialog is built, not when the update is accepted, so even a
		// cancelled dialog stops future checks.
		prefs.setInt("update_offered", prefs.getInt("update_offered", 0) + 1);
		final DataProvider store = DataProvider.getInstance();
		final GameHostBase parent = store.getContext();
		final Dialog dialog = new Dialog(parent.getContext(), android.R.style.Theme_Translucent);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Both sizes derive from the screen width with integer division: at 1080 px the window is
		// 830 × 720.
		dialog.getWindow().setLayout(metrics.widthPixels * 10 / 13, metrics.widthPixels * 8 / 12);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the connection-error layout; its title, text and close views are refilled with
		// update strings.
		dialog.setContentView(AppResources.LayoutIds.connecterror);

		// Title
		AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog
				.findViewById(AppResources.ViewIds.error_title);
		title.setTextSize(200);
		title.setTypeface(store.getContext().getSecondaryTypeface());
		// Title height is width/7, e.g. 154 px at 1080 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels * 10 / 13, metrics.widthPixels / 7);
		title.setLayoutParams(params);
		title.setText(AppResources.StringIds.update_title);
		title.setPadding(metrics.widthPixels / 20, metrics.widthPixels / 40, metrics.widthPixels / 20, 0);
		title.setGravity(Gravity.CENTER_HORIZONTAL);

		// Text paragraph
		AutoResizeTextViewNew paragraph = (AutoResizeTextViewNew) dialog
				.findViewById(AppResources.ViewIds.error_text);
		paragraph.setSingleLine(false);
		paragraph.setTextSize(200);
		paragraph.setTypeface(store.getContext().getSecondaryTypeface());
		// Paragraph height is width/3, e.g. 360 px at 1080 px.
		params = new LinearLayout.LayoutParams(metrics.widthPixels * 10 / 13, metrics.widthPixels / 3);
		paragraph.setPadding(metrics.widthPixels / 25, 0, metrics.widthPixels / 25, 0);
		paragraph.setLayoutParams(params);
		paragraph.setGravity(Gravity.CENTER);
		paragraph.setText(AppResources.StringIds.update_text);

		// Ok button
		Button okButton = (Button) dialog.findViewById(AppResources.ViewIds.error_close);
		okButton.setShadowLayer(3.0f, -1.0f, 2.0f, Color.BLACK);
		okButton.setText(AppResources.StringIds.offer_but_download);
		okButton.setBackgroundDrawable(parent.getContext().getResources()
				.getDrawable(AppResources.DrawableIds.button));
		okButton.setTypeface(store.getContext().getSecondaryTypeface());
		okButton.setGravity(Gravity.CENTER);
		
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// If the version lookup fails, nothing is stored, but tracking and opening the
					// store still go ahead.
					prefs.setInt("update_accepted", getVersionCode());
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				EventTracker.getInstance().trackEvent(EventTracker.EventCategory.FEATURE, EventTracker.EventAction.UPDATE, 
						EventTracker.EventLabel.ACCEPT, 0);
				String url = buildStoreUrl(info);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.getContext().startActivity(intent);
				dialog.dismiss();
			}
		});
		okButton.setLayoutParams(LayoutParamsFactory.createWideParams(metrics));
		// The cast requires the provider's context to be an ObbevelActivity, otherwise a
		// ClassCastException ends dialog setup.
		okButton.setTextSize(((ObbevelActivity) store.getContext()).fitTextSize(okButton));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		DialogHelper.showDialog(dialog);
		// The shared flag is set only when the host context is an ObbevelActivity.
		if (context.getContext() instanceof ObbevelActivity) {
			ObbevelActivity.dialogShown = true;
		}
	}

	protected String buildStoreUrl(final UpdateInfo info) {
		if ("samsung".equals(info.getMarketName())) {
			return "samsungapps://ProductDetail/" + context.getContext().getPackageName();
		} else if ("slideme".equals(info.getMarketName())) {
			return "sam://details?id=" + context.getContext().getPackageName();
		} else if ("amazon".equals(info.getMarketName())) {
			return "http://www.amazon.com/gp/product/" + Uri.encode(info.getText());
		} else {
			return "market://details?id=" + context.getContext().getPackageName();
		}
	}

	public String readStream(InputStream is) {
		// The "\\A" delimiter makes the Scanner return the whole stream as one token. An empty
		// stream makes next() throw, and fetchUpdateInfo's catch absorbs that.
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.next();
	}
}
