// Stand-in for the Google Analytics Tracker (Play services), which can't be had
// here: hits go nowhere but are kept in Tracker.sent so that a run can read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	/** Every hit sent through any tracker, in order (a copy of each map). */
	public static final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public final int configResId;
	public boolean exceptionReporting = false;
	public boolean advertisingIdCollection = false;
	public boolean autoActivityTracking = false;
	public String screenName = null;

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	public void enableExceptionReporting(boolean enabled) {
		exceptionReporting = enabled;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	/** Sets the screen name (null clears it). */
	public void setScreenName(String name) {
		screenName = name;
	}

	public void send(Map<String, String> hit) {
		// Kept as given; the real send also adds the screen name.
		sent.add(new HashMap<String, String>(hit));
	}
}
