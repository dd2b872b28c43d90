/*
 * Tests the update offer at launch and the daily push that reports a changed world rank, against a
 * StandInServer on port 80 that lives for the whole class. The app reaches the server from
 * background threads, so tests wait with TapinScreen.await. The push path is driven step by step:
 * the launched activity starts RecordPush, and after its command runs, the next scheduled alarm
 * must repeat daily. Firing that alarm starts NotificationService, whose posted notifications are
 * returned to the test.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.notification.NotificationService;
import com.obbevel.notification.RecordPush;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {

	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started once for the class; withTheServerDownThePlainReminderIsPosted
		// stops it and starts a replacement.
		server = StandInServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() {
		// Clears the server's data between tests; latestVersion 1 is the value under which no
		// update is offered, as noUpdateOfferedShowsNothingButTheWelcome expects.
		server.clear();
		server.latestVersion = 1;
		Tracker.sent.clear();
	}

	@After
	public void newSession() {
		// dialogShown is static, so a value left by one test could carry into the next launch.
		ObbevelActivity.dialogShown = false;
	}

	@Test
	public void anOfferedUpdateShowsItsDialogAndOpensTheStore() {
		// Version 2 on the server makes the app offer an update.
		server.latestVersion = 2;
		TapinScreen screen = TapinScreen.launch();
		TapinScreen.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(screen.activity.getString(R.string.update_title), TapinScreen.text(update, ViewIds.error_title));
		assertEquals(screen.activity.getString(R.string.offer_but_download), TapinScreen.text(update, ViewIds.error_close));

		// After the welcome's 2 s delay has passed, the update dialog must still be the latest, so
		// no welcome is shown over it.
		screen.idle(2100);
		assertEquals(update, ShadowDialog.getLatestDialog());

		update.findViewById(ViewIds.error_close).performClick();
		Intent store = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obbevel.tapin", store.getDataString());
		// -1 is only the default for a missing key; accepting must store 1.
		assertEquals(1, new GameStorage(screen.activity, "tapin").getInt("update_accepted", -1));
		assertTrue(Tracker.sent.toString(), Tracker.sent.toString().contains("action=Update, label=Accept"));
	}

	@Test
	public void noUpdateOfferedShowsNothingButTheWelcome() {
		TapinScreen screen = TapinScreen.launch();
		// Waits until the app records its update check, so the check has finished before the clock
		// moves on.
		TapinScreen.await(() -> new GameStorage(screen.activity, "tapin").getBoolean("updatechecked", false));
		screen.idle(2100);
		assertEquals(screen.activity.getString(R.string.welcome), TapinScreen.text(ShadowDialog.getLatestDialog(), ViewIds.error_title));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/** The app starts RecordPush, whose daily alarm goes off: the notifications the service then posts. */
	static Notification[] dailyPush(boolean notificationsOn, int best, int position) throws Exception {
		TapinScreen screen = TapinScreen.launch();
		GameStorage storage = new GameStorage(screen.activity, "tapin");
		// Storage is set after launch but before the services run, so they read these values.
		storage.setPushNotif(notificationsOn);
		storage.setSavedScore(best);
		storage.setSavedPosition(position);
		Intent push = shadowOf(screen.activity).getNextStartedService();
		assertEquals(RecordPush.class.getName(), push.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(RecordPush.class, push).create().startCommand(0, 1);
		return dailyAlarmGoesOff(notificationsOn);
	}

	/** The daily alarm reaches AlarmReceiver, which starts NotificationService. */
	static Notification[] dailyAlarmGoesOff(boolean notificationsOn) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// peekNextScheduledAlarm returns the alarm due soonest, which must repeat every
		// AlarmManager.INTERVAL_DAY.
		ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		alarms.fireAlarm(daily);
		// Firing sends the alarm's intent, and the short idle lets the broadcast arrive and start
		// the service.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.obbevel.tapin.Tapin", service.getStringExtra("classname"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first means only the notifications posted by this run are returned.
		notifications.cancelAll();
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		if (notificationsOn) {
			TapinScreen.await(() -> shadowOf(notifications).size() > 0);
		} else {
			// With notifications off there is nothing to wait for; 300 ms of real time lets
			// background work finish before the empty list is read.
			Thread.sleep(300);
		}
		return shadowOf(notifications).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void theDailyAlarmPostsThePlayersNewPlaceAndWithNoNetworkThePlainReminder() throws Exception {
		// Three players are stored above the saved best of 50.
		ScoresOnlineTest.store("classic", "a", "Ann", 100, "1");
		ScoresOnlineTest.store("classic", "b", "Bob", 80, "1");
		ScoresOnlineTest.store("classic", "c", "Cid", 60, "1");
		Notification[] posted = dailyPush(true, 50, 2);
		assertEquals(1, posted.length);
		// Rank 4 sits below the three stored scores, and the change from the saved position 2 is 2
		// − 4 = −2.
		assertEquals("Your world rank is now 4 (-2). Play to win it back!", shadowOf(posted[0]).getContentText().toString());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(4, new GameStorage(app, "tapin").getSavedPosition());
		TapinScreen.await(() -> Tracker.sent.toString().contains("category=Push"));
		List<Map<String, String>> sent = Tracker.sent;
		// The last analytics hit must be the push event labelled Record.
		assertEquals("Record", sent.get(sent.size() - 1).get("label"));

		// With no active network, the test expects the plain reminder text and a saved position
		// that stays at 4.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		posted = dailyAlarmGoesOff(true);
		assertEquals(app.getString(R.string.push_text), shadowOf(posted[0]).getContentText().toString());
		assertEquals(4, new GameStorage(app, "tapin").getSavedPosition());
	}

	@Test
	public void withNotificationsOffNoneIsPosted() throws Exception {
		assertEquals(0, dailyPush(false, 50, 2).length);
	}

	@Test
	public void withTheServerDownThePlainReminderIsPosted() throws Exception {
		// Stopping the server makes the rank request fail; the finally block starts a new server
		// so later tests, and stopServer, still have one.
		server.stop();
		try {
			Notification[] posted = dailyPush(true, 50, 2);
			assertEquals(1, posted.length);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_text),
					shadowOf(posted[0]).getContentText().toString());
		} finally {
			server = StandInServer.start(80);
		}
	}
}
