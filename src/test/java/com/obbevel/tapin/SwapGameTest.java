/*
 * Calls BoardController's swap, bonus and refill methods directly, without touches, and checks the
 * board that results. Each test lays out the 5×5 board from strings with TapinScreen.setBoard and
 * calls one controller method. It then lets the animations run with settle and reads the cells
 * back in the same characters.
 */
package com.obbevel.tapin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbevel.common.BoardController;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BonusElement;
import com.obbevel.common.ui.NormalElement;
import com.obbevel.common.ui.TileKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BoardController as a swap game drives it, on the board of the launched Tapin. */
@RunWith(RobolectricTestRunner.class)
public class SwapGameTest {

	/**
	 * Returns columns 1 to 3 of a row, the inner cells that the swap boards surround with closed
	 * '#' cells.
	 */
	static String interior(TapinScreen screen, int row) {
		return screen.row(row).substring(1, 4);
	}

	/** Lets the controller's animations run to their end on the shown board. */
	static void settle(TapinScreen screen) {
		// refreshBoard comes before the idle so the grid shows the elements that setBoard or the
		// controller put in the model; 1000 ms is the time these tests allow for the animations.
		screen.activity.refreshBoard();
		screen.idle(1000);
	}

	/**
	 * Puts a new bonus of the given kind straight into the private board model at (row, col) and
	 * returns it.
	 */
	static BonusElement bonus(TapinScreen screen, int row, int col, TileKind kind) {
		BonusElement bonus = new BonusElement(screen.activity, screen.game(), row, col, kind);
		Board board = screen.field("board");
		board.setElement(row, col, bonus);
		return bonus;
	}

	@Test
	public void anElementSwapsRightLeftUpAndDownAndABlockedEdgeRefuses() {
		TapinScreen screen = TapinScreen.play();
		BoardController game = screen.game();
		// The 1 at (2,2) has 3 on its left, 4 on its right, 2 above and 5 below, so each result is
		// known in advance: a right swap turns the middle "314" into "341", and a down swap leaves
		// "354" above ".1.".
		String[] base = { "#####", "#.2.#", "#314#", "#.5.#", "##6##" };
		screen.setBoard(base);
		game.swapRight(screen.cell(2, 2));
		settle(screen);
		assertEquals("341", interior(screen, 2));
		screen.setBoard(base);
		game.swapLeft(screen.cell(2, 2));
		settle(screen);
		assertEquals("134", interior(screen, 2));
		screen.setBoard(base);
		game.swapUp(screen.cell(2, 2));
		settle(screen);
		assertEquals(".1.|324", interior(screen, 1) + "|" + interior(screen, 2));
		screen.setBoard(base);
		game.swapDown(screen.cell(2, 2));
		settle(screen);
		assertEquals("354|.1.", interior(screen, 2) + "|" + interior(screen, 3));

		// Row 4 is the last row, so the 6 at (4,2) has nothing below it; the controller must stay
		// idle and leave the 6 in place.
		game.swapDown(screen.cell(4, 2));
		settle(screen);
		assertFalse(game.isBusy());
		assertEquals('6', screen.row(4).charAt(2));
	}

	@Test
	public void movingOntoABonusAppliesIt() {
		TapinScreen screen = TapinScreen.play();
		screen.setBoard("#####", "#012#", "#3.4#", "#567#", "#####");
		bonus(screen, 2, 2, TileKind.BONUS_4);
		screen.game().swapRight(screen.cell(2, 1));
		settle(screen);
		// the swap put the bonus ('/') where the 3 was; the shuffle mixes the middle of the board
		String shuffled = interior(screen, 1) + interior(screen, 2) + interior(screen, 3);
		assertNotEquals("76543/210", shuffled);
		// Sorting shows that the shuffle only reorders: the same eight tiles plus the bonus, whose
		// '/' sorts before '0'.
		char[] tiles = shuffled.toCharArray();
		java.util.Arrays.sort(tiles);
		assertEquals("/01234567", new String(tiles));
		// After the shuffle, every inner element must also report the row and column it now sits
		// at.
		for (int i = 1; i < 4; i++) {
			for (int j = 1; j < 4; j++) {
				assertEquals(i, screen.cell(i, j).getRow());
				assertEquals(j, screen.cell(i, j).getCol());
			}
		}

		screen.setBoard("#####", "#012#", "#3.4#", "#500#", "#####");
		bonus(screen, 2, 2, TileKind.BONUS_1);
		screen.game().swapRight(screen.cell(2, 1));
		settle(screen);
		// one tile of the first kind goes
		String middle = interior(screen, 1) + interior(screen, 2) + interior(screen, 3);
		// The middle starts with three kind-0 tiles, at (1,1), (3,2) and (3,3), and exactly two
		// must remain.
		assertEquals(2, middle.replaceAll("[^0]", "").length());
	}

	@Test
	public void theActiveBonusRemovesWhatItsTypeSays() {
		TapinScreen screen = TapinScreen.play();
		BoardController game = screen.game();
		// This board holds seven kind-0 tiles and six kind-1 tiles, counts that the BONUS_3 check
		// below relies on.
		String[] board = { "01230", "12301", "23012", "30123", "01230" };

		screen.setBoard(board);
		// A bonus built with row -1 sits off the board; it is armed by assigning the field
		// directly.
		game.activeBonus = new BonusElement(screen.activity, game, -1, 1, TileKind.BONUS_1);
		BonusElement used = game.activeBonus;
		game.applyActiveBonus(screen.cell(2, 0));
		settle(screen);
		// A BONUS_1 applied at (2,0) must leave every cell of row 2 open or closed empty, while
		// row 1 keeps all its tiles.
		assertTrue(screen.row(2), screen.row(2).matches("[.#]{5}"));
		assertEquals("12301", screen.row(1));
		assertNull(game.activeBonus);
		assertFalse(used.isEnabled());

		screen.setBoard(board);
		game.activeBonus = new BonusElement(screen.activity, game, -1, 2, TileKind.BONUS_2);
		game.applyActiveBonus(screen.cell(0, 4));
		settle(screen);
		// A BONUS_2 applied at (0,4) must empty column 4 in every row.
		for (int i = 0; i < 5; i++) {
			assertTrue(screen.row(i), "#.".indexOf(screen.row(i).charAt(4)) >= 0);
		}

		screen.setBoard(board);
		game.activeBonus = new BonusElement(screen.activity, game, -1, 3, TileKind.BONUS_3);
		game.applyActiveBonus(screen.cell(0, 0));
		settle(screen);
		String all = String.join("", screen.row(0), screen.row(1), screen.row(2), screen.row(3), screen.row(4));
		// The cell chosen for BONUS_3 holds a 0, and every 0 must go while all six 1s remain.
		assertEquals(-1, all.indexOf('0'));
		assertEquals(6, all.replaceAll("[^1]", "").length());
	}

	@Test
	public void refillBoardFillsEveryCellAndFillEmptyCellsEmptiesTheMiddle() {
		TapinScreen screen = TapinScreen.play();
		BoardController game = screen.game();
		game.refillBoard();
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				assertTrue(screen.cell(i, j) instanceof NormalElement);
			}
		}

		bonus(screen, 2, 2, TileKind.BONUS_0);
		game.fillEmptyCells();
		// Row 1's inner three cells must all be '.': the replace turns "..." into a single '.',
		// and any other content would not match.
		assertEquals(".", interior(screen, 1).replace("...", "."));
		assertTrue(screen.cell(2, 2) instanceof BonusElement);
		assertTrue(screen.cell(0, 0) instanceof NormalElement);
	}
}
