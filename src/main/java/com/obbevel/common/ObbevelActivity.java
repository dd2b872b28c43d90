/*
 * Abstract base for a game's main activity in the tracking activity chain. After creation it runs
 * an update check and starts a push service that names the game and the concrete activity class.
 * Background music follows resume and pause, and a seven-item options menu is built and dispatched
 * to the score dialogs helper, the dialog helper and finish(). Subclasses supply the game key, the
 * music resource and a banner position. The layout helpers size bitmaps, grids and text from
 * displayMetrics, which must be set before any of them runs.
 */
package com.obbevel.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevel.common.AppResources.StringIds;
import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.dialog.DialogHelper;
import com.obbevel.common.dialogs.ScoreDialogs;
import com.obbevel.common.promotion.DialogCallbacks;
import com.obbevel.common.promotion.UpdateChecker;
import com.obbevel.common.sound.MusicManager;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.Board;
import com.obbevel.notification.RecordPush;

/**
 * Base of a game's main activity: its services, its options menu and the helpers its screens share.
 */
public abstract class ObbevelActivity extends ObbevelCBAndTrackActivity {

	/**
	 * A process-wide flag shared by every instance. isAdFree below does not read it; it asks
	 * gameStorage instead.
	 */
	public static boolean adFree = false;
	// set once a dialog of its own was shown this session: the welcome dialog then waits
	public static boolean dialogShown = false;

	/**
	 * Holds the screen width, height and scaledDensity read by scaleImageToScreen, attachGrid and
	 * fitTextSize. None of them checks it for null.
	 */
	protected DisplayMetrics displayMetrics;
	protected DialogCallbacks promotion;
	/**
	 * Handles the settings and highscores menu items. It must be assigned before either item is
	 * chosen, or onOptionsItemSelected throws a NullPointerException.
	 */
	protected ScoreDialogs menuHelper;
	/**
	 * Both the secondary and the bold typeface getters return this field, so replacing it changes
	 * both at once.
	 */
	protected Typeface boldTypeface = Typeface.DEFAULT_BOLD;

	public abstract String getGameKey();

	/**
	 * The raw resource that onResume starts each time the activity comes to the front.
	 */
	protected abstract int getMusicResource();

	protected abstract int getBannerPosition();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		UpdateChecker updateChecker = new UpdateChecker(gameStorage, this);
		// A null bundle means a fresh start rather than a recreation after rotation. Only then is
		// the checker's state reset; a recreated activity goes straight to checkForUpdate.
		if (savedInstanceState == null) {
			updateChecker.resetCheck();
		}
		updateChecker.checkForUpdate();

