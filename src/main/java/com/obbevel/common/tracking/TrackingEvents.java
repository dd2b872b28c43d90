/*
 * Sends once-only events, each guarded by a boolean flag in GameStorage. An event is sent only
 * while its flag is false, and the flag is set right after. A null storage sends nothing.
 * EventTracker.init must have run, since the tracker call comes before the flag is written.
 */
package com.obbevel.common.tracking;

import com.obbevel.common.storage.GameStorage;

public class TrackingEvents {

	/**
	 * Renaming a key makes its event fire again wherever the old flag was already stored.
	 */
	private static String tutorialInitKey = "tutorialInit";
	private static String tutorialCompleteKey = "tutorialComplete";
	private static String gameFirstFinishKey = "gameFirstFinish";
	private static String gameFirstStartKey = "gameFirstStart";
	private static String startViewKey = "StartView";

	public static void trackTutorialStart(GameStorage gameStorage) {

		if (gameStorage != null && !gameStorage.getBoolean(tutorialInitKey, false)) {
			EventTracker.getInstance().trackEvent(EventTracker.EventCategory.TUTORIAL, EventTracker.EventAction.START, EventTracker.EventLabel.DONE, 0);
			gameStorage.setBoolean(tutorialInitKey, true);
		}

	}

	public static void trackFirstFinish(GameStorage gameStorage) {
		if (gameStorage != null && !gameStorage.getBoolean(gameFirstFinishKey, false)) {
			EventTracker.getInstance().trackEvent(EventTracker.EventCategory.GAMEPLAY, EventTracker.EventAction.FIRST_FINISH, EventTracker.EventLabel.DONE, 0);
			gameStorage.setBoolean(gameFirstFinishKey, true);
		}
	}
	
	/**
	 * No flag here: every call sends a hit.
	 */
	public static void trackPushSent(EventTracker.EventLabel label){
		EventTracker.getInstance().trackEvent(EventTracker.EventCategory.PUSH, EventTracker.EventAction.SENT, label, 0);
	}
}
