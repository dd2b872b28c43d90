/*
 * Checks the analytics events Tapin sends, the Chartboost lifecycle calls, and where the ad banner
 * sits. Tracker, Chartboost and AdView record what they receive in static fields, and each test
 * reads those fields after driving the app through TapinScreen.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.ui.TileKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackingAndAdsTest {

	/**
	 * The recorded lists are static and outlive a single test, so they are emptied before each
	 * one.
	 */
	@Before
	public void clearStandIns() {
		Tracker.sent.clear();
		Chartboost.calls.clear();
		AdView.loads.clear();
	}

	/**
	 * Formats each sent hit as category/action/label; a missing key shows as "null".
	 */
	static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (Map<String, String> hit : Tracker.sent) {
			events.add(hit.get("category") + "/" + hit.get("action") + "/" + hit.get("label"));
		}
		return events;
	}

	/**
	 * The board's single open cell is (0,0), and placing a kind-3 tile there is the move these
	 * tests use to end the game.
	 */
	static void endTheGame(TapinScreen screen) {
		screen.setBoard(".0202", "13131", "20202", "31313", "02020");
		screen.setNext(TileKind.BALL_3);
		screen.touch(0, 0);
	}

	@Test
	public void tutorialStartFirstFinishAndMenuClicksAreTracked() {
		TapinScreen screen = TapinScreen.play();
		screen.menuButton().performClick();
		endTheGame(screen);
		ShadowDialog.getLatestDialog().findViewById(ViewIds.finishgame_ok).performClick();
		endTheGame(screen);

		// Both games end, but only one FirstFinish event is expected.
		assertEquals(List.of("Tutorial/Start/Done", "Menu/Click/menu", "Gameplay/FirstFinish/Done"), events());
	}

	@Test
	public void chartboostGetsTheLifecycleAndLeavesTheBackPressToTheActivity() {
		TapinScreen screen = TapinScreen.launch();
		// The back press must finish the activity itself.
		screen.activity.onBackPressed();
		assertTrue(screen.activity.isFinishing());
		screen.controller.pause().stop().destroy();
		assertEquals("YOUR_CHARTBOOST_APP_ID", Chartboost.appId);
		// The calls must arrive in exactly this lifecycle order, with no others.
		assertEquals(List.of("start", "resume", "pause", "stop", "destroy"), Chartboost.calls);
	}

	static int menuImage(TapinScreen screen) {
		// Returns the resource id from which the menu button's background drawable was created.
		return shadowOf(screen.menuButton().getBackground()).getCreatedFromResId();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-hdpi")
	public void theBannerStandsOnTheMainScreenAndMovesIntoTheGameOverDialog() {
		TapinScreen screen = TapinScreen.play();
		assertEquals(List.of("YOUR_ADMOB_AD_UNIT_ID_1"), AdView.loads);
		RelativeLayout main = screen.activity.findViewById(R.id.adLayout);
		ViewGroup banner = (ViewGroup) main.getChildAt(0);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertFalse(new GameStorage(screen.activity, "tapin").shouldSkipAds());
		assertEquals(R.drawable.b_menu, menuImage(screen));

		screen.game().setScore(10);
		endTheGame(screen);
		Dialog over = ShadowDialog.getLatestDialog();
		RelativeLayout inDialog = over.findViewById(ViewIds.adLayout);
		// The game-over dialog must hold the same banner view, moved over from the main screen
		// rather than created anew.
		assertSame(banner, inDialog.getChildAt(0));

		over.findViewById(ViewIds.finishgame_ok).performClick();
		// After the dialog closes, 200 ms lets the banner move back into the main layout.
		screen.idle(200);
		assertSame(main, ((ViewGroup) screen.activity.findViewById(R.id.adLayout)));
		assertTrue(((ViewGroup) main.getChildAt(0)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void withAdsRemovedNoBannerLoadsAndTheMenuButtonSaysSo() {
		TapinScreen first = TapinScreen.launch();
		// Ads are removed in storage, and the activity is then destroyed so the next launch reads
		// the setting.
		new GameStorage(first.activity, "tapin").setRemoveAds(true);
		first.controller.pause().stop().destroy();

		TapinScreen screen = TapinScreen.play();
		assertTrue(AdView.loads.isEmpty());
		assertEquals(0, ((ViewGroup) screen.activity.findViewById(R.id.adLayout)).getChildCount());
		assertEquals(R.drawable.b_menu_ad, menuImage(screen));
	}
}
