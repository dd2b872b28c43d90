// Stand-in for the Chartboost ads SDK, which can't be had here: it shows no ads
// and only keeps what reached it (the app id and the lifecycle calls) for tests.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {

	public static String appId = null;
	public static String appSignature = null;
	/** Lifecycle calls received, in order: "start", "resume", "pause", "stop", "destroy". */
	public static final List<String> calls = new ArrayList<String>();

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		appSignature = signature;
	}

	public static void onStart(Activity activity) {
		calls.add("start");
	}

	public static void onResume(Activity activity) {
		calls.add("resume");
	}

	public static void onPause(Activity activity) {
		calls.add("pause");
	}

	public static void onStop(Activity activity) {
		calls.add("stop");
	}

	public static void onDestroy(Activity activity) {
		calls.add("destroy");
	}

	/** True when an ad consumed the back press. No ad is ever shown here, so never. */
	public static boolean onBackPressed() {
		return false;
	}
}
