// Stand-in for Google Analytics (Play services), which can't be had here: it
// sends nothing and hands out Trackers that keep their hits (see Tracker.sent).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance = null;

	/** Last log level set through getLogger().setLogLevel(level); -1 when never set. */
	public static int logLevel = -1;

	private final Map<Integer, Tracker> trackers = new HashMap<Integer, Tracker>();
	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	/** The one instance. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** The tracker for a config resource id, one per id. */
	public synchronized Tracker newTracker(int configResId) {
		// Cached per id; the real newTracker builds a new Tracker per call.
		Tracker tracker = trackers.get(configResId);
		if (tracker == null) {
			tracker = new Tracker(configResId);
			trackers.put(configResId, tracker);
		}
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	public static class Logger {

		public void setLogLevel(int level) {
			logLevel = level;
		}
	}
}
