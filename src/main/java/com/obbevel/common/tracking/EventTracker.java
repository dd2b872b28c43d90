/*
 * Sends Google Analytics event hits through a lazily built singleton. init must be called before
 * getInstance, which otherwise throws IllegalStateException. Only the first init creates the
 * instance, and it keeps the application context. Trackers are created on first request and cached
 * per TrackerType. Every track method sends through the app tracker and takes its category, action
 * and label text from the nested enums.
 */
package com.obbevel.common.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.AppResources;

import java.util.HashMap;

public class EventTracker {

	static EventTracker instance = null;

	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	Context context;

	/**
	 * Building the app tracker here means it exists, with its settings applied, before any hit is
	 * sent.
	 */
	private EventTracker(Context ctx) {
		this.context = ctx;
		//  Init default tracker if not initialized
		getDefaultTracker();
	}

	/**
	 * Later calls do nothing, even with a different context.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new EventTracker(context.getApplicationContext());
	}

	public static EventTracker getInstance() {
		if (instance == null)
			throw new IllegalStateException("EventTracker not instanciated. Call init from your main activity.");

		return instance;
	}

	synchronized Tracker getDefaultTracker() {
		return getTracker(TrackerType.APP_TRACKER);
	}

	/**
	 * Synchronized so that two threads asking for a missing type cannot each build a tracker and
	 * overwrite the other's map entry. Each new tracker gets automatic activity tracking and
	 * exception reporting on, and advertising id collection off. Any type other than APP_TRACKER
	 * uses the global tracker id.
	 */
	synchronized Tracker getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			Tracker t;
			if (trackerType == TrackerType.APP_TRACKER)
				t = analytics.newTracker(AppResources.TrackerIds.app_tracker);
			else
				t = analytics.newTracker(AppResources.TrackerIds.global_tracker);
			t.enableAutoActivityTracking(true);
			t.enableAdvertisingIdCollection(false);
			t.enableExceptionReporting(true);
			trackers.put(trackerType, t);
		}
		return trackers.get(trackerType);
	}

	public void trackClick(String name) {
		Tracker tracker = getDefaultTracker();

		// A screen name set on a tracker is sent with later hits, so clearing it keeps this click
		// from being tied to an earlier screen.
		tracker.setScreenName(null);
		// Build and send the hit.
		tracker.send(new HitBuilders.EventBuilder().setCategory(EventCategory.MENU.getLabel()).setAction(EventAction.CLICK.getLabel()).setLabel(name).build());
	}

	public void trackEvent(EventCategory category, EventAction action, EventLabel label, long value) {
		Tracker tracker = getDefaultTracker();

		// Build and send the hit.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category.getLabel()).setAction(action.getLabel()).setLabel(label.getLabel()).setValue(value).build());
	}
	
	/**
	 * Takes plain strings for category, action and label text outside the enums.
	 */
	public void trackRawEvent(String category, String action, String label, long value) {
		Tracker tracker = getDefaultTracker();

		// Build and send the hit.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	public enum TrackerType {
		APP_TRACKER, GLOBAL_TRACKER
	}
	
	public enum EventLabel {

		GAME("Game"), OFFER("Offer"), ACCEPT("Accept"), REJECT("Reject"), DONE("Done"), SHOW("Show"), DENY("Deny"), RECORD("Record"), INFO("Info");

		private String label;

		private EventLabel(String label) {
			this.label = label;
		}

		/**
		 * toString returns the label, so string concatenation and logging show the same text as
		 * getLabel.
		 */
		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}

	}

	public enum EventAction {

		FINISH("Finish"), START("Start"), REFER("Refer"), RATE("Rate"), NOAD("NoAdOffer"), CLICK("Click"), FIRST_FINISH("FirstFinish"), REWARDED_VIDEO(
				"RewardedVideo"), FIRST_START("FirstStart"), OPEN("Open"), SENT("Sent"), UPDATE("Update");

		private String label;

		private EventAction(String label) {
			this.label = label;
		}

		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}

	}

	public enum EventCategory {

		GAMEPLAY("Gameplay"), FEATURE("Feature"), MENU("Menu"), TUTORIAL("Tutorial"), MONETIZATION("Monetization"), PUSH("Push");

		private String label;

		private EventCategory(String label) {
			this.label = label;
		}

		public String toString() {
			return label;
		}

		public String getLabel() {
			return label;
		}

	}

}
