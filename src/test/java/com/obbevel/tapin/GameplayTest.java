/*
 * Robolectric tests that play Tapin through TapinScreen. Each builds a board from five
 * five-character row strings, sets the next tile, touches a cell, and checks the rows, score,
 * progress bar, level label, upcoming tiles and dialogs. Together they pin the expected rules: a
 * tile goes only on an open cell and opens its neighbours, and three alike clear and score. Rocks
 * join runs, bombs clear around them in a chain, and a full bar raises the level. A full board
 * ends the game, and rotation keeps the state.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.TileKind;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	/**
	 * Reduces tiles to their kinds, so two upcoming lists compare with equals whatever element
	 * objects they hold.
	 */
	private static List<TileKind> kinds(List<BoardElement> tiles) {
		List<TileKind> kinds = new ArrayList<TileKind>();
		for (BoardElement e : tiles) {
			kinds.add(e.getElementType());
		}
		return kinds;
	}

	@Test
	public void aTouchOnAnOpenCellPlacesTheNextTileAndOnAClosedOneDoesNothing() {
		TapinScreen screen = TapinScreen.play();
		List<TileKind> before = kinds(screen.upcoming());

		// On a fresh board (0,0) cannot take a tile, so neither the row nor the upcoming queue may
		// change.
		screen.touch(0, 0);
		assertEquals("#####", screen.row(0));
		assertEquals(before, kinds(screen.upcoming()));

		// The tile placed is the third upcoming one, before.get(2). The old first two move to
		// indexes 1 and 2, so a new tile enters at index 0. The placed tile's neighbours (1,2),
		// (2,1) and (2,3) open.
		screen.touch(2, 2);
		assertEquals(before.get(2), screen.cell(2, 2).getElementType());
		List<TileKind> after = kinds(screen.upcoming());
		assertEquals(before.subList(0, 2), after.subList(1, 3));
		assertEquals("##.##", screen.row(1));
		assertEquals('.', screen.row(2).charAt(1));
		assertEquals('.', screen.row(2).charAt(3));
	}

	@Test
	public void threeOfAKindClearAndScore() {
		TapinScreen screen = TapinScreen.play();
		// Two BALL_0 tiles at (2,0) and (2,1) beside the open centre; a third at (2,2) completes a
		// run of three.
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);

		screen.touch(2, 2);

		assertEquals("##.##", screen.row(2));
		// Three cleared tiles give a score of 3, a bar of 30 and a popup reading +3.
		assertEquals("3", screen.score().getText().toString());
		assertEquals(30, screen.progress().getProgress());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("+3", ((TextView) popup.getContentView()).getText().toString());
	}

	@Test
	public void matchRules() {
		TapinScreen screen = TapinScreen.play();
		// a run at the row's end, crossing a run in a column
		screen.setBoard("#####", "####1", "##11.", "####1", "#####");
		screen.setNext(TileKind.BALL_1);
		// The tile at (2,4) ends the row run (2,2)-(2,4) and the column run (1,4)-(3,4) at once,
		// and every cell of both runs loses its tile.
		screen.touch(2, 4);
		assertEquals("#####", screen.row(1));
		assertEquals("##.##", screen.row(2));
		assertEquals("#####", screen.row(3));

		// a rock at the start and at the end of a run joins it
		screen.setBoard("#####", "#####", "R2.2R", "#####", "#####");
		screen.setNext(TileKind.BALL_2);
		screen.touch(2, 2);
		assertEquals("##.##", screen.row(2));

		// two of a kind and a different third stay
		screen.setBoard("#####", "#####", "33.##", "#####", "#####");
		screen.setNext(TileKind.BALL_4);
		screen.touch(2, 2);
		// The different third tile stays, and only its free neighbour (2,3) opens.
		assertEquals("334.#", screen.row(2));
	}

	@Test
	public void aBombClearsItsNeighboursAndNeighbouringBombsInAChain() {
		TapinScreen screen = TapinScreen.play();
		screen.setBoard("B124#", "1.B5#", "2346#", "#####", "###56");
		screen.setNext(TileKind.BOMB);

		// The bomb lands at (1,1), next to the bombs at (0,0) and (1,2).
		screen.touch(1, 1);

		// the bombs at the corner (0,0) and at (1,2) go off too: their neighbours clear
		for (int i = 0; i < 4; i++) {
			assertTrue(screen.row(i), screen.row(i).matches("[.#]{5}"));
		}
		// Row 4 lies outside the reach of all three bombs, so its two tiles remain.
		assertEquals("##.56", screen.row(4));
	}

	@Test
	public void aFullBarRaisesTheLevelAndTheFifthLevelUpBringsAFourthUpcomingTile() {
		TapinScreen screen = TapinScreen.play();
		// Six gems plus the three cleared below put the bar at 90 while the level stays 1. The
		// next clear of three raises the level and empties the bar.
		screen.game().addLevelGems(6);
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		screen.touch(2, 2);
		assertEquals("Level 1", screen.level().getText().toString());
		assertEquals(90, screen.progress().getProgress());
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		screen.touch(2, 2);
		assertEquals("Level 2", screen.level().getText().toString());
		assertEquals(0, screen.progress().getProgress());

		// The label shows one more than setLevel's argument. Starting from 4, 27 gems plus the
		// three cleared reach 30, which is expected to show Level 6, add a fourth upcoming tile
		// and show the bonus3 hint.
		screen.game().setLevel(4);
		screen.game().addLevelGems(30 - 3);
		screen.setBoard("#####", "#####", "00.##", "#####", "#####");
		screen.setNext(TileKind.BALL_0);
		screen.touch(2, 2);
		assertEquals("Level 6", screen.level().getText().toString());
		assertEquals(4, screen.upcoming().size());
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(hint);
		assertEquals(screen.activity.getString(R.string.bonus3), shadowOf(hint).getMessage().toString());
	}

	@Test
	public void theFirstRockAndBombShowTheirHintOnce() {
		TapinScreen screen = TapinScreen.play();
		screen.game().setLevel(7);
		int rocks = 0, bombs = 0;
		// Three hundred draws at level 7 must give more than one rock and more than one bomb.
		// Still, only two alert dialogs may appear: one hint for each kind.
		for (int i = 0; i < 300; i++) {
			TileKind kind = screen.activity.randomElementType();
			rocks += kind == TileKind.ROCK ? 1 : 0;
			bombs += kind == TileKind.BOMB ? 1 : 0;
		}
		assertTrue(rocks > 1 && bombs > 1);
		int hints = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			hints += d instanceof AlertDialog ? 1 : 0;
		}
		assertEquals(2, hints);
	}

	@Test
	public void aFullBoardEndsTheGameAndTryAgainStartsANewOne() {
		TapinScreen screen = TapinScreen.play();
		// Only (0,0) is open. A BALL_3 there matches nothing in row 0 (30202) or column 0
		// (3,1,2,3,0), so the touch fills the board and ends the game.
		screen.setBoard(".0202", "13131", "20202", "31313", "02020");
		screen.setNext(TileKind.BALL_3);

		screen.touch(0, 0);

		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertEquals(screen.activity.getString(R.string.game_over_moves),
				((TextView) over.findViewById(ViewIds.finishgame_title)).getText().toString());
		assertTrue(((TextView) over.findViewById(ViewIds.finishgame_best)).getText().toString().contains("0"));

		// OK on the game-over dialog closes it and starts a new game: the centre is open again and
		// the score is 0.
		over.findViewById(ViewIds.finishgame_ok).performClick();
		screen.idle(100);
		assertFalse(over.isShowing());
		assertEquals("##.##", screen.row(2));
		assertEquals("0", screen.score().getText().toString());
	}

	@Test
	public void rotationKeepsBoardScoreLevelProgressAndUpcomingTiles() {
		TapinScreen screen = TapinScreen.play();
		// After level 1 and a clear of three 1s, the board is replaced by a custom layout, so
		// rotation must keep a board the game did not lay out itself.
		screen.game().setLevel(1);
		screen.setBoard("#####", "#####", "11.##", "#R###", "#####");
		screen.setNext(TileKind.BALL_1);
		screen.touch(2, 2);
		screen.setBoard("#.###", ".3.##", ".2.##", ".R.##", "#.###");
		String[] rows = new String[5];
		for (int i = 0; i < 5; i++) {
			rows[i] = screen.row(i);
		}
		List<TileKind> upcoming = kinds(screen.upcoming());
		String score = screen.score().getText().toString();
		int progress = screen.progress().getProgress();

		// The rotated screen must be a new activity instance that shows the same rows, queue,
		// score, label and bar.
		TapinScreen rotated = screen.rotate();

		assertTrue(rotated.activity != screen.activity);
		for (int i = 0; i < 5; i++) {
			assertEquals(rows[i], rotated.row(i));
		}
		assertEquals(upcoming, kinds(rotated.upcoming()));
		assertEquals(score, rotated.score().getText().toString());
		assertEquals("Level 2", rotated.level().getText().toString());
		assertEquals(progress, rotated.progress().getProgress());
	}
}
