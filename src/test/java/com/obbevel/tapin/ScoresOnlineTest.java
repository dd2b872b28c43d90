/*
 * Robolectric tests of the world scores against StandInServer, a local HTTP server started once
 * for the class and cleared and seeded with two other players before each test. The tests cover a
 * game over with a new best and its world rank, and sending a name and score from the submit
 * dialog by button or Enter. They also cover cancelling, a server that is down, the duels tab, the
 * rank shown during play, and ScoreTable's ranks over a large table. lastMove ends a game in one
 * touch, submitDialog opens its send dialog, and rows and tab read what a score tab lists.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.activity.base.ScoresDuelsTab;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.highscore.ScoreService;
import com.obbevel.common.highscore.ScoreTable;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.ui.TileKind;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScoresOnlineTest {

	/**
	 * Shared by every test. The server-down test stops it and reassigns a restarted one, which
	 * stopServer later stops.
	 */
	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void twoOtherPlayers() {
		// Clearing first means each test starts from the same three records: classic Ann 100 at
		// level 4 and Bob 30 at level 1, plus total Ann 900.
		server.clear();
		store("classic", "other-1", "Ann", 100, "4");
		store("classic", "other-2", "Bob", 30, "1");
		store("total", "other-1", "Ann", 900, "12");
	}

	static void store(String type, String userId, String name, int record, String desc) {
		// submitRecord must report success, so a seeding failure stops the test at once instead of
		// showing up as a wrong rank later.
		assertTrue(new ScoreService("tapin", type, userId, name, record, desc).submitRecord());
	}

	/** Tapin with the world table loaded and a board one touch away from its end, scoring as it ends. */
	static TapinScreen lastMove(int score) {
		TapinScreen screen = TapinScreen.play();
		// Waits until the rank label has text and 1000 ranks first, meaning the world table has
		// loaded before the game ends.
		TapinScreen.await(() -> screen.worldRank().getText().length() > 0 && ScoreTable.getWorldRank(1000) == 1);
		// This is the same full board as the game-over test: (0,0) is the last open cell and
		// BALL_3 matches nothing there. setScore comes before the touch, so the game ends with
		// that score.
		screen.setBoard(".0202", "13131", "20202", "31313", "02020");
		screen.setNext(TileKind.BALL_3);
		screen.game().setScore(score);
		screen.touch(0, 0);
		return screen;
	}

	static Dialog submitDialog(TapinScreen screen) {
		Dialog over = ShadowDialog.getLatestDialog();
		// finishgame_send on the game-over dialog opens the submit dialog, which becomes the
		// latest one.
		over.findViewById(ViewIds.finishgame_send).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The rows that a score list shows, as "name|record|highlighted". */
	static List<String> rows(ListView list) {
		TapinScreen.await(() -> list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = row.findViewById(ViewIds.name);
			TextView record = row.findViewById(ViewIds.record);
			// A name drawn in Color.BLUE is taken as the player's own row, for example "2.
			// Dora\nLevel 0|50|mine".
			rows.add(name.getText() + "|" + record.getText() + (name.getCurrentTextColor() == Color.BLUE ? "|mine" : ""));
		}
		return rows;
	}

	static ListView tab(Activity scores, String tag) {
		// After the switch the current view is the chosen tab's content; the cast fails if that is
		// not a ListView.
		TabHost host = ((android.app.TabActivity) scores).getTabHost();
		host.setCurrentTabByTag(tag);
		return (ListView) host.getCurrentView();
	}

	@Test
	public void gameOverWithANewBestSavesItAndShowsItWithTheWorldRank() {
		TapinScreen screen = lastMove(50);
		GameStorage storage = new GameStorage(screen.activity, "tapin");
		// The saved position is only known once the rank has come back, so the test waits for it
		// to leave 0.
		TapinScreen.await(() -> storage.getSavedPosition() != 0);

		assertEquals(50, storage.getSavedScore());
		assertEquals("0", storage.getSavedAddon());
		assertEquals(50, storage.getTotalSavedScore());
		assertEquals(1, storage.getTotalSavedGames());
		// 50 ranks second, between Ann's 100 and Bob's 30. Being the first game, best and total
		// are both 50.
		assertEquals(2, storage.getSavedPosition());
		Dialog over = ShadowDialog.getLatestDialog();
		String text = TapinScreen.text(over, ViewIds.finishgame_best);
		assertTrue(text, text.contains("New high score: 50!") && text.contains("Total score: 50") && text.contains("World rank: 2"));
	}

	@Test
	public void submitSendsRecordAndTotalThenOpensTheWorldScores() {
		TapinScreen screen = lastMove(50);
		// The stored name Cleo pre-fills the field; it is replaced by Dora, and after sending Dora
		// is the stored name.
		new GameStorage(screen.activity, "tapin").setScoreName("Cleo");
		Dialog submit = submitDialog(screen);
		EditText name = submit.findViewById(ViewIds.submit_score_edit);
		assertEquals("Cleo", name.getText().toString());
		name.setText("Dora");

		submit.findViewById(ViewIds.submit_score_ok).performClick();
		TapinScreen.await(() -> shadowOf(screen.activity).peekNextStartedActivityForResult() != null);

		Intent started = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
		assertEquals(ScoresTotalTab.class.getName(), started.getComponent().getClassName());
		Activity scores = Robolectric.buildActivity(ScoresTotalTab.class, started).setup().get();
		assertEquals("classic", ((android.app.TabActivity) scores).getTabHost().getCurrentTabTag());
		List<String> classic = rows(tab(scores, "classic"));
		// Dora at 50 sits between Ann and Bob and is marked as the player's. In the total tab she
		// comes second under Ann's 900, with the total_desc text and a count of 1.
		assertEquals("1.  Ann\nLevel 4|100", classic.get(0));
		assertEquals("2.  Dora\nLevel 0|50|mine", classic.get(1));
		assertEquals("3.  Bob\nLevel 1|30", classic.get(2));
		List<String> total = rows(tab(scores, "total"));
		assertEquals("2.  Dora\n" + screen.activity.getString(R.string.total_desc) + " 1|50|mine", total.get(1));
		assertEquals("Dora", new GameStorage(screen.activity, "tapin").getScoreName());
	}

	@Test
	public void enterInTheNameFieldSendsToo() {
		TapinScreen screen = lastMove(50);
		Dialog submit = submitDialog(screen);
		EditText name = submit.findViewById(ViewIds.submit_score_edit);
		name.setText("Eve");
		// Enter in the name field sends just as OK does, and it closes the submit dialog.
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TapinScreen.await(() -> shadowOf(screen.activity).peekNextStartedActivityForResult() != null);
		assertNotNull(shadowOf(screen.activity).getNextStartedActivityForResult());
		assertFalse(submit.isShowing());
	}

	@Test
	public void cancelStartsANewGame() {
		TapinScreen screen = lastMove(50);
		Dialog submit = submitDialog(screen);
		submit.findViewById(ViewIds.submit_score_cancel).performClick();
		// Cancelling starts a new game and sends nothing, so the global saved score stays -1.
		screen.idle(10);
		assertEquals("##.##", screen.row(2));
		assertEquals(-1, new GameStorage(screen.activity, "tapin").getGlobalSavedScore());
	}

	@Test
	public void withTheServerDownTheErrorDialogShowsAndItsButtonStartsANewGame() throws Exception {
		TapinScreen screen = lastMove(50);
		Dialog submit = submitDialog(screen);
		// Stopping the server only after the submit dialog is open makes the send itself fail.
		server.stop();
		try {
			submit.findViewById(ViewIds.submit_score_ok).performClick();
			TapinScreen.await(() -> ShadowDialog.getLatestDialog() != submit
					&& ShadowDialog.getLatestDialog().findViewById(ViewIds.error_close) != null);
			Dialog error = ShadowDialog.getLatestDialog();
			assertTrue(error.isShowing());
			assertEquals("No connection", TapinScreen.text(error, ViewIds.error_title));
			assertEquals(screen.activity.getString(R.string.conn_to_globalscores_failed), TapinScreen.text(error, ViewIds.error_text));
			error.findViewById(ViewIds.error_close).performClick();
			screen.idle(10);
			assertEquals("##.##", screen.row(2));
			assertEquals(-1, new GameStorage(screen.activity, "tapin").getGlobalSavedScore());

			Intent intent = new Intent(screen.activity, ScoresTotalTab.class).putExtra("gameName", "tapin");
			Activity scores = Robolectric.buildActivity(ScoresTotalTab.class, intent).setup().get();
			// With the server down a tab lists one row: could_not_retrieve_scores with an empty
			// record.
			assertEquals(screen.activity.getString(R.string.could_not_retrieve_scores) + "|", rows(tab(scores, "classic")).get(0));

			// a server that marks no row as the player's
			HttpServer unmarked = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			// The response holds only a position, a username and a value, so the row has no
			// description line and no highlight.
			unmarked.createContext("/", exchange -> {
				byte[] body = "<records><record><position>1</position><username>Ann</username><recordvalue>100</recordvalue></record></records>".getBytes();
				// HttpServer needs the headers, with the body length, before the body is written;
				// close ends the exchange.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			unmarked.start();
			try {
				scores = Robolectric.buildActivity(ScoresTotalTab.class, intent).setup().get();
				assertEquals("1.  Ann|100", rows(tab(scores, "classic")).get(0));
			} finally {
				// stop(0) frees port 80 at once, so the outer finally can start StandInServer on
				// it again.
				unmarked.stop(0);
			}
		} finally {
			// Restarting here leaves a running server for later tests and for stopServer.
			server = StandInServer.start(80);
		}
	}

	@Test
	public void duelsTabListsItsOwnTableAndAnEmptyOneSaysSo() {
		TapinScreen screen = TapinScreen.play();
		// The duels record is stored under this device's id, so its row is the one marked as the
		// player's.
		store("duels", new GameStorage(screen.activity, "tapin").getDeviceId(), "Me", 3, "3");
		Intent intent = new Intent(screen.activity, ScoresDuelsTab.class).putExtra("gameName", "tapin");
		// The stored tab choice makes the activity open on duels rather than classic.
		new GameStorage(screen.activity, "tapin").setScoreTab("duels");
		Activity scores = Robolectric.buildActivity(ScoresDuelsTab.class, intent).setup().get();
		assertEquals("duels", ((android.app.TabActivity) scores).getTabHost().getCurrentTabTag());
		assertEquals("1.  Me\n" + screen.activity.getString(R.string.duel_desc) + " 3|3|mine", rows(tab(scores, "duels")).get(0));

		server.clear();
		Activity empty = Robolectric.buildActivity(ScoresTotalTab.class, intent).setup().get();
		// With the table cleared, the classic tab lists one row: no_records_yet with an empty
		// record.
		assertEquals(screen.activity.getString(R.string.no_records_yet) + "|", rows(tab(empty, "classic")).get(0));
	}

	@Test
	public void theWorldRankFollowsTheScore() {
		TapinScreen screen = TapinScreen.play();
		TapinScreen.await(() -> ScoreTable.getWorldRank(1000) == 1);
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		// A score of 3 is below Ann's 100 and Bob's 30, so the rank is 3. The label ends with a
		// space.
		screen.touch(2, 2);
		assertEquals("World rank: 3 ", screen.worldRank().getText().toString());

		// 28 plus the three cleared gives 31, just above Bob's 30, so the rank rises to 2.
		screen.game().setScore(28);
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		screen.touch(2, 2);
		assertEquals("31", screen.score().getText().toString());
		assertEquals("World rank: 2 ", screen.worldRank().getText().toString());
	}

	@Test
	public void bestResultSendSubmitsTheSavedBest() {
		TapinScreen screen = TapinScreen.play();
		GameStorage storage = new GameStorage(screen.activity, "tapin");
		storage.setSavedScore(70);
		// Addon "2" shows as Level 2 in the sent row. The -1 makes the highscores dialog offer the
		// send button.
		storage.setSavedAddon("2");
		storage.setGlobalSavedScore(-1);
		MenuTest.choose(screen, ViewIds.menu_record);
		ShadowDialog.getLatestDialog().findViewById(ViewIds.highscores_send).performClick();
		Dialog submit = ShadowDialog.getLatestDialog();
		((EditText) submit.findViewById(ViewIds.submit_score_edit)).setText("Finn");
		submit.findViewById(ViewIds.submit_score_ok).performClick();
		// The global saved score becomes 70 only once the server has taken the record.
		TapinScreen.await(() -> storage.getGlobalSavedScore() == 70);

		Activity scores = Robolectric.buildActivity(ScoresTotalTab.class,
				shadowOf(screen.activity).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("2.  Finn\nLevel 2|70|mine", rows(tab(scores, "classic")).get(1));
	}

	@Test
	public void theRankTableOfMoreThanAHundredRecordsGivesRanksAndRanges() {
		// Two hundred fifty records with values 10, 20 and so on up to 2500.
		for (int i = 1; i <= 250; i++) {
			store("classic", "player-" + i, "P" + i, i * 10, "0");
		}
		TapinScreen.launch();
		TapinScreen.await(() -> ScoreTable.getWorldRank(2500) == 1);
		assertEquals(1, ScoreTable.getWorldRank(2500));
		assertEquals(2, ScoreTable.getWorldRank(2495));
		// Up to the hundredth place the rank is exact: 99 records (1520 to 2500) beat 1510, so it
		// ranks 100. Further down, the expected values are not counts of higher records: 1000,
		// with 150 above it, expects 200, 20 expects 500, and a score of 0 gets 0.
		assertEquals(100, ScoreTable.getWorldRank(1510));
		assertEquals(200, ScoreTable.getWorldRank(1000));
		assertEquals(500, ScoreTable.getWorldRank(20));
		assertEquals(0, ScoreTable.getWorldRank(0));
	}
}
