/*
 * Runs a tile-placing match game on a square grid. The player taps an open cell to drop the last
 * tile of a preview queue there, and the queue then shifts. After that, either a bomb blasts its
 * neighbourhood or the board is scanned for runs of three or more, which fade out, add score and
 * become open cells. Each turn ends by recomputing which cells are open, reopening the centre if
 * needed, and ending the game once the board is full. Cleared tiles fill a level bar, and rising
 * levels add tile kinds, rocks, bombs, bonus tiles and a fourth queue slot. The board, the queue
 * and the shared BoardController, whose busy flag gates touches, are rebuilt by startNewGame and
 * saved as int codes per cell.
 */
package com.obbevel.tapin;

import static com.obbevel.common.ui.BoardElement.PADDING_0;
import static com.obbevel.common.ui.BoardElement.PADDING_1;
import static com.obbevel.common.ui.BoardElement.PADDING_2;
import static com.obbevel.common.ui.BoardElement.PADDING_3;
import static com.obbevel.common.ui.TileKind.BOMB;
import static com.obbevel.common.ui.TileKind.BONUS_0;
import static com.obbevel.common.ui.TileKind.BONUS_1;
import static com.obbevel.common.ui.TileKind.BONUS_4;
import static com.obbevel.common.ui.TileKind.EMPTY;
import static com.obbevel.common.ui.TileKind.ROCK;
import static com.obbevel.common.ui.TileKind.SELECTION;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.obbevel.common.BoardController;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.dialog.DialogHelper;
import com.obbevel.common.dialogs.ScoreDialogs;
import com.obbevel.common.feedback.VibratorManager;
import com.obbevel.common.counter.Counter;
import com.obbevel.common.highscore.WorldRankView;
import com.obbevel.common.popup.PopupHelper;
import com.obbevel.common.promotion.DialogCallbacks;
import com.obbevel.common.sound.MusicManager;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.TrackingEvents;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.BonusElement;
import com.obbevel.common.ui.EmptyElement;
import com.obbevel.common.ui.NormalElement;
import com.obbevel.common.ui.SelectionElement;
import com.obbevel.common.ui.TileKind;
import com.obbevel.common.ui.TileKinds;

import java.util.ArrayList;
import java.util.HashSet;

public class Tapin extends ObbevelActivity {

	/**
	 * Row and column value for tiles that are not on the board, such as queue tiles. Touch results
	 * are also compared against it to reject touches outside a cell.
	 */
	public static int NONE = -1;
	public static int MODE_CLEAR = 1;

	public LinearLayout boardLayout;
	/**
	 * Used for both dimensions of the board. The centre cell (boardSize / 2, which is 2 for 5) is
	 * the seed cell, reopened whenever it is empty.
	 */
	public int boardSize = 5;
	public int textColor = Color.YELLOW;
	public int accentColor = Color.GREEN;
	public int gemsGoal = 100;
	/**
	 * Number of visible queue slots; starts at 3 and becomes 4 when the level reaches 5. The tile
	 * at index nextCount - 1 of nextElements is always the one placed next.
	 */
	private int nextCount = 3;
	private ProgressBar progressBar;
	private TextView levelText;
	private WorldRankView scoreView;

	/**
	 * Base count of ordinary tile kinds for randomElementType; one more is added for each level
	 * from 1 to 8, so at most 12.
	 */
	private int elementKinds = 4;

	private Board board = null;

	/**
	 * Replaced by startNewGame before the board is built, because every tile created afterwards
	 * receives this instance.
	 */
	private BoardController gameState = new BoardController(this);

	private LinearLayout nextRowContainer;
	private LinearLayout topRow;
	private TapinResources tileDrawables;

	/**
	 * Cleared when the board fills and the game-over dialog is shown.
	 */
	boolean gameActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");

		super.onCreate(savedInstanceState);

		// Must run before startNewGame, because buildTopRow reads promotion and scoreView, and
		// tile creation uses gameStorage.
		initServices();

		setContentView(R.layout.main);

		// Read before startNewGame, because buildTopRow sizes the menu button from widthPixels.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		boardLayout = (LinearLayout) findViewById(R.id.l);
		boardLayout.setOrientation(LinearLayout.VERTICAL);
		boardLayout.setGravity(Gravity.FILL_VERTICAL);

		// The banner is attached only on screens at least 320 pixels tall.
		if (displayMetrics.heightPixels >= 320) {
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
			promotion.attachBanner(adLayout);
		}

		startNewGame(false);

		isInterstitialReady();

		final LinearLayout label = (LinearLayout) findViewById(R.id.l2);

		ImageView image = new ImageView(this);

