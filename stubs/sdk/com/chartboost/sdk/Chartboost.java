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

	/** onStart */
	public static void b(Activity activity) {
		calls.add("start");
	}

	/** onResume */
	public static void c(Activity activity) {
		calls.add("resume");
	}

	/** onPause */
	public static void d(Activity activity) {
		calls.add("pause");
	}

	/** onStop */
	public static void e(Activity activity) {
		calls.add("stop");
	}

	/** onDestroy */
	public static void f(Activity activity) {
		calls.add("destroy");
	}

	/** Back press: true when an ad consumed it. No ad is ever shown here, so never. */
	public static boolean a() {
		return false;
	}
}
