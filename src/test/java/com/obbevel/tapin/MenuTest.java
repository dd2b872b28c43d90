/*
 * Robolectric tests of Tapin's options menu. choose opens the menu with the on-screen button,
 * clicks an item by id and lets the screen idle. Each test checks one item: the count of seven,
 * new game, settings kept across launches, the best-result dialog with or without a send button,
 * world scores on the classic tab, the help and about dialogs, and exit. The @Before step
 * registers the music resource with ShadowMediaPlayer so playback can start under Robolectric.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbevel.common.AppResources.LayoutIds;
import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.storage.GameStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void knowTheMusic() {
		// ShadowMediaPlayer needs media info for a data source before a player built from it can
		// play. Here it gets a 1000 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.obbevel.tapin/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The menu button, then the item. */
	static void choose(TapinScreen screen, int item) {
		screen.menuButton().performClick();
		// clickMenuItem returns the activity's handler result, so the assertion fails for any id
		// onOptionsItemSelected does not report as handled.
		assertTrue(shadowOf(screen.activity).clickMenuItem(item));
		screen.idle(10);
	}

	@Test
	public void theMenuHoldsItsSevenItems() {
		TapinScreen screen = TapinScreen.play();
		screen.menuButton().performClick();
		screen.idle(10);
		Menu menu = shadowOf(screen.activity).getOptionsMenu();
		// Seven items, as onCreateOptionsMenu adds them.
		assertEquals(7, menu.size());
		assertEquals(screen.activity.getString(R.string.menu_new), menu.findItem(ViewIds.menu_newgame).getTitle().toString());
		assertEquals(screen.activity.getString(R.string.menu_exit), menu.findItem(ViewIds.menu_exit).getTitle().toString());
	}

	@Test
	public void newGameStartsAFreshBoard() {
		TapinScreen screen = TapinScreen.play();
		// Raising the level and placing a tile make the reset visible: the centre is open, the
		// score is 0 and the label reads Level 1.
		screen.game().setLevel(2);
		screen.touch(2, 2);
		choose(screen, ViewIds.menu_newgame);
		assertEquals("##.##", screen.row(2));
		assertEquals("0", screen.score().getText().toString());
		assertEquals("Level 1", screen.level().getText().toString());
	}

	@Test
	public void settingsShowAndStoreEachChoice() throws Exception {
		TapinScreen screen = TapinScreen.play();
		choose(screen, ViewIds.menu_settings);
		Dialog settings = ShadowDialog.getLatestDialog();
		CheckBox vibro = settings.findViewById(ViewIds.checkBox_vibro);
		CheckBox sound = settings.findViewById(ViewIds.checkBox_sound);
		CheckBox ads = settings.findViewById(ViewIds.checkBox_ads);
		CheckBox notif = settings.findViewById(ViewIds.checkBox_notif);
		CheckBox hint = settings.findViewById(ViewIds.checkBox_hint);
		// By default vibration, sound and hints are on; ads and notifications are off.
		assertTrue(vibro.isChecked() && sound.isChecked() && hint.isChecked());
		assertFalse(ads.isChecked() || notif.isChecked());

		// The test expects no music player while sound is off, and a playing one once sound is
		// turned back on.
		sound.performClick();
		assertNull(SoundTest.music());
		sound.performClick();
		assertTrue(SoundTest.music().isPlaying());
		// Each of these single clicks flips its box from its default. Sound is back on at this
		// point, so one click turns it off.
		vibro.performClick();
		sound.performClick();
		ads.performClick();
		notif.performClick();
		hint.performClick();
		settings.findViewById(ViewIds.setting_close).performClick();
		assertFalse(settings.isShowing());

		// A fresh GameStorage reads what was saved: the ads box is expected under isVideoOffer and
		// the notifications box under isPushNotif.
		GameStorage stored = new GameStorage(screen.activity, "tapin");
		assertTrue(stored.isVideoOffer() && stored.isPushNotif());
		assertFalse(stored.isShowHint());
		// Destroying the first activity first means the second launch can only learn the choices
		// from storage.
		screen.controller.pause().stop().destroy();

		TapinScreen again = TapinScreen.launch();
		choose(again, ViewIds.menu_settings);
		settings = ShadowDialog.getLatestDialog();
		assertFalse(((CheckBox) settings.findViewById(ViewIds.checkBox_vibro)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(ViewIds.checkBox_sound)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(ViewIds.checkBox_ads)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(ViewIds.checkBox_notif)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(ViewIds.checkBox_hint)).isChecked());
	}

	@Test
	public void bestResultWhenSentShowsBestTotalsAndRank() {
		TapinScreen screen = TapinScreen.play();
		GameStorage storage = new GameStorage(screen.activity, "tapin");
		// With no global saved score set to -1, the best counts as sent: the dialog lists best and
		// total and has no send button.
		storage.setSavedScore(42);
		storage.setTotalSavedScore(130);
		choose(screen, ViewIds.menu_record);
		Dialog best = ShadowDialog.getLatestDialog();
		assertEquals(screen.activity.getString(R.string.highscores), TapinScreen.text(best, ViewIds.error_title));
		assertTrue(TapinScreen.text(best, ViewIds.error_text).contains("42"));
		assertTrue(TapinScreen.text(best, ViewIds.error_text).contains("130"));
		assertNull(best.findViewById(ViewIds.highscores_send));
	}

	@Test
	public void bestResultNotYetSentOffersToSendIt() {
		TapinScreen screen = TapinScreen.play();
		GameStorage storage = new GameStorage(screen.activity, "tapin");
		storage.setSavedScore(42);
		// A global saved score of -1 marks the best as not yet sent. Only then does the dialog
		// offer highscores_send, which opens the submit dialog and its name field.
		storage.setGlobalSavedScore(-1);
		choose(screen, ViewIds.menu_record);
		Dialog best = ShadowDialog.getLatestDialog();
		assertTrue(TapinScreen.text(best, ViewIds.bestResult).contains("42"));

		best.findViewById(ViewIds.highscores_send).performClick();
		Dialog submit = ShadowDialog.getLatestDialog();
		assertTrue(submit.isShowing());
		assertNotNull(submit.findViewById(ViewIds.submit_score_edit));
	}

	@Test
	public void worldScoresOpenOnTheClassicTab() {
		TapinScreen screen = TapinScreen.play();
		choose(screen, ViewIds.menu_global);
		Intent started = shadowOf(screen.activity).getNextStartedActivity();
		// The world scores start ScoresTotalTab with the game name as an extra. Building it checks
		// that the tab matches the classic table chosen in onOptionsItemSelected.
		assertEquals(ScoresTotalTab.class.getName(), started.getComponent().getClassName());
		assertEquals("tapin", started.getStringExtra("gameName"));
		ScoresTotalTab scores = Robolectric.buildActivity(ScoresTotalTab.class, started).setup().get();
		assertEquals("classic", scores.getTabHost().getCurrentTabTag());
	}

	@Test
	public void helpAndAboutShowTheirTextsAndClose() {
		TapinScreen screen = TapinScreen.play();
		choose(screen, ViewIds.menu_help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(screen.activity.getString(R.string.help), TapinScreen.text(help, ViewIds.error_title));
		assertEquals(screen.activity.getString(R.string.help_content), TapinScreen.text(help, ViewIds.error_text));
		// Help and about share the error dialog's title, text and close ids, and error_close
		// dismisses each.
		help.findViewById(ViewIds.error_close).performClick();
		assertFalse(help.isShowing());

		choose(screen, ViewIds.menu_about_noads);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(screen.activity.getString(R.string.about), TapinScreen.text(about, ViewIds.error_title));
		assertTrue(TapinScreen.text(about, ViewIds.error_text).startsWith(screen.activity.getString(R.string.app_name)));
		about.findViewById(ViewIds.error_close).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void exitFinishesTheActivity() {
		TapinScreen screen = TapinScreen.play();
		choose(screen, ViewIds.menu_exit);
		// finish() leaves isFinishing true.
		assertTrue(screen.activity.isFinishing());
	}
}
