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
import com.obbevel.common.ui.BoardElement;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reads and touches Tapin's main screen the way a player sees it. */
public class TapinScreen {

	public final ActivityController<Tapin> controller;
	public final Tapin activity;

	TapinScreen(ActivityController<Tapin> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	public static TapinScreen launch() {
		TapinScreen screen = new TapinScreen(Robolectric.buildActivity(Tapin.class).setup());
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	LinearLayout boardLayout() {
		return activity.findViewById(R.id.l);
	}

	public GridView grid() {
		return (GridView) boardLayout().getChildAt(2);
	}

	TableRow topRow() {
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
		return (BoardElement) grid().getAdapter().getItem(row * 5 + col);
	}

	/** A finger down on the centre of a board cell. */
	public void touch(int row, int col) {
		GridView grid = grid();
		View cell = grid.getChildAt(row * 5 + col);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		grid.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idle();
	}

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