		// Any failure while loading the scaled label, including running out of memory, is
		// swallowed, so the label area is just left empty.
		try {
			Bitmap bmLabel = loadScaledBitmap(R.drawable.label,
					displayMetrics.widthPixels, displayMetrics.heightPixels);
			image.setImageBitmap(bmLabel);
			scaleImageToScreen(image);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		
		label.addView(image);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				promotion.loadBanner();
			}

		}, 100);
		
		// After two seconds the label is removed. The welcome dialog appears only while the
		// isBonusOpen4 flag is unset and no other dialog is showing. The flag is stored first, so
		// the dialog appears at most once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				label.removeAllViews();
				if (!gameStorage.isBonusOpen4() && !dialogShown) {
					gameStorage.setBonusOpen4(true);
					showWelcome();
				}
			}

		}, 2000);
	}

	protected void showWelcome() {
		DialogHelper.showMessageResource(R.string.welcome,
				R.string.help_content, R.string.dialog_ok);
		TrackingEvents.trackTutorialStart(gameStorage);
	}

	@Override
	public String getGameKey() {
		return "YOUR_GAME_KEY";
	}

	/**
	 * Builds the resource holder, sound, music, vibration, storage and ad helpers. menuHelper
	 * needs both gameStorage and promotion, so it is created after them.
	 */
	private void initServices() {
		tileDrawables = new TapinResources(this);
		DataProvider.initInstance(this, "tapin");
		SoundManager.getInstance().init(this);
		MusicManager.getInstance().init(this, R.raw.music);
		VibratorManager.getInstance().init(this);
		gameStorage = new GameStorage(this, "tapin");
		promotion = new DialogCallbacks(this, "YOUR_ADMOB_AD_UNIT_ID_1",
				"YOUR_ADMOB_AD_UNIT_ID_2");
		menuHelper = new ScoreDialogs(gameStorage, promotion);
		promotion.initInterstitial("YOUR_ADMOB_AD_UNIT_ID_3");
		scoreView = new WorldRankView();
	}

	@Override
	public void startNewGame(boolean byUser) {
		// Only a user-started game reloads the banner, on the next main-loop pass, with errors
		// ignored.
		if (byUser) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					try {
						promotion.loadBanner();
					} catch (Exception e) {
					}
				}
			});
		}
		gameState = new BoardController(this);
		board = new Board(boardSize, boardSize);
		gameState.initBoard(board);
		// Reset before buildBoard, because buildNextRow and refillNextRow index the queue by
		// nextCount.
		nextCount = 3;
		MusicManager.getInstance().switchMusic(R.raw.music);
		buildBoard(boardSize);
		showStartAd();
	}

	@Override
	public void refreshBoard() {
		adapter.notifyDataSetChanged();
	}

	BoardAdapter adapter;

	/**
	 * Rebuilds the whole layout in three rows: top bar, queue row and grid. Each call creates a
	 * new adapter over the current board.
	 */
	private void buildBoard(int columns) {
		boardLayout.removeAllViews();

		topRow = new LinearLayout(this);
		topRow.setHorizontalGravity(Gravity.CENTER);
		topRow.setPadding(2, 2, 2, 2);
		buildTopRow();
		boardLayout.addView(topRow);

		nextRowContainer = new LinearLayout(this);
		nextRowContainer.setHorizontalGravity(Gravity.CENTER);
		nextRowContainer.setPadding(2, 2, 2, 2);
		buildNextRow();
		boardLayout.addView(nextRowContainer);

		GridView gv = new GridView(this) {
			@Override
			public boolean onTouchEvent(MotionEvent me) {
				int row = getTouchRow(me, this, board);
				int col = getTouchCol(me, this, board);
				// Only ACTION_DOWN on a real cell while the controller is not busy reaches
				// onTileClicked. Every other event returns false, so it is not consumed.
				if (col != NONE && row != NONE && (board.getElement(row, col)) != null && !gameState.isBusy() && me.getAction() == MotionEvent.ACTION_DOWN) {
					return onTileClicked(board.getElement(row, col));
				} else {
					return false;
				}
			}
		};

		attachGrid(gv, boardLayout, board);

		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setNumColumns(columns);
		gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// Every cell starts covered. Only the centre is then replaced by an EmptyElement, so the
		// first placement starts there.
		closeAllCells();

		board.setElement(boardSize / 2, boardSize / 2, new EmptyElement(this, gameState, boardSize / 2, boardSize / 2));

		adapter = new BoardAdapter(board);
		gv.setAdapter(adapter);

		boardLayout.addView(gv);

		boardLayout.invalidate();
		// Releases the busy flag so the new board accepts touches.
		gameState.setBusy(false);
	}

	public void closeAllCells() {
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				board.setElement(i, j, new SelectionElement(this, gameState, i, j, SELECTION));
			}
		}
	}

	/**
	 * kind 0 is rock, 1 bomb, 2 BONUS_0, 3 BONUS_1, and any other value the welcome text with the
	 * BONUS_4 icon. The title is welcome for 4, obstacle_discovery for 3, and bonus_discovery
	 * otherwise. The dialog cannot be cancelled, and its OK button only dismisses it.
	 */
	private void showHintDialog(int kind) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(kind == 4 ? R.string.welcome : kind == 3 ? R.string.obstacle_discovery : R.string.bonus_discovery);

		final TileKind type = kind == 0 ? ROCK : kind == 1 ? BOMB : kind == 2 ? BONUS_0 : kind == 3 ? BONUS_1 : BONUS_4;

		int message = kind == 0 ? R.string.bonus1 : kind == 1 ? R.string.bonus2 : kind == 2 ? R.string.bonus3
				: kind == 3 ? R.string.bonus4 : R.string.help_content;

		builder.setMessage(message).setCancelable(false).setIcon(getTileDrawable(type)).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

			}

		});
		builder.create().show();
	}

	ImageView menuButton = null;

	/**
	 * Builds one stretched table row holding the menu button, the score view, the level progress
	 * bar and the level label.
	 */
	public void buildTopRow() {
		topRow.removeAllViews();
		TableLayout table = new TableLayout(this);
		table.setStretchAllColumns(true);
		TableRow r = new TableRow(this);

		r.setGravity(Gravity.CENTER_VERTICAL);

		menuButton = new ImageView(this);

		// The ad variant of the menu icon is used only when no ad is loaded and isAdFree returns
		// true.
		int buttonImageResource = !promotion.isAdLoaded() && isAdFree() ? R.drawable.b_menu_ad
				: R.drawable.b_menu;

		menuButton.setBackgroundDrawable(getResources().getDrawable(buttonImageResource));

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promotion.onMenuOpened();
				openOptionsMenu();
			}
		});

		// The button is a fifteenth of the screen width wide and a fifth tall; for example, 480
		// pixels gives 32 × 96.
		r.addView(menuButton, displayMetrics.widthPixels / 15,
				displayMetrics.widthPixels / 5);

		scoreView.bindRow(r, gameState.getScore());

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

		float[] outerRadius = { 5, 5, 5, 5, 5, 5, 5, 5 };

		ShapeDrawable topDr = new ShapeDrawable(new RoundRectShape(outerRadius,
				null, null));
		topDr.getPadding(new Rect(0, 35, 0, 25));

		ShapeDrawable bottomDr = new ShapeDrawable(new RoundRectShape(
				outerRadius, null, null));
		bottomDr.getPaint().setColor(Color.GRAY);
		bottomDr.getPadding(new Rect(0, 35, 0, 25));

		topDr.getPaint().setColor(Color.parseColor("yellow"));

		// Clipping the yellow rounded shape from the left makes the bar fill left to right as
		// progress rises. The layer ids let ProgressBar find the background and progress layers.
		ClipDrawable d = new ClipDrawable(topDr, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		LayerDrawable ld = new LayerDrawable(new Drawable[] { bottomDr, d });
		ld.setId(0, android.R.id.background);
		ld.setId(1, android.R.id.progress);
		ld.setBounds(0, 30, 0, 20);
		progressBar.setProgressDrawable(ld);
		progressBar.setProgress(0);

		r.addView(progressBar, 80, 8);

		levelText = new TextView(this);
		levelText.setGravity(Gravity.CENTER_HORIZONTAL);
		levelText.setTypeface(boldTypeface);
		levelText.setTextSize(21);
		levelText.setTextColor(textColor);
		// Levels are stored from 0 but shown from 1, so internal level 0 reads as level 1.
		String value = String.format(
				getResources().getString(R.string.level),
				gameState.getLevel() + 1);
		levelText.setText(value);
		r.addView(levelText);

		table.addView(r);

		topRow.addView(table);

	}

	private TableRow nextRow;
	private ArrayList<BoardElement> nextElements;

	/**
	 * Three placeholder cells are added first. refillNextRow(false) then inserts the real tiles at
	 * indices 0 to 2, so the placeholders stay after them. Later refills remove only the first
	 * nextCount children.
	 */
	public void buildNextRow() {
		nextRowContainer.removeAllViews();
		TableLayout table = new TableLayout(this);
		table.setStretchAllColumns(true);
		nextRow = new TableRow(this);
		nextRow.setGravity(Gravity.CENTER_VERTICAL);
		nextRow.setHorizontalGravity(Gravity.LEFT);
		nextRow.addView(new SelectionElement(this, gameState, NONE, NONE));
		nextRow.addView(new SelectionElement(this, gameState, NONE, NONE));
		nextRow.addView(new SelectionElement(this, gameState, NONE, NONE));
		nextElements = new ArrayList<BoardElement>();
		// Three tiles are drawn here and a fourth in refillNextRow, which inserts one at the front
		// and drops index nextCount. The queue therefore still holds three.
		nextElements.add(randomNextElement());
		nextElements.add(randomNextElement());
		nextElements.add(randomNextElement());
		refillNextRow(false);
		table.addView(nextRow);
		nextRowContainer.addView(table);
	}

	/**
	 * The queue keeps the newest tile at index 0 and the next tile to place at index nextCount -
	 * 1. Example with nextCount 3: [A,B,C] after placing C becomes [N,A,B,C], then remove(3) gives
	 * [N,A,B], so B is placed next.
	 */
	private void refillNextRow(boolean useExistingViews) {
		if (useExistingViews) {
			// Drops the old queue views before re-adding them at the same positions with new
			// paddings.
			nextRow.removeViews(0, nextCount);
		}

		nextElements.add(0, randomNextElement());
		nextElements.remove(nextCount);

		if (nextCount > 3) {
			BoardElement e0 = nextElements.get(nextCount - 4);
			e0.setPadding(PADDING_0);
			nextRow.addView(e0, nextCount - 4);
		}

		// Paddings grow toward the end of the row; PADDING_3 always marks the tile placed next.
		BoardElement e = nextElements.get(nextCount - 3);
		e.setPadding(PADDING_1);
		nextRow.addView(e, nextCount - 3);

		BoardElement e2 = nextElements.get(nextCount - 2);
		e2.setPadding(PADDING_2);
		nextRow.addView(e2, nextCount - 2);

		BoardElement e3 = nextElements.get(nextCount - 1);
		e3.setPadding(PADDING_3);
		nextRow.addView(e3, nextCount - 1);
	}

	@Override
	public Drawable getTileDrawable(TileKind type) {
		// Creates the resource holder on demand if it has not been built yet.
		if (tileDrawables == null) {
			tileDrawables = new TapinResources(this);
		}
		return tileDrawables.getTileDrawable(type);
	}

	@Override
	public boolean onPassTurn(boolean userAction) {
		// When runs are found, animateClear calls endTurn itself after the fade, so the turn is
		// not ended here a second time. No new match search follows that clear.
		if (tryClearMatches()) {
			return false;
		}

		return endTurn();
	}

	/**
	 * Recomputes open and covered cells, reopens the centre if the board reports it empty, and
	 * ends the game if the board is full. Otherwise it releases the busy flag set at placement. It
	 * always returns false.
	 */
	public boolean endTurn() {
		refreshSelection();
		if (board.isCenterEmpty()) {
			board.setElement(boardSize / 2, boardSize / 2, new EmptyElement(this, gameState, boardSize / 2, boardSize / 2));
		}
		if (board.isFull()) {
			VibratorManager.getInstance().vibrateShort();
			MusicManager.getInstance().releasePlayer();
			gameActive = false;
			menuHelper.showGameOver(R.string.game_over_moves, 100,
					gameState, "" + gameState.getLevel());
		} else {
			gameState.setBusy(false);
		}
		return false;
	}

	private boolean tryClearMatches() {
		ArrayList<BoardElement> matches = findMatches();

		boolean processed = false;

		if (matches != null && matches.size() != 0) {
			// Sound index 1 is used for match clears; bomb clears pass 2.
			animateClear(matches, 1);
			processed = true;
		}

		return processed;
	}

	/**
	 * Score for a clear is the sum of level + i over the cleared tiles. At level 2 with three
	 * tiles that is 2 + 3 + 4 = 9. The score is added at once, but the tiles are replaced only
	 * after the 200 ms fade.
	 */
	private void animateClear(final ArrayList<BoardElement> matches,
			int sound) {

		SoundManager.getInstance().playSound(sound);
		VibratorManager.getInstance().vibrateShort();

		Animation clearAnim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		clearAnim.setDuration(200);
		// The listener does nothing; the cleanup is driven by the delayed runnable below, timed to
		// the animation duration.
		clearAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		int score = 0;
		for (int i = 0; i < matches.size(); i++) {
			matches.get(i).startAnimation(clearAnim);
			score += (gameState.getLevel() + i);
		}
		boardLayout.invalidate();

		gameState.addScore(score);
		PopupHelper.showMessage(this, findViewById(R.id.l), "+" + score, Color.WHITE, 22, 800, boldTypeface, 0);
		updateScore();

		// After the fade, each cleared cell becomes an EmptyElement, the count of cleared tiles
		// feeds the level bar, and the turn ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < matches.size(); i++) {
					BoardElement tile = matches.get(i);
					int row = tile.getRow();
					int col = tile.getCol();
					board.setElement(row, col, new EmptyElement(Tapin.this, gameState, row, col));
				}

				refreshBoard();
				addGems(matches.size());

				endTurn();
			}
		}, clearAnim.getDuration());
	}

	private ArrayList<BoardElement> findMatches() {

		// Scans every row and every column of the board.
		return findMatchesFrom(0, 0, false);
	}

	// Collects the tiles that form runs of three or more along rows and columns;
	// rock tiles join any run.
	private ArrayList<BoardElement> findMatchesFrom(int startRow, int startCol, boolean onlyThroughStart) {

		int rowCount = board.getRows();
		int colCount = board.getCols();

		// With onlyThroughStart, the row loop covers only startRow and the column loop only
		// startCol. Otherwise both loops start at 0 and cover the whole board.
		if (onlyThroughStart) {
			rowCount = startRow + 1;
			colCount = startCol + 1;
		} else {
			startRow = 0;
			startCol = 0;
		}

		ArrayList<BoardElement> found = new ArrayList<BoardElement>();
		// rows
		for (int i = startRow; i < rowCount; i++) {

			// ROCK here means that no kind is fixed yet. A tile joins the run if it matches the
			// kind, is a NormalElement rock, or the run has no kind yet; the first joining
			// non-rock tile fixes the kind.
			TileKind prevSymbol = ROCK;
			ArrayList<BoardElement> foundRow = new ArrayList<BoardElement>();

			for (int j = 0; j < board.getCols(); j++) {

				if (board.hasElement(i, j)) {
					boolean joinedRun = false;
					BoardElement temp = board.getElement(i, j);
					if (temp.getElementType() == prevSymbol
							|| temp instanceof NormalElement
							&& temp.getElementType() == ROCK
							|| prevSymbol == ROCK) {
						if (prevSymbol == ROCK) {
							prevSymbol = temp.getElementType();
						}
						foundRow.add(temp);
						joinedRun = true;
					}

					// The run closes when a tile of another kind that is not a rock arrives, or at
					// the last column. A run of three or more is kept, and up to two trailing
					// rocks carry into the next run. Example: A R R B B clears all five. A R R
					// closes at the first B, both rocks carry over, and R R B B closes at the row
					// end.
					if ((temp.getElementType() != prevSymbol
							&& prevSymbol != ROCK && (!(temp instanceof NormalElement)
							|| temp.getElementType() != ROCK))
							|| j == board.getCols() - 1) {
						BoardElement carriedRock1 = null;
						BoardElement carriedRock2 = null;
						if (foundRow.size() >= 3) {

							found.addAll(foundRow);

							if (foundRow.get(foundRow.size() - 1) instanceof NormalElement
									&& foundRow.get(foundRow
											.size() - 1).getElementType() == ROCK) {
								carriedRock1 = foundRow.get(foundRow.size() - 1);
								if (foundRow.get(foundRow.size() - 2) instanceof NormalElement
										&& foundRow
												.get(foundRow.size() - 2)
												.getElementType() == ROCK) {
									carriedRock2 = foundRow
											.get(foundRow.size() - 2);

								}
							}
						} else if (foundRow.size() == 2
								&& foundRow.get(1) instanceof NormalElement
								&& foundRow.get(1)
										.getElementType() == ROCK) {

							carriedRock1 = foundRow.get(1);
						}

						foundRow.clear();
						if (carriedRock1 != null) {
							foundRow.add(carriedRock1);
						}
						if (carriedRock2 != null) {
							foundRow.add(carriedRock2);
						}
						// The tile that broke the run starts the new one, after any carried rocks.
						foundRow.add(temp);
						// At the row end a freshly restarted run of exactly three, such as two
						// carried rocks plus the last tile, is also kept.
						if (j == board.getCols() - 1 && foundRow.size() == 3) {
							found.addAll(foundRow);
						}
					}
					// A tile that did not join becomes the kind to match from here on.
					if (!joinedRun) {
						prevSymbol = temp.getElementType();
					}
				} else {
					// A cell without an element ends the run and resets the kind to unfixed.
					if (foundRow.size() >= 3) {
						found.addAll(foundRow);
					}
					prevSymbol = ROCK;
					foundRow.clear();
				}
			}
		}

		// columns
		for (int j = startCol; j < colCount; j++) {

			TileKind prevSymbol = ROCK;
			ArrayList<BoardElement> foundCol = new ArrayList<BoardElement>();

			for (int i = 0; i < board.getRows(); i++) {

				if (board.hasElement(i, j)) {
					BoardElement temp = board.getElement(i, j);
					boolean joinedRun = false;
					if (temp.getElementType() == prevSymbol
							|| temp instanceof NormalElement
							&& temp.getElementType() == ROCK
							|| prevSymbol == ROCK) {
						if (prevSymbol == ROCK) {
							prevSymbol = temp.getElementType();
						}
						foundCol.add(temp);
						joinedRun = true;
					}

					if ((temp.getElementType() != prevSymbol
							&& prevSymbol != ROCK && (!(temp instanceof NormalElement)
							|| temp.getElementType() != ROCK))
							|| i == board.getRows() - 1) {
						BoardElement carriedRock1 = null;
						BoardElement carriedRock2 = null;
						if (foundCol.size() >= 3) {
							found.addAll(foundCol);
							if (foundCol.get(foundCol.size() - 1) instanceof NormalElement
									&& foundCol.get(foundCol
											.size() - 1).getElementType() == ROCK) {
								carriedRock1 = foundCol.get(foundCol.size() - 1);
								if (foundCol.get(foundCol.size() - 2) instanceof NormalElement
										&& foundCol
												.get(foundCol.size() - 2)
												.getElementType() == ROCK) {
									carriedRock2 = foundCol
											.get(foundCol.size() - 2);
								}
							}
						} else if (foundCol.size() == 2
								&& foundCol.get(1) instanceof NormalElement
								&& foundCol.get(1)
										.getElementType() == ROCK) {

							carriedRock1 = foundCol.get(1);
						}
						foundCol.clear();
						if (carriedRock1 != null) {
							foundCol.add(carriedRock1);
						}
						if (carriedRock2 != null) {
							foundCol.add(carriedRock2);
						}
						foundCol.add(temp);
						if (i == board.getRows() - 1 && foundCol.size() == 3) {
							found.addAll(foundCol);
						}
					}
					if (!joinedRun) {
						prevSymbol = temp.getElementType();
					}
				} else {
					if (foundCol.size() >= 3) {
						found.addAll(foundCol);
					}
					foundCol = new ArrayList<BoardElement>();
					prevSymbol = ROCK;
				}
			}
		}

		// A tile in both a row run and a column run appears twice in found. The set keeps each
		// tile once, so it is cleared and scored once, though the order is not kept.
		return new ArrayList<BoardElement>(new HashSet<BoardElement>(found));
	}

	/**
	 * Passes the controller's current score to the rank view.
	 */
	private void updateScore() {
		scoreView.updateRank(gameState.getScore());
	}

	private void resetLevelUi() {
		progressBar.setProgress(0);
		String value = String.format(
				getResources().getString(R.string.level),
				gameState.getLevel() + 1);
		levelText.setText(value);
	}

	/**
	 * A level needs level * 5 + 10 gems. At level 2 that is 20, so 14 gems shows 70%. Reaching
	 * 100% or more levels up and resets the level's gems. addGems(0) only redraws the bar.
	 */
	protected boolean addGems(int gems) {
		boolean leveledUp = false;

		gameState.addLevelGems(gems);

		int requiredGems = gameState.getLevel() * 5 + 10;
		int percent = gameState.getLevelGems() * 100 / requiredGems;
		if (percent >= 100) {
			progressBar.setProgress(100);
			levelUp();
			leveledUp = true;
		} else {
			progressBar.setProgress(percent);
		}

		return leveledUp;
	}

	public void levelUp() {
		gameState.incrementLevel();
		gameState.resetLevelGems();

		// When level 5 is reached, one is appended so the list holds nextCount entries.
		// refillNextRow's insert at 0 and remove at nextCount then keep four. The first time, the
		// BONUS_0 hint is shown.
		if (gameState.getLevel() == 5) {
			nextCount++;
			nextElements.add(randomNextElement());
			refillNextRow(true);
			if (!gameStorage.isBonusOpen2()) {
				gameStorage.setBonusOpen2(true);
				showHintDialog(2);
			}
		}
		resetLevelUi();

		// Reloads the banner on every level up.
		promotion.loadBanner();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public int getSoundResource(SoundEffect soundEffect) {
		if (tileDrawables == null) {
			tileDrawables = new TapinResources(this);
		}
		return tileDrawables.getSoundResource(soundEffect);
	}

	@Override
	public boolean canSwap(BoardElement swap, BoardElement selection) {
		return false;
	}

	@Override
	public TileKind randomElementType() {
		// Kinds grow by one per level up to level 8: 4 at level 0, 7 at level 3, and 12 from level
		// 8 on.
		int kinds = elementKinds
				+ (gameState.getLevel() >= 1 ? 1 : 0)
				+ (gameState.getLevel() >= 2 ? 1 : 0)
				+ (gameState.getLevel() >= 3 ? 1 : 0)
				+ (gameState.getLevel() >= 4 ? 1 : 0)
				+ (gameState.getLevel() >= 5 ? 1 : 0)
				+ (gameState.getLevel() >= 6 ? 1 : 0)
				+ (gameState.getLevel() >= 7 ? 1 : 0)
				+ (gameState.getLevel() >= 8 ? 1 : 0);
		int next = (int) (Math.random() * kinds);
		// specialRoll is uniform over 0 to 5 + level. At level 3 it ranges over 0 to 8, so a bomb
		// comes with chance 1/9.
		int specialRoll = (int) (Math.random() * (6 + gameState
				.getLevel()));

		// Rocks start at level 7 and bombs at level 3. A rock is checked first, so rolls 1 and 3
		// never give a bomb. The index next is drawn even when a rock or bomb wins.
		boolean newRock = gameState.getLevel() >= 7
				&& (specialRoll == 1 || specialRoll == 3);
		boolean newBomb = gameState.getLevel() >= 3 && specialRoll == 2;

		TileKind nextElementType;

		if (newRock) {
			// Each special kind shows its hint dialog once, the first time it is drawn, guarded by
			// a stored flag.
			if (!gameStorage.isBonusOpen0()) {
				gameStorage.setBonusOpen0(true);
				showHintDialog(0);
			}
			nextElementType = ROCK;
		} else if (newBomb) {
			if (!gameStorage.isBonusOpen1()) {
				gameStorage.setBonusOpen1(true);
				showHintDialog(1);
			}
			nextElementType = BOMB;
		} else {
			nextElementType = TileKinds.fromIndex(next);
		}
		return nextElementType;
	}

	public BoardElement randomNextElement() {
		// From level 4, a draw of 1 out of 0 to 9 (one in ten) yields a BONUS_1 bonus tile.
		// Otherwise a NormalElement of a random kind is made, which may itself be a rock or a
		// bomb.
		int newBonus = (int) (Math.random() * 10);
		BoardElement nextElement = null;
		if (newBonus == 1 && gameState.getLevel() >= 4) {
			if (!gameStorage.isBonusOpen3()) {
				gameStorage.setBonusOpen3(true);
				showHintDialog(3);
			}

			nextElement = new BonusElement(this, gameState, NONE, NONE, BONUS_1);
		} else {
			nextElement = new NormalElement(this, gameState, NONE, NONE,
					randomElementType());
		}

		return nextElement;
	}

	@Override
	public void onCountChanged(int count) {

	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isPaused() {
		return false;
	}

	/**
	 * Only cells holding an EmptyElement are touched, so placed tiles stay. A cell beside a tile
	 * becomes an open EmptyElement, and a cell with no neighbouring tile becomes a covered
	 * SelectionElement.
	 */
	private void refreshSelection() {
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getRows(); j++) {
				BoardElement cell = board.getElement(i, j);
				if (cell instanceof EmptyElement) {
					boolean touch = gameState.hasAdjacentElement(i, j);
					if (touch && cell instanceof SelectionElement) {
						board.setElement(i, j, new EmptyElement(this, gameState, i, j));
					} else if (!touch && !(cell instanceof SelectionElement)) {
						board.setElement(i, j, new SelectionElement(this, gameState, i, j, SELECTION));
					}
				}
			}
		}
		refreshBoard();
	}

	@Override
	public boolean canPlace(BoardElement tile) {
		return true;
	}

	public boolean onTileClicked(BoardElement tile) {

		// A placement needs an open EmptyElement of kind EMPTY next to a tile, or the centre cell
		// while the board reports the centre empty. Any other tap does nothing.
		if (tile.getElementType() == EMPTY
				&& tile instanceof EmptyElement
				&& !(tile instanceof SelectionElement)
				&& (gameState.hasAdjacentElement(tile.getRow(), tile.getCol()) || (board.isCenterEmpty() && tile.getRow() == boardSize
						/ 2 && tile.getCol() == boardSize / 2))) {

			// Set before placing, so touches are ignored until endTurn clears it.
			gameState.setBusy(true);

			// A NormalElement queue tile is copied onto the cell. A bonus tile is rebuilt at the
			// cell with its bonus type.
			if (nextElements.get(nextCount - 1) instanceof NormalElement) {
				board.setElement( tile.getRow(), tile.getCol(),
						nextElements.get(nextCount - 1).copyAt( tile.getRow(), tile.getCol()) );
			} else {
				board.setElement(tile.getRow(), tile.getCol(),
						new BonusElement(this, gameState, tile.getRow(),
								tile.getCol(),
								((BonusElement) nextElements.get(nextCount - 1))
										.getType()));

			}
			onElementPlaced(board.getElement(tile.getRow(), tile.getCol()));

		}
		// Always returns true, so the touch is consumed even when nothing was placed.
		return true;
	}

	/**
	 * Gives a 10 ms vibration, redraws the grid, then runs the turn logic for the new tile.
	 */
	private void onElementPlaced(BoardElement placed) {
		VibratorManager.getInstance().vibrate(10);
		refreshBoard();
		onTileSelected(placed);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.saveInstanceState(outState);
		outState.putInt("score", gameState.getScore());
		outState.putInt("nextCount", nextCount);
		outState.putInt("curLevelGems", gameState.getLevelGems());
		int[] nxt = new int[nextElements.size()];
		for (int i = 0; i < nextElements.size(); i++) {
			if (nextElements.get(i) instanceof BonusElement) {
				nxt[i] = -4;
			} else if (nextElements.get(i).getElementType() == BOMB) {
				nxt[i] = -3;
			} else {
				nxt[i] = TileKinds.toIndex(nextElements.get(i)
						.getElementType());
			}
		}
		outState.putIntArray("nextelem", nxt);
		outState.putInt("level", gameState.getLevel());
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				if (board.getElement(i, j) instanceof SelectionElement) {
					outState.putInt(i + "x" + j, -2);
				} else if (board.getElement(i, j) instanceof EmptyElement) {
					outState.putInt(i + "x" + j, -3);
				} else if (board.getElement(i, j) instanceof BonusElement) {
					outState.putInt(i + "x" + j, -4);
				} else {
					outState.putInt( i + "x" + j, TileKinds.toIndex(board.getElement(i, j).getElementType()));
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		new Handler().post(new Runnable() {

			@Override
			public void run() {
				restoreState(savedInstanceState);
			}
		});
	}

	/**
	 * Rebuilds the board if none exists, then restores score, level, queue and cells from the
	 * codes written by onSaveInstanceState. The last step runs a turn pass.
	 */
	protected void restoreState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (board == null) {
			board = new Board(boardSize, boardSize);
			buildBoard(boardSize);
		}
		gameState.initBoard(board);
		gameState.refillBoard();
		gameState.setScore(savedInstanceState.getInt("score"));
		gameState.setLevel(savedInstanceState.getInt("level"));
		nextCount = savedInstanceState.getInt("nextCount");
		int[] nxt = savedInstanceState.getIntArray("nextelem");
		// Rebuilds the queue from its codes. Here -3 is a bomb and -1 a rock, whereas for board
		// cells -3 means an open cell.
		nextElements.clear();
		for (int i = 0; i < nxt.length; i++) {
			if (nxt[i] == -4) {
				nextElements.add(i, new BonusElement(this, gameState, NONE,
						NONE, BONUS_1));
			} else if (nxt[i] == -3) {
				nextElements.add(i, new NormalElement(this, gameState, NONE,
						NONE, BOMB));
			} else if (nxt[i] == -1) {
				nextElements.add(i, new NormalElement(this, gameState, NONE, NONE, ROCK));
			} else {
				nextElements.add(i, new NormalElement(this, gameState, NONE,
						NONE, TileKinds.fromIndex(nxt[i])));
			}
		}

		// Same view layout as refillNextRow, but without drawing a new tile.
		nextRow.removeViews(0, nextCount);

		if (nextCount > 3) {
			BoardElement e0 = nextElements.get(nextCount - 4);
			e0.setPadding(PADDING_0);
			nextRow.addView(e0, nextCount - 4);
		}

		BoardElement e = nextElements.get(nextCount - 3);
		e.setPadding(PADDING_1);
		nextRow.addView(e, nextCount - 3);

		BoardElement e2 = nextElements.get(nextCount - 2);
		e2.setPadding(PADDING_2);
		nextRow.addView(e2, nextCount - 2);

		BoardElement e3 = nextElements.get(nextCount - 1);
		e3.setPadding(PADDING_3);
		nextRow.addView(e3, nextCount - 1);
		// Restores the level's gems, then addGems(0) recomputes the progress bar from them.
		gameState.addLevelGems(savedInstanceState.getInt("curLevelGems"));
		addGems(0);

		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				// Non-negative codes become normal tiles of that kind. A code outside the listed
				// values leaves the cell as it was.
				if (savedInstanceState.getInt(i + "x" + j) >= 0) {
					board.setElement(i, j, new NormalElement(this, gameState, i, j, TileKinds
									.fromIndex(savedInstanceState.getInt(i + "x" + j))));
				} else if (savedInstanceState.getInt(i + "x" + j) == -2) {
					board.setElement(i, j, new SelectionElement(this, gameState, i, j));
				} else if (savedInstanceState.getInt(i + "x" + j) == -3) {
					board.setElement(i, j, new EmptyElement(this, gameState, i, j));
				} else if (savedInstanceState.getInt(i + "x" + j) == -4) {
					board.setElement(i, j, new BonusElement(this, gameState, i, j, BONUS_1));
				} else if (savedInstanceState.getInt(i + "x" + j) == -1) {
					board.setElement(i, j, new NormalElement(this, gameState, i, j, ROCK));
				}
			}
		}

		updateScore();

		String value = String.format(
				getResources().getString(R.string.level),
				gameState.getLevel() + 1);
		levelText.setText(value);
		refreshBoard();

		// Clears any runs in the restored board and ends the turn, which recomputes open cells and
		// releases the busy flag.
		onPassTurn(false);

	}

	private void onTileSelected(BoardElement placed) {

		// Advances the queue first, which drops the tile just placed.
		refillNextRow(true);

		// A bomb blasts its chain at once with sound 2. Any other tile goes through the match
		// search.
		if (placed.getElementType() == BOMB) {
			gameState.setBusy(true);
			ArrayList<BoardElement> found = collectBombChain(placed, null);
			animateClear(found, 2);
		} else {
			onPassTurn(false);
		}
	}

	// Collects the bomb and its eight neighbours, following neighbouring bombs recursively.
	private ArrayList<BoardElement> collectBombChain(BoardElement bomb,
			ArrayList<BoardElement> found) {
		// found is one accumulator shared by all recursive calls. A bomb already in it is not
		// visited again, which ends the recursion on connected bombs.
		if (found == null) {
			found = new ArrayList<BoardElement>();
		}
		if (!found.contains(bomb)) {
			found.add(bomb);
		}

		// Each neighbour is checked against the board edges, so a bomb at (0,0) collects itself
		// plus (1,0), (1,1) and (0,1). A neighbour is added whatever it holds, including open or
		// covered cells, and all of them are cleared and counted.
		if (bomb.getRow() < board.getRows() - 1) {
			BoardElement temp = board.getElement(bomb.getRow() + 1, bomb.getCol());
			if (temp.getElementType() == BOMB && !found.contains(temp)) {
				found = collectBombChain(temp, found);
			} else {
				if (!found.contains(temp)) {
					found.add(temp);
				}
			}
			if (bomb.getCol() < board.getCols() - 1) {
				temp = board.getElement(bomb.getRow() + 1, bomb.getCol() + 1);
				if (temp.getElementType() == BOMB && !found.contains(temp)) {
					found = collectBombChain(temp, found);
				} else {
					if (!found.contains(temp)) {
						found.add(temp);
					}
				}
			}

			if (bomb.getCol() > 0) {
				temp = board.getElement(bomb.getRow() + 1, bomb.getCol() - 1);
				if (temp.getElementType() == BOMB && !found.contains(temp)) {
					found = collectBombChain(temp, found);
				} else {
					if (!found.contains(temp)) {
						found.add(temp);
					}
				}
			}
		}
		if (bomb.getRow() > 0) {
			BoardElement temp = board.getElement(bomb.getRow() - 1, bomb.getCol());
			if (temp.getElementType() == BOMB && !found.contains(temp)) {
				found = collectBombChain(temp, found);
			} else {
				if (!found.contains(temp)) {
					found.add(temp);
				}
			}
			if (bomb.getCol() < board.getCols() - 1) {
				temp = board.getElement(bomb.getRow() - 1, bomb.getCol() + 1);
				if (temp.getElementType() == BOMB && !found.contains(temp)) {
					found = collectBombChain(temp, found);
				} else {
					if (!found.contains(temp)) {
						found.add(temp);
					}
				}
			}

			if (bomb.getCol() > 0) {
				temp = board.getElement(bomb.getRow() - 1, bomb.getCol() - 1);
				if (temp.getElementType() == BOMB && !found.contains(temp)) {
					found = collectBombChain(temp, found);
				} else {
					if (!found.contains(temp)) {
						found.add(temp);
					}
				}
			}
		}
		if (bomb.getCol() < board.getCols() - 1) {
			BoardElement temp = board.getElement(bomb.getRow(), bomb.getCol() + 1);
			if (temp.getElementType() == BOMB && !found.contains(temp)) {
				found = collectBombChain(temp, found);
			} else {
				if (!found.contains(temp)) {
					found.add(temp);
				}
			}
		}

		if (bomb.getCol() > 0) {
			BoardElement temp = board.getElement(bomb.getRow(), bomb.getCol() - 1);
			if (temp.getElementType() == BOMB && !found.contains(temp)) {
				found = collectBombChain(temp, found);
			} else {
				if (!found.contains(temp)) {
					found.add(temp);
				}
			}
		}

		return found;
	}

	@Override
	public Counter getCounter() {
		return null;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onComboChanged(int combo) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Presents the board to the GridView as a flat list read row by row.
	 */
	class BoardAdapter extends BaseAdapter {

		private Board board;

		public BoardAdapter(Board board) {
			this.board = board;
		}

		@Override
		public int getCount() {
			return board.getRows() * board.getCols();
		}

		@Override
		public Object getItem(int position) {
			// Position 7 with 5 columns maps to row 1, column 2.
			int i = position / board.getCols();
			int j = position - (board.getCols() * i);

			return board.getElement(i, j);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int i = position / board.getCols();
			int j = position - (board.getCols() * i);
			// convertView is ignored; each cell's view is its board element itself.
			return board.getElement(i, j);
		}
	}

	@Override
	protected int getMusicResource() {
		return R.raw.music;
	}

	@Override
	protected int getBannerPosition() {
		return 0;
	}
}