		// The push service learns which game and which activity subclass it works for from these
		// two extras.
		Intent push = new Intent(this, RecordPush.class);
		push.putExtra("gamename", gameStorage.getGameId());
		push.putExtra("classname", getClass().getName());
		startService(push);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseMusic in onPause, so music is resumed and paused with each visit to the
		// activity.
		MusicManager.getInstance().playMusicFromResource(this, getMusicResource());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MusicManager.getInstance().pauseMusic();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The fourth argument (0 to 6) fixes the display order. onOptionsItemSelected must handle
		// the same ViewIds for an item to do anything.
		menu.add(Menu.NONE, ViewIds.menu_newgame, 0, StringIds.menu_new);
		menu.add(Menu.NONE, ViewIds.menu_settings, 1, StringIds.menu_settings);
		menu.add(Menu.NONE, ViewIds.menu_record, 2, StringIds.menu_highscores);
		menu.add(Menu.NONE, ViewIds.menu_global, 3, StringIds.menu_global_scores);
		menu.add(Menu.NONE, ViewIds.menu_help, 4, StringIds.menu_help);
		menu.add(Menu.NONE, ViewIds.menu_about_noads, 5, StringIds.menu_about);
		menu.add(Menu.NONE, ViewIds.menu_exit, 6, StringIds.menu_exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ViewIds.menu_newgame:
			startNewGame(true);
			return true;
		case ViewIds.menu_settings:
			menuHelper.showSettings(this);
			return true;
		case ViewIds.menu_record:
			menuHelper.showHighscores();
			return true;
		case ViewIds.menu_global:
			// Opens the world scores on the classic table; the false flag is passed through to
			// openScores as it is.
			openScores("classic", false);
			return true;
		case ViewIds.menu_help:
			DialogHelper.showMessageResource(StringIds.help, StringIds.help_content, StringIds.dialog_ok);
			return true;
		case ViewIds.menu_about_noads:
			DialogHelper.showAboutDialog();
			return true;
		case ViewIds.menu_exit:
			finish();
			return true;
		// Ids not added above go up the activity chain.
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Not an override: it only forwards to the framework's onSaveInstanceState, so nothing of this
	 * class's own state is saved by it.
	 */
	protected void saveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected int getDescriptionResId() {
		return StringIds.level_desc;
	}

	@Override
	public boolean isSoundOn() {
		// Sound, music and vibration all report true here whatever is stored. A subclass that
		// honours the settings must override these three.
		return true;
	}

	@Override
	public boolean isMusicOn() {
		return true;
	}

	@Override
	public boolean isVibrationOn() {
		return true;
	}

	@Override
	public Typeface getPrimaryTypeface() {
		return Typeface.DEFAULT;
	}

	@Override
	public Typeface getSecondaryTypeface() {
		return boldTypeface;
	}

	@Override
	public Typeface getBoldTypeface() {
		return boldTypeface;
	}

	public boolean isAdFree() {
		// The answer comes from gameStorage, not from the static adFree field.
		return gameStorage.shouldSkipAds();
	}

	// Interstitials come from Chartboost; none is ever ready.
	public boolean isInterstitialReady() {
		return false;
	}

	/**
	 * An empty hook for subclasses that show something when the game starts.
	 */
	protected void showStartAd() {
	}

	public Bitmap loadScaledBitmap(int resId, int width, int height) {
		// The first decode fills only outWidth and outHeight. inSampleSize is then the smaller
		// whole ratio, at least 1. For example, 1000x600 requested at 300x300 gives ratios 3 and
		// 2, so the sample is 2 and the decode is about 500x300. The decoder may round the sample
		// down to a power of two. A width or height of 0 throws ArithmeticException.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), resId, options);
	}

	public void scaleImageToScreen(ImageView image) {
		// Keeps the image's aspect ratio and caps its width at the screen width.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setAdjustViewBounds(true);
		image.setMaxWidth(displayMetrics.widthPixels);
	}

	// The grid is a square as wide as the screen allows, its cells square too.
	public void attachGrid(GridView grid, LinearLayout parent, Board board) {
		// On a 1080x1920 screen with 5 columns the grid is 1080 square with 216-pixel columns. A
		// board with no columns divides by zero.
		int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		parent.setGravity(Gravity.CENTER_HORIZONTAL);
		grid.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		grid.setColumnWidth(size / board.getCols());
	}

	public int getTouchRow(MotionEvent event, GridView grid, Board board) {
		// The position is a row-major index: with 5 columns, position 12 is row 2, column 2. A
		// touch outside every cell returns -1 for both row and column.
		int position = grid.pointToPosition((int) event.getX(), (int) event.getY());
		return position == AdapterView.INVALID_POSITION ? -1 : position / board.getCols();
	}

	public int getTouchCol(MotionEvent event, GridView grid, Board board) {
		int position = grid.pointToPosition((int) event.getX(), (int) event.getY());
		return position == AdapterView.INVALID_POSITION ? -1 : position % board.getCols();
	}

	// Text size (sp) at which the view's text fills its width without overflowing its height.
	public float fitTextSize(TextView view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Without a positive layout size, width falls back to a third and height to a tenth of the
		// screen width. For 1080 pixels, a 4-character text gives min(360 × 1.6 / 4 = 144, 108 ×
		// 0.6 = 64.8), and with scaledDensity 3 that is 21.6 sp. Empty text counts as one
		// character.
		int width = params != null && params.width > 0 ? params.width : displayMetrics.widthPixels / 3;
		int height = params != null && params.height > 0 ? params.height : displayMetrics.widthPixels / 10;
		float size = Math.min(width * 1.6f / Math.max(view.getText().length(), 1), height * 0.6f);
		return size / displayMetrics.scaledDensity;
	}

	public void animateButton(Button button) {
		// Uses the platform's fade_in animation, so there is no resource of its own to keep.
		button.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}
}
