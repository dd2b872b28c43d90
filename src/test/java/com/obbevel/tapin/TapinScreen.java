/*
 * Gives the tests a player's view of Tapin. It launches the activity through a Robolectric
 * ActivityController, moves the main looper's clock forward, and reaches private state such as the
 * board model, the controller and the upcoming list by reflection. Boards are written and read as
 * five strings of five characters, so a test can set a position, touch a cell and compare rows.
 * Views are found by fixed child positions under the layout R.id.l: child 0 holds the top bar,
 * child 1 the upcoming tiles and child 2 the board grid.
 */
package com.obbevel.tapin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbevel.common.AppResources;
import com.obbevel.common.BoardController;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.EmptyElement;
import com.obbevel.common.ui.NormalElement;
import com.obbevel.common.ui.SelectionElement;
import com.obbevel.common.ui.TileKind;
import com.obbevel.common.ui.TileKinds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reads and touches Tapin's main screen the way a player sees it. */
public class TapinScreen {

	/**
	 * Kept so that rotate() can recreate the activity and so tests can drive its lifecycle.
	 */
	public final ActivityController<Tapin> controller;
	/**
	 * This is the instance current at construction; after a recreate, use the TapinScreen that
	 * rotate() returns.
	 */
	public final Tapin activity;

	TapinScreen(ActivityController<Tapin> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	public static TapinScreen launch() {
		// setup() takes the activity through create, start and resume, and the idle then runs what
		// those steps posted to the main looper.
		TapinScreen screen = new TapinScreen(Robolectric.buildActivity(Tapin.class).setup());
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Launched, and the first-run welcome dialog (after 2 s) shown and closed. */
	public static TapinScreen play() {
		TapinScreen screen = launch();
		// 2100 ms passes the 2 s delay of the welcome dialog; if no dialog was shown,
		// getLatestDialog() returns null and the dismiss fails.
		screen.idle(2100);
		ShadowDialog.getLatestDialog().dismiss();
		return screen;
	}

	/** The activity recreated, as on a rotation. */
	public TapinScreen rotate() {
		controller.recreate();
		// A new wrapper is needed because controller.get() now returns the new activity instance.
		TapinScreen screen = new TapinScreen(controller);
		screen.idle(100);
		return screen;
	}

	/** Lets the app's background threads answer, running what they post to the main thread, until done. */
	public static void await(java.util.function.BooleanSupplier done) {
		// Runs at most 300 rounds with 20 ms of real sleep each, about 6 s; on timeout it returns
		// without failing, so the caller's assertions report it. The final idle runs anything
		// posted after the last check.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void idle(long millis) {
		// Moves the shadow looper's clock forward and runs the delayed tasks that fall due within
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Reads a private Tapin field by name; the cast to T is unchecked, so a wrong type fails only
	 * where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	<T> T field(String name) {
		try {
			Field field = Tapin.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public BoardController game() {
		return field("gameState");
	}

	/**
	 * Lays out the board for a test, a string a row, a character a cell: 0-9 a tile of that kind,
	 * R a rock, B a bomb, '.' an open empty cell, '#' a cell not yet open.
	 */
	public void setBoard(String... rows) {
		// Needs at least five rows of at least five characters; any character other than '.' and
		// '#' goes through kind(), so '3' becomes the kind with index 3.
		Board board = field("board");
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				char c = rows[i].charAt(j);
				BoardElement e = c == '.' ? new EmptyElement(activity, game(), i, j)
						: c == '#' ? new SelectionElement(activity, game(), i, j)
						: new NormalElement(activity, game(), i, j, kind(c));
				board.setElement(i, j, e);
			}
		}
		// The grid shows the new elements only after refreshBoard, and the short idle runs what
		// that posts.
		activity.refreshBoard();
		idle(10);
	}

	public static TileKind kind(char c) {
		// c - '0' turns a digit into its value, for example '7' - '0' = 7.
		return c == 'R' ? TileKind.ROCK : c == 'B' ? TileKind.BOMB : TileKinds.fromIndex(c - '0');
	}

	/** The next tile to be placed becomes one of this kind. */
	public void setNext(TileKind kind) {
		List<BoardElement> next = field("nextElements");
		int count = field("nextCount");
		// Index nextCount - 1 is the last entry, the one placed next; the new tile has no board
		// position.
		next.set(count - 1, new NormalElement(activity, game(), Tapin.NONE, Tapin.NONE, kind));
	}

	/** The board as setBoard writes it; '.' and '#' for open and closed empty cells. */
	public String row(int i) {
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < 5; j++) {
			BoardElement e = cell(i, j);
			TileKind k = e.getElementType();
			// Kinds other than rock and bomb are written as '0' plus their index, the reverse of
			// kind().
			sb.append(e instanceof SelectionElement ? '#' : e instanceof EmptyElement ? '.'
					: k == TileKind.ROCK ? 'R' : k == TileKind.BOMB ? 'B' : (char) ('0' + TileKinds.toIndex(k)));
		}
		return sb.toString();
	}

	LinearLayout boardLayout() {
		return activity.findViewById(R.id.l);
	}

	public GridView grid() {
		return (GridView) boardLayout().getChildAt(2);
	}

	TableRow topRow() {
		// Child 0 of the board layout wraps a TableLayout whose first row is the top bar: the menu
		// button, a flipper with score and world rank, the progress bar and the level text.
		return (TableRow) ((TableLayout) ((ViewGroup) boardLayout().getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	public TextView score() {
		ViewFlipper flipper = (ViewFlipper) topRow().getChildAt(1);
		return (TextView) ((ViewGroup) flipper.getChildAt(0)).getChildAt(0);
	}

	public TextView worldRank() {
		return (TextView) ((ViewFlipper) topRow().getChildAt(1)).getChildAt(1);
	}

	public ProgressBar progress() {
		return (ProgressBar) topRow().getChildAt(2);
	}

	public TextView level() {
		return (TextView) topRow().getChildAt(3);
	}

	public View menuButton() {
		return topRow().getChildAt(0);
	}

	/** The upcoming tiles, the next one to be placed last. */
	public List<BoardElement> upcoming() {
		// Child 1 holds the upcoming row; cells whose board row is NONE and that are not selection
		// cells are kept, in view order.
		TableRow row = (TableRow) ((TableLayout) ((ViewGroup) boardLayout().getChildAt(1)).getChildAt(0)).getChildAt(0);
		List<BoardElement> tiles = new ArrayList<BoardElement>();
		for (int i = 0; i < row.getChildCount(); i++) {
			BoardElement e = (BoardElement) row.getChildAt(i);
			if (e.getRow() == Tapin.NONE && !(e instanceof com.obbevel.common.ui.SelectionElement)) {
				tiles.add(e);
			}
		}
		return tiles;
	}

	public BoardElement cell(int row, int col) {
		// Adapter items run row by row, so cell (2,3) is item 2 × 5 + 3 = 13.
		return (BoardElement) grid().getAdapter().getItem(row * 5 + col);
	}

	/** A finger down on the centre of a board cell. */
	public void touch(int row, int col) {
		GridView grid = grid();
		// Uses the laid-out child view, so the cell must have a view in the grid; only a down
		// event is sent, and the idle lets the move and its animations finish.
		View cell = grid.getChildAt(row * 5 + col);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		grid.dispatchTouchEvent(down);
		idle(1000);
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a text snapshot for printing in tests: the top-bar values, the upcoming kinds, the
	 * 5×5 kinds in 10-character columns, and the latest dialog's title and text while it is
	 * showing.
	 */
	public String describe() {
		StringBuilder sb = new StringBuilder("Tapin main screen\n");
		sb.append("score ").append(score().getText()).append(" | ").append(worldRank().getText())
				.append(" | ").append(level().getText()).append(" | progress ").append(progress().getProgress()).append("%\n");
		sb.append("upcoming:");
		for (BoardElement e : upcoming()) {
			sb.append(' ').append(e.getElementType());
		}
		sb.append(" (next placed: last)\nboard:\n");
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				sb.append(String.format("%-10s", cell(i, j).getElementType()));
			}
			sb.append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			TextView title = dialog.findViewById(AppResources.ViewIds.error_title);
			TextView text = dialog.findViewById(AppResources.ViewIds.error_text);
			sb.append("dialog: ").append(title != null ? title.getText() : "").append(" - ")
					.append(text != null ? text.getText() : "").append('\n');
		}
		return sb.toString();
	}
}
