/*
 * Builds and shows the game's modal dialogs for the end of a game, score submission, best results
 * and settings, and keeps a GameStorage up to date as they run. A finished game enters through
 * showGameOverDialog, which updates totals and per-mode bests, then shows either a retry dialog or
 * a result dialog whose submit button leads to showSubmitScore; that passes the typed name to
 * sendScore, which uploads on RecordUploadThread workers. Upload results come back on Handlers,
 * which set the global-saved markers in storage to the uploaded value or to -1. showBestResult and
 * showHighscoreDialog read those markers to decide whether to offer another submission. All
 * dialogs get their Context, typeface and button helpers from the host held by the DataProvider
 * singleton, refresh the shared displayMetrics field, and size windows and views as fractions of
 * the screen width.
 */
package com.obbevel.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbevel.common.AppResources.DrawableIds;
import com.obbevel.common.AppResources.LayoutIds;
import com.obbevel.common.AppResources.StringIds;
import com.obbevel.common.AppResources.ViewIds;
import com.obbevel.common.BoardController;
import com.obbevel.common.GameHostBase;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.dialog.DialogHelper;
import com.obbevel.common.dialog.LayoutParamsFactory;
import com.obbevel.common.activity.DataProvider;
import com.obbevel.common.feedback.VibratorManager;
import com.obbevel.common.highscore.RecordUploadThread;
import com.obbevel.common.highscore.ScoreFetchThread;
import com.obbevel.common.highscore.ScoreService;
import com.obbevel.common.highscore.ScoreTable;
import com.obbevel.common.promotion.DialogCallbacks;
import com.obbevel.common.sound.MusicManager;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.storage.GameStorage;
import com.obbevel.common.tracking.TrackingEvents;
import com.obbevel.common.ui.AutoResizeTextViewNew;

/**
 * Holds the storage and ad callbacks given at construction and builds every dialog on demand, so
 * the same instance can be reused for any number of games.
 */
public class ScoreDialogs {
	/**
	 * Storage that every dialog reads and writes: per-mode bests, running total score and game
	 * count, player name, settings flags, and the global-saved markers where -1 means the value
	 * has not been uploaded.
	 */
	GameStorage scores;
	/**
	 * Supplies the banner view and the show callbacks; isBannerEnabled and isLargeBanner decide
	 * which window and text sizes the result and highscore dialogs use.
	 */
	DialogCallbacks ads;
	public ScoreDialogs(GameStorage scores, DialogCallbacks ads) {
		this.scores = scores;
		this.ads = ads;
	}

	/**
	 * Shortcut for the common case: passes won as false, "classic" as the game mode and sent as
	 * true, so the running totals always grow and the win sound is never played on this path.
	 */
	public void showGameOver(final int titleResource, final int mode,
			final BoardController board, final String addon) {
		showGameOverDialog(titleResource, mode, board, addon, false, "classic",
				true);
	}

	/**
	 * Records the finished game, then picks one of two dialogs. Counters and totals are updated
	 * first, then the switch checks for a new per-mode best. If there is neither a new best nor a
	 * total worth sending, a one-button retry dialog appears; otherwise a non-cancelable dialog
	 * offers a new game or submission through showSubmitScore.
	 */
	public void showGameOverDialog(final int titleResource, final int mode,
			final BoardController board, final String addon,
			final boolean won, final String gameMode, final boolean sent) {
		// Runs before incrementGamesNum, so anything it reads from storage still holds the game
		// count from before this game.
		TrackingEvents.trackFirstFinish(scores);

		scores.incrementGamesNum();

		// Only a won game plays this sound; showGameOver always passes false, so only direct
		// callers can reach it.
		if (won) {
			SoundManager.getInstance().playSound(4);
		}

		final DataProvider provider = DataProvider.getInstance();

		// Starts as the mode-100 best; modes 101 and 102 replace it with their own stored best
		// below. Any other mode keeps this value for the score text and never sets isHighScore.
		int prevScore = scores.getSavedScore();

		boolean isHighScore = false;

		// Local copy of sent that is cleared for a zero score. A zero game still adds to the
		// totals and the game count, but cannot open the submit dialog by itself. Example: sent
		// true, score 0 gives total plus 0, games plus 1, newSent false.
		boolean newSent = sent;

		// Totals are only accumulated when the caller passes sent; the game count in
		// incrementGamesNum above grows either way.
		if (newSent) {
			scores.setTotalSavedScore(scores.getTotalSavedScore()
					+ board.getScore());
			scores.incrementTotalSavedGames();

			if (board.getScore() == 0) {
				newSent = false;
			}

		}

		// Mode values other than 100, 101 and 102 skip every case, so they can never produce a new
		// best here.
		switch (mode) {
		case 100:
			// Strictly greater, so tying the stored best is not a new best. Example: best 250,
			// score 250 leaves isHighScore false.
			if (board.getScore() > prevScore) {
				isHighScore = true;

				scores.setSavedScore(board.getScore());
				// Only mode 100 stores the addon; showHighscoreDialog later passes getSavedAddon
				// as the description when the best is resubmitted.
				scores.setSavedAddon(addon);

				// Called after setSavedScore, so the rank request carries the new best. Any
				// exception is printed and swallowed, so the dialog still appears when the rank
				// lookup fails to start.
				try {
					loadWorldRank();
				} catch (final Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case 101:
			// Timed modes compare against their own stored best and store neither an addon nor a
			// rank lookup.
			prevScore = scores.getSavedScoreTimed();
			if (board.getScore() > prevScore) {
				scores.setSavedScoreTimed(board.getScore());
				isHighScore = true;
			}
			break;
		case 102:
			prevScore = scores.getSavedScoreTimed7x7();
			if (board.getScore() > prevScore) {
				scores.setSavedScoreTimed7x7(board.getScore());
				isHighScore = true;
			}
			break;
		}
		// Retry branch: reached only when the score did not beat the best and there is no sendable
		// total, meaning sent was false or the score was zero.
		if (!isHighScore && !newSent) {

			// Any exception while building this dialog is printed and the dialog is skipped,
			// leaving no dialog on screen for this game.
			try {
				final GameHostBase host = provider.getContext();
				final Dialog dialog = new Dialog(host.getContext(),
						android.R.style.Theme_Translucent);

				// Written to the shared field, which later dialog builders overwrite with their
				// own measurement.
				displayMetrics = new DisplayMetrics();

				((Activity) host.getContext()).getWindowManager()
						.getDefaultDisplay().getMetrics(displayMetrics);
				final int width = displayMetrics.widthPixels;

				final Button[] buttons = new Button[2];

				// Window height is 9/12 of screen width and width is 12/13 of it. Example: a 720
				// px screen gives a 664 by 540 px window.
				final int height = width * 9 / 12;

				dialog.getWindow().setLayout(width * 12 / 13, height);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(LayoutIds.finishgame);
				// The your_scores format receives the current score and the previous best; for
				// modes 101 and 102 that is the mode's own stored best.
				final String score_text = String.format(provider.getContext()
						.getContext().getResources()
						.getString(StringIds.your_scores), board.getScore(),
						prevScore);

				final AutoResizeTextViewNew finishgame_title = (AutoResizeTextViewNew) dialog
						.findViewById(ViewIds.finishgame_title);
				finishgame_title.setText(StringIds.game_over_moves);
				finishgame_title.setTextSize(200);
				finishgame_title.setTypeface(provider.getContext()
						.getSecondaryTypeface());
				// Title box is 11/15 by 1/6 of the screen width, e.g. 528 by 120 px on a 720 px
				// screen.
				final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						width * 11 / 15, width / 6);
				finishgame_title.setLayoutParams(titleParams);
				finishgame_title.setPadding(0, 0, width / 20, 0);
				finishgame_title.setGravity(Gravity.CENTER_HORIZONTAL);

				final AutoResizeTextViewNew finishgame_best = (AutoResizeTextViewNew) dialog
						.findViewById(ViewIds.finishgame_best);
				finishgame_best.setText(score_text);
				finishgame_best.setTextColor(Color.WHITE);
				finishgame_best.setTextSize(200);
				finishgame_best.setTypeface(provider.getContext()
						.getSecondaryTypeface());

				final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
						width * 11 / 15, width / 3);
				finishgame_best.setPadding(width / 10, width / 30, width / 10,
						0);
				finishgame_best.setLayoutParams(textparams);

				final Button newGameButton = (Button) dialog
						.findViewById(ViewIds.finishgame_ok);
				newGameButton.setText(StringIds.dialog_try_again);
				newGameButton.setBackgroundDrawable(host.getContext().getResources()
						.getDrawable(DrawableIds.button));
				newGameButton.setTypeface(provider.getContext().getSecondaryTypeface());

				newGameButton.setTextSize(11);

				buttons[0] = newGameButton;

				newGameButton.setGravity(Gravity.CENTER);
				// The retry path changes no upload markers, unlike the new-game button of the
				// result dialog.
				newGameButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						dialog.dismiss();

						provider.getContext().startNewGame(true);
					}
				});

				final LinearLayout.LayoutParams buttonParams = LayoutParamsFactory
						.createCenteredParams(displayMetrics, false);
				newGameButton.setLayoutParams(buttonParams);

				// Picks the button with the longest label for fitTextSize. Only buttons[0] is
				// filled in this branch and the loop visits only index 0, so longCount stays 0.
				float max = 0;
				int longCount = 0;
				for (int i = 0; i < 1; i++) {
					if (buttons[i].getText().length() > max) {
						max = buttons[i].getText().length();
						longCount = i;
					}
					buttons[i].setShadowLayer(3, -1, 2, Color.BLACK);
				}
				final ObbevelActivity obbevel = (ObbevelActivity) provider
						.getContext();

				// fitTextSize is measured on the chosen button and the result is then applied with
				// setTextSize.
				final float fontsize = obbevel.fitTextSize(buttons[longCount]);
				obbevel.animateButton(newGameButton);
				newGameButton.setTextSize(fontsize);
				// Shown through showDialogWithCallbacks with the ad callbacks, like the result and
				// highscore dialogs; the submit and error dialogs use plain showDialog.
				DialogHelper.showDialogWithCallbacks(dialog, ads);
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
		} else {

			// True when the dialog exists only because of a sendable total; the listeners read it
			// to decide which marker to reset and whether to skip the per-mode upload.
			final boolean noNewHighscore = !isHighScore;

			final GameHostBase host = provider.getContext();

			final Dialog dialog = new Dialog(host.getContext(),
					android.R.style.Theme_Translucent);

			String score_text = null;
			final Resources resources = provider.getContext().getContext()
					.getResources();
			// Three texts: a sendable total with a new best gives the new-highscore line plus
			// totals; a sendable total without a new best gives the your-scores line plus totals;
			// a new best without a sendable total gives only the new-highscore line.
			if (newSent) {

				if (isHighScore) {
					score_text = String.format(
							resources.getString(StringIds.new_highscore),
							board.getScore())
							+ totalScoreText()
							+ gameScoreText();

				} else {
					score_text = String.format(resources
							.getString(StringIds.your_scores), board.getScore(),
							prevScore)
							+ totalScoreText()
							+ gameScoreText();
				}
			} else {
				score_text = String.format(
						resources.getString(StringIds.new_highscore),
						board.getScore());
			}

			// Добавляем почетное место
			final int rank = ScoreTable.getWorldRank(scores.getSavedScore());
			final boolean ranked = rank > 0;
			// A rank from 1 to 100 is shown as a plain number, a larger rank goes through the
			// worlds_top_final format, and a rank of zero or less selects world_na. Example: rank
			// 57 gives the label and "57"; rank 250 formats 250 into worlds_top_final.
			final String rankText = provider.getContext().getContext()
					.getResources().getString(StringIds.worlds_rank)
					+ " "
					+ (rank > 0 ? rank <= 100 ? String.valueOf(rank)
							: String.format(
									provider.getContext().getContext()
											.getResources().getString(
													StringIds.worlds_top_final),
									rank) : provider.getContext().getContext()
							.getResources().getString(StringIds.world_na));

			String totalText = score_text;

			// The rank line is appended after a blank line only for a positive rank.
			if (ranked) {
				totalText = score_text + "\n\n" + rankText;
			}

			displayMetrics = new DisplayMetrics();
			((Activity) host.getContext()).getWindowManager()
					.getDefaultDisplay().getMetrics(displayMetrics);
			final int width = displayMetrics.widthPixels;
			final Button[] buttons = new Button[2];

			// Android only accepts window feature requests before content is set, so this must
			// stay ahead of setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(LayoutIds.finishgame);
			// Back cannot close this dialog; both buttons dismiss it, one starting a new game and
			// the other opening the name entry.
			dialog.setCancelable(false);
			// Base size without a banner: 11/15 by 10/12 of the screen width, e.g. 528 by 600 px
			// at 720 px. The banner branch below overrides it.
			dialog.getWindow().setLayout(width * 11 / 15,
					width * 10 / 12);

			final RelativeLayout bannerContainerLayout = (RelativeLayout) dialog
					.findViewById(ViewIds.adLayout);
			// The ad container is emptied whether or not a banner is shown, so an ad-free dialog
			// has an empty container.
			bannerContainerLayout.removeAllViews();

			// Three banner cases: a large banner gets a fixed 509 dp width, screens 480 px wide or
			// less get 11/15 of the width, and all others get 342 dp. Example: 480 px gives 352 by
			// 460 px.
			if (ads.isBannerEnabled()) {
				if (ads.isLargeBanner()) {
					dialog.getWindow()
							.setLayout(
									(int) TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													509,
													host.getContext()
															.getResources()
															.getDisplayMetrics()),
									(int) (width * 11.5 / 15));
				} else if (displayMetrics.widthPixels <= 480) {
					dialog.getWindow().setLayout(width * 11 / 15,
							(int) (width * 11.5 / 12));

				} else {
					dialog.getWindow()
							.setLayout(
									(int) TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													342,
													host.getContext()
															.getResources()
															.getDisplayMetrics()),
									(int) (width * 11.5 / 12));

				}

				bannerContainerLayout.setPadding(
						displayMetrics.widthPixels / 39, 0,
						displayMetrics.widthPixels / 40, 0);
				final View banner = ads.getBannerView(dialog);

				// Удаляем баннер из layout wrapper'а, если тот все же присутствует
				if ((banner.getParent() != null)
						&& (banner.getParent() instanceof ViewGroup)) {
					((ViewGroup) banner.getParent()).removeAllViews();
				}

				// A View can belong to only one parent and addView fails on a view that still has
				// one, which is why the old parent is emptied first; MATCH_PARENT makes the banner
				// fill the padded container.
				bannerContainerLayout.addView(banner,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
				// Refreshed after attaching, so the new content loads into the container of this
				// dialog.
				ads.refreshBanner();

			}

			final AutoResizeTextViewNew finishgame_title = (AutoResizeTextViewNew) dialog
					.findViewById(ViewIds.finishgame_title);
			finishgame_title.setText(StringIds.game_over_moves);
			finishgame_title.setTextSize(200);
			finishgame_title.setTypeface(provider.getContext()
					.getSecondaryTypeface());
			finishgame_title.setGravity(Gravity.CENTER_HORIZONTAL);

			final AutoResizeTextViewNew finishgame_best = (AutoResizeTextViewNew) dialog
					.findViewById(ViewIds.finishgame_best);
			finishgame_best.setTextSize(200);
			finishgame_best.setTypeface(provider.getContext()
					.getSecondaryTypeface());
			finishgame_best.setText(totalText);

			// These cases match the window cases above, so each text box has the same width as its
			// window: 509 dp, 11/15 of the width, or 342 dp.
			if (ads.isBannerEnabled()) {
				if (ads.isLargeBanner()) {
					final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 509, host
											.getContext().getResources()
											.getDisplayMetrics()), width / 6);
					finishgame_title.setLayoutParams(titleParams);
					finishgame_title.setPadding(width / 20, width / 60, width / 20,
							width / 60);

					final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 509, host
											.getContext().getResources()
											.getDisplayMetrics()), width * 5 / 16);
					finishgame_best.setLayoutParams(textparams);
					finishgame_best.setPadding(width / 8, 0, width / 8, 0);

					finishgame_best.setGravity(Gravity.CENTER);

				} else if (displayMetrics.widthPixels <= 480) {
					final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
							width * 11 / 15, width / 5);
					finishgame_title.setLayoutParams(titleParams);
					finishgame_title.setPadding(width / 20, 0, width / 20, width / 60);
					finishgame_best.setPadding(width / 8, width / 30, width / 8, 0);
					final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							width * 11 / 15, width * 5 / 11);
					finishgame_best.setLayoutParams(textparams);
				} else {
					final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 342, host
											.getContext().getResources()
											.getDisplayMetrics()), width / 5);
					finishgame_title.setLayoutParams(titleParams);
					finishgame_title.setPadding(width / 20, width / 60, width / 20, width / 60);

					final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 342, host
											.getContext().getResources()
											.getDisplayMetrics()), width * 5 / 11);
					finishgame_best.setLayoutParams(textparams);
					finishgame_best.setPadding(width / 8, 0, width / 8, 0);
					finishgame_best.setGravity(Gravity.CENTER);

				}

			} else {
				// Without a banner, the title and text use the same fractions as the small-screen
				// banner case, but the text keeps a top padding of 1/30 of the width.
				finishgame_title.setTypeface(provider.getContext()
						.getSecondaryTypeface());
				final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						width * 11 / 15, width / 5);
				finishgame_title.setLayoutParams(titleParams);
				finishgame_title.setPadding(width / 20, 0, width / 20, width / 60);

				final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
						width * 11 / 15, width * 5 / 11);
				finishgame_best.setLayoutParams(textparams);
				finishgame_best.setPadding(width / 8, width / 30, width / 8, 0);
				finishgame_best.setGravity(Gravity.CENTER);
			}

			final Button newGameButton = (Button) dialog
					.findViewById(ViewIds.finishgame_ok);
			newGameButton.setText(StringIds.new_game);
			newGameButton.setBackgroundDrawable(host.getContext().getResources()
					.getDrawable(DrawableIds.button));
			newGameButton.setTypeface(provider.getContext().getSecondaryTypeface());
			newGameButton.setGravity(Gravity.CENTER);
			buttons[0] = newGameButton;

			// A new game from here marks the unsent values so showBestResult will offer them
			// again: the per-mode global score is reset to -1 only when this was a new best, and
			// the total global score always is.
			newGameButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (!noNewHighscore) {
						scores.setGlobalSavedScore(-1);
					}

					scores.setTotalGlobalSavedScore(-1);
					dialog.dismiss();

					provider.getContext().startNewGame(true);
				}
			});

			final Button submitButton = (Button) dialog
					.findViewById(ViewIds.finishgame_send);
			submitButton.setText(StringIds.submit_high_score);
			submitButton.setGravity(Gravity.CENTER);
			submitButton.setTypeface(provider.getContext()
					.getSecondaryTypeface());
			submitButton.setBackgroundDrawable(host.getContext().getResources()
					.getDrawable(DrawableIds.button));

			buttons[1] = submitButton;

			// Final copy of newSent so the click listener can capture it.
			final boolean sendTotal = newSent;
			submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Dismisses first, then opens the name dialog. noNewHighscore is passed as
					// skipRecord, so when only the totals are sendable the per-mode record is not
					// uploaded.
					dialog.dismiss();

					showSubmitScore(board.getScore(), gameMode, addon, sendTotal,
							noNewHighscore);
				}
			});

			LinearLayout.LayoutParams buttonParams;
			// The large-banner flag is forwarded only when a banner is shown; without one, the
			// small layout is always used.
			if (ads.isBannerEnabled()) {
				buttonParams = LayoutParamsFactory.createCenteredParams(
						displayMetrics, ads.isLargeBanner());
			} else {
				buttonParams = LayoutParamsFactory.createCenteredParams(
						displayMetrics, false);
			}
			newGameButton.setLayoutParams(buttonParams);
			submitButton.setLayoutParams(buttonParams);
			// Finds the longer of the two labels and fits the font to it, then uses that one size
			// for both buttons so they match.
			float max = 0;
			int largeCount = 0;
			for (int i = 0; i < 2; i++) {
				if (buttons[i].getText().length() > max) {
					max = buttons[i].getText().length();
					largeCount = i;
				}
				buttons[i].setShadowLayer(3, -1, 2, Color.BLACK);
			}
			final ObbevelActivity obbevel = (ObbevelActivity) provider.getContext();

			final float fontsize = obbevel.fitTextSize(buttons[largeCount]);
			newGameButton.setTextSize(fontsize);

			obbevel.animateButton(newGameButton);
			obbevel.animateButton(submitButton);

			submitButton.setTextSize(fontsize);

			// A failure to show the dialog is printed and swallowed, like the other branch.
			try {
				DialogHelper.showDialogWithCallbacks(dialog, ads);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds a request for the mode-100 best, the game id and "classic", and starts a
	 * ScoreFetchThread only when a network is up; offline calls do nothing. The no-argument
	 * Handler binds to the calling thread's Looper, so the reply is handled on that thread.
	 */
	private void loadWorldRank() {
		final ScoreService service = new ScoreService(scores.getSavedScore(),
				scores.getGameId(), "classic");

		// проверка соединения
		if (isOnline()) {

			// отправляем запрос на сервер и получаем значение
			final ScoreFetchThread scoreFetching = new ScoreFetchThread(
					new Handler() {
						@Override
						public void handleMessage(final Message msg) {
							if (msg.obj != null) {

								// The reply object is turned into its string form so that
								// Integer.parseInt can read it.
								final String reply = "" + msg.obj;
								try {
									int position = Integer.parseInt(reply);
									// A non-negative reply is raised by one before it is stored:
									// "0" is stored as 1 and "9" as 10. A negative reply is stored
									// unchanged, and one that does not parse is printed and the
									// stored position is left alone.
									if (position >= 0) {
										position++;
									}
									scores.setSavedPosition(position);

								} catch (final Exception e) {
									e.printStackTrace();
								}

							}
						}
					}, service);
			scoreFetching.start();
		}
	}

	/**
	 * True when there is an active network that is connected or connecting; with no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean isOnline() {
		final ConnectivityManager cm = (ConnectivityManager) DataProvider
				.getInstance().getContext().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Screen metrics shared by all dialog builders; each builder overwrites it, and the failure
	 * handlers in sendScore read it later on the handler thread.
	 */
	protected DisplayMetrics displayMetrics = null;

	/**
	 * Name-entry dialog pre-filled with the last saved name. OK, or Enter in the field, saves the
	 * name and hands every argument unchanged to sendScore; Cancel marks the per-mode score as
	 * unsent and starts a new game. The dialog cannot be cancelled, so one of these paths must end
	 * it.
	 */
	public void showSubmitScore(final int score, final String gameType,
			final String desc, final boolean sendTotal,
			final boolean skipRecord) {
		final DataProvider provider = DataProvider.getInstance();
		final GameHostBase host = provider.getContext();
		final Dialog dialog = new Dialog(host.getContext(),
				android.R.style.Theme_Translucent);
		displayMetrics = new DisplayMetrics();

		((Activity) host.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		final int width = displayMetrics.widthPixels;

		final Button[] buttons = new Button[2];

		// Window is 11/13 by 7/11 of the screen width, e.g. 609 by 458 px on a 720 px screen.
		dialog.getWindow().setLayout(width * 11 / 13, width * 7 / 11);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.submit_score);

		final AutoResizeTextViewNew submit_score_title = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.submit_score_title);
		submit_score_title.setTextSize(200);
		submit_score_title.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				width * 11 / 13, width * 2 / 15);
		submit_score_title.setLayoutParams(titleParams);
		submit_score_title.setPadding(width / 20, width / 40, width / 20, 0);
		submit_score_title.setGravity(Gravity.CENTER_HORIZONTAL);
		final AutoResizeTextViewNew submit_score_name = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.submit_score_name);
		submit_score_name.setTextColor(Color.WHITE);
		submit_score_name.setTextSize(200);
		submit_score_name.setTypeface(provider.getContext()
				.getSecondaryTypeface());

		final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				width * 12 / 13, width / 6);
		submit_score_name.setPadding(width / 8, 0, width / 8, 0);
		submit_score_name.setLayoutParams(textparams);

		final EditText edit = (EditText) dialog
				.findViewById(ViewIds.submit_score_edit);
		edit.setText(scores.getScoreName());
		edit.setBackgroundResource(DrawableIds.edittext_border);
		edit.setSingleLine(true);

		// Reacts only to the key-down of Enter, so the matching key-up does not send a second
		// time; returning true consumes it, while other keys return false and reach the field as
		// usual.
		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					dialog.dismiss();

					// The name is stored before the upload starts, so the next name dialog is
					// pre-filled with it even if the upload fails.
					scores.setScoreName(edit.getText().toString());
					sendScore(edit.getText().toString(), score, gameType, desc,
							sendTotal, skipRecord);
					return true;
				}
				return false;
			}
		});

		final Button submit_score_ok = (Button) dialog
				.findViewById(ViewIds.submit_score_ok);
		submit_score_ok.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		submit_score_ok.setGravity(Gravity.CENTER);

		buttons[0] = submit_score_ok;

		submit_score_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dialog.dismiss();

				scores.setScoreName(edit.getText().toString());
				sendScore(edit.getText().toString(), score, gameType, desc,
						sendTotal, skipRecord);

			}
		});

		final Button submit_score_cancel = (Button) dialog
				.findViewById(ViewIds.submit_score_cancel);
		submit_score_cancel.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		submit_score_cancel.setGravity(Gravity.CENTER);

		buttons[1] = submit_score_cancel;

		submit_score_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Only the per-mode marker is reset here; the total marker keeps whatever value it
				// had.
				scores.setGlobalSavedScore(-1);

				dialog.dismiss();

				host.startNewGame(true);
			}
		});

		// One params object for both buttons, so they are laid out the same size.
		final LinearLayout.LayoutParams button_params = LayoutParamsFactory
				.createCenteredParams(displayMetrics, false);
		submit_score_ok.setLayoutParams(button_params);
		submit_score_cancel.setLayoutParams(button_params);
		float max = 0;
		int largeCount = 0;
		for (int i = 0; i < 2; i++) {

			if (buttons[i].getText().length() > max) {
				max = buttons[i].getText().length();
				largeCount = i;
			}
			buttons[i].setShadowLayer(3, -1, 2, Color.BLACK);
		}
		final ObbevelActivity obbevel = (ObbevelActivity) provider.getContext();
		// The font is fitted to the longer label and then applied to both buttons.
		final float fontsize = obbevel.fitTextSize(buttons[largeCount]);
		submit_score_ok.setTextSize(fontsize);
		obbevel.animateButton(submit_score_ok);
		obbevel.animateButton(submit_score_cancel);
		submit_score_cancel.setTextSize(fontsize);
		dialog.setCancelable(false);

		// Shown with plain showDialog, without the ad callbacks.
		DialogHelper.showDialog(dialog);
	}

	/**
	 * Shows an indeterminate progress dialog, then starts up to two uploads: the total score with
	 * the game count when sendTotal is set, and the per-mode score with desc when skipRecord is
	 * false. Only one handler dismisses the progress dialog: the total handler when skipRecord is
	 * true, the record handler otherwise. When both run, the record handler opens the table or
	 * shows the error, and the total handler only updates its marker.
	 */
	private void sendScore(final String username, final int score,
			final String gameType, final String desc, final boolean sendTotal,
			final boolean skipRecord) {

		final DataProvider provider = DataProvider.getInstance();
		final GameHostBase host = provider.getContext();

		// Title is empty and the last argument makes the progress dialog indeterminate.
		final ProgressDialog progressDialog = ProgressDialog.show(
				host.getContext(), "", host.getContext().getResources()
						.getString(StringIds.wait_for_service_reply), true);

		final ScoreService service = new ScoreService(
				provider.getPackageName(), gameType, scores.getDeviceId(),
				username, score, desc);

		// The totals request uses the fixed type "total" and puts the game count, as text, in the
		// description field.
		final ScoreService totalScoreService = new ScoreService(provider
				.getPackageName(), "total", scores
				.getDeviceId(), username, scores.getTotalSavedScore(), ""
				+ scores.getTotalSavedGames());

		if (sendTotal) {
			final RecordUploadThread recordUploadThread = new RecordUploadThread(
					new Handler() {
						@Override
						public void handleMessage(final Message msg) {
							if (skipRecord) {
								progressDialog.dismiss();
							}

							// arg1 equal to 1 means success; any other value is a failure.
							final boolean success = msg.arg1 == 1;

							// On success the global total becomes the uploaded total, so the check
							// in showBestResult stops offering it; on failure -1 keeps it pending.
							if (success) {
								scores
										.setTotalGlobalSavedScore(scores
												.getTotalSavedScore());
								if (skipRecord) {
									// The totals table opens only when this is the sole upload;
									// otherwise the record handler opens the mode's table.
									host.openScores("total", true);
								}
							} else {
								scores.setTotalGlobalSavedScore(-1);
								// An error dialog appears only when this is the sole upload, so if
								// both uploads fail the user sees one error dialog, from the
								// record handler.
								if (skipRecord) {
									final Dialog dialog = new Dialog(host
											.getContext(),
											android.R.style.Theme_Translucent);

									displayMetrics = new DisplayMetrics();
									((Activity) host.getContext())
											.getWindowManager()
											.getDefaultDisplay()
											.getMetrics(displayMetrics);
									final int width = displayMetrics.widthPixels;
									final Button[] buttons = new Button[1];

									// Error window is 12/13 by 8/12 of the screen width, e.g. 664
									// by 480 px at 720 px.
									dialog.getWindow().setLayout(width * 12
											/ 13, width * 8 / 12);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(LayoutIds.connecterror);

									final Button close = (Button) dialog
											.findViewById(ViewIds.error_close);
									close
											.setShadowLayer(3, -1, 2,
													Color.BLACK);
									buttons[0] = close;
									close
											.setBackgroundDrawable(host
													.getContext()
													.getResources()
													.getDrawable(
															DrawableIds.button));
									close.setTypeface(provider.getContext()
											.getSecondaryTypeface());
									close.setGravity(Gravity.CENTER_HORIZONTAL);
									close
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(
														final View v) {
													// Closing the error dialog starts a new game rather
													// than going back to the name dialog.
													dialog.dismiss();

													host.startNewGame(true);
												}
											});

									final AutoResizeTextViewNew text = (AutoResizeTextViewNew) dialog
											.findViewById(ViewIds.error_text);
									text.setTextSize(200);
									text.setTypeface(provider.getContext()
											.getSecondaryTypeface());
									final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
											width * 12 / 13, width / 3);
									text.setPadding(width / 30, 0, width / 30, 0);
									text.setLayoutParams(textparams);
									text
											.setGravity(Gravity.CENTER_HORIZONTAL);

									final AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog
											.findViewById(ViewIds.error_title);
									title.setTextSize(200);
									title.setTypeface(provider.getContext()
											.getSecondaryTypeface());
									final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
											width * 12 / 13, width / 7);
									title.setLayoutParams(layout);
									title.setPadding(width / 20, width / 40,
											width / 20, 0);
									title
											.setGravity(Gravity.CENTER_HORIZONTAL);

									// A single button, so it gets the wide params instead of the
									// centered pair.
									final LinearLayout.LayoutParams buttonParams = LayoutParamsFactory
											.createWideParams(displayMetrics);
									close.setLayoutParams(buttonParams);

									final ObbevelActivity obbevel = (ObbevelActivity) provider
											.getContext();
									final float fontsize = obbevel
											.fitTextSize(buttons[0]);

									obbevel.animateButton(close);
									close.setTextSize(fontsize);

									DialogHelper.showDialog(dialog);
								}
							}
						}
					}, totalScoreService);

			recordUploadThread.start();
		}

		// The per-mode upload is skipped when only the totals needed sending.
		if (!skipRecord) {
			final RecordUploadThread uploadThread = new RecordUploadThread(
					new Handler() {
						@Override
						public void handleMessage(final Message msg) {
							progressDialog.dismiss();
							final boolean success = msg.arg1 == 1;

							if (success) {
								// On success the sent score becomes the global saved score, which
								// clears the -1 marker, then the table for this game type opens.
								scores.setGlobalSavedScore(score);
								host.openScores(gameType, true);
							} else {
								scores.setGlobalSavedScore(-1);
								// the width is taken from the metrics measured before
								final int width = displayMetrics.widthPixels;
								final Dialog dialog = new Dialog(host
										.getContext(),
										android.R.style.Theme_Translucent);

								// Metrics are measured again only after width has been read, so
								// the sizes in this dialog come from the earlier measurement,
								// while createWideParams gets the new one.
								displayMetrics = new DisplayMetrics();
								((Activity) host.getContext())
										.getWindowManager().getDefaultDisplay()
										.getMetrics(displayMetrics);
								final Button[] buttons = new Button[1];

								dialog.getWindow().setLayout(width * 12 / 13,
										width * 8 / 12);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(LayoutIds.connecterror);

								final Button close = (Button) dialog
										.findViewById(ViewIds.error_close);
								close.setShadowLayer(3, -1, 2, Color.BLACK);
								buttons[0] = close;
								close
										.setBackgroundDrawable(host
												.getContext().getResources()
												.getDrawable(
														DrawableIds.button));
								close.setTypeface(provider.getContext()
										.getSecondaryTypeface());
								close.setGravity(Gravity.CENTER_HORIZONTAL);
								close
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(final View v) {
												dialog.dismiss();

												host.startNewGame(true);
											}
										});

								final AutoResizeTextViewNew text = (AutoResizeTextViewNew) dialog
										.findViewById(ViewIds.error_text);
								text.setTextSize(200);
								text.setTypeface(provider.getContext()
										.getSecondaryTypeface());
								final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
										width * 12 / 13, width / 3);
								text.setPadding(width / 30, 0, width / 30, 0);
								text.setLayoutParams(textparams);
								text.setGravity(Gravity.CENTER_HORIZONTAL);

								final AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog
										.findViewById(ViewIds.error_title);
								title.setTextSize(200);
								title.setTypeface(provider.getContext()
										.getSecondaryTypeface());
								final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
										width * 12 / 13, width / 7);
								title.setLayoutParams(layout);
								title.setPadding(width / 20, width / 40,
										width / 20, 0);
								title.setGravity(Gravity.CENTER_HORIZONTAL);

								final LinearLayout.LayoutParams buttonParams = LayoutParamsFactory
										.createWideParams(displayMetrics);
								close.setLayoutParams(buttonParams);

								final ObbevelActivity obbevel = (ObbevelActivity) provider
										.getContext();
								final float fontsize = obbevel
										.fitTextSize(buttons[0]);

								obbevel.animateButton(close);
								close.setTextSize(fontsize);
								DialogHelper.showDialog(dialog);
							}

						}
					}, service);
			uploadThread.start();
		}

	}

	/**
	 * Shows the "classic" best, counting the totals marker because sent is true.
	 */
	public void showHighscores() {
		showBestResult("classic", true);
	}

	/**
	 * If the per-mode score is unsent, or the totals are unsent and sent is true, opens the full
	 * dialog with a submit button; otherwise shows a plain message. Example: global 120 and total
	 * global -1 opens the dialog when sent is true but shows the message when sent is false.
	 */
	public void showBestResult(final String gameMode, final boolean sent) {
		if ((scores.getGlobalSavedScore() == -1)
				|| (sent && (scores.getTotalGlobalSavedScore() == -1))) {
			showHighscoreDialog(gameMode, sent, true);
		} else {
			final DataProvider provider = DataProvider.getInstance();
			final GameHostBase host = provider.getContext();
			// The message holds the mode-100 best, the total score and the game count, each after
			// a blank line.
			String message = String.format(provider.getContext()
					.getContext().getResources()
					.getString(StringIds.best_result), scores.getSavedScore())
					+ totalScoreText() + gameScoreText();

			// Same rank rules as the game-over dialog: 1 to 100 as a number, larger ranks through
			// worlds_top_final, and the line is only added for a positive rank.
			final int rank = ScoreTable.getWorldRank(scores.getSavedScore());
			final boolean ranked = rank > 0;
			String rankText = host.getContext().getResources()
					.getString(StringIds.worlds_rank)
					+ " "
					+ (rank > 0 ? (rank <= 100 ? String.valueOf(rank)
							: String.format(
									host.getContext().getResources()
											.getString(
													StringIds.worlds_top_final),
									rank)) : host.getContext().getResources()
							.getString(StringIds.world_na));
			if (ranked) {
				message = message + "\n\n" + rankText;
			}

			// Left-aligned, since the message is several lines long.
			DialogHelper.showMessage(StringIds.highscores, message,
					StringIds.ok, Gravity.LEFT);
		}
	}

	/**
	 * Full-screen dialog with the same best, totals and rank text as showBestResult. A send button
	 * is set up only when something is still unsent; sendTotal decides whether the totals count as
	 * unsent.
	 */
	public void showHighscoreDialog(final String gameMode,
			final boolean sendTotal, final boolean needAds) {
		final DataProvider provider = DataProvider.getInstance();

		final GameHostBase host = provider.getContext();

		final Dialog dialog = new Dialog(host.getContext(),
				android.R.style.Theme_Translucent);
		// FLAG_FULLSCREEN hides the status bar while this dialog's window is shown.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String title = String.format(
				provider.getContext().getContext().getResources()
						.getString(StringIds.best_result), scores
						.getSavedScore())
				+ totalScoreText() + gameScoreText();

		final int rank = ScoreTable.getWorldRank(scores.getSavedScore());
		final boolean ranked = rank > 0;
		final String rankText = host.getContext().getResources()
				.getString(StringIds.worlds_rank)
				+ " "
				+ (rank > 0 ? rank <= 100 ? String.valueOf(rank)
						: String.format(host.getContext().getResources()
								.getString(StringIds.worlds_top_final), rank)
						: host.getContext().getResources()
								.getString(StringIds.world_na));

		if (ranked) {
			title = title + "\n\n" + rankText;
		}

		// Measured after the text is built but before any size is chosen, since every size below
		// depends on it.
		displayMetrics = new DisplayMetrics();

		((Activity) host.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);

		final Button[] buttons = new Button[2];

		final int width = displayMetrics.widthPixels;

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.showhighscores);

		if (ads.isBannerEnabled()) {

			// A screen exactly 1800 px wide is checked before the large-banner case, so it always
			// gets its own 513 dp width.
			if (displayMetrics.widthPixels == 1800) {
				dialog.getWindow().setLayout(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 513, host
										.getContext().getResources()
										.getDisplayMetrics()),
						(int) (width * 8.8 / 11));
			} else if (ads.isLargeBanner()) {
				dialog.getWindow().setLayout(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 508, host
										.getContext().getResources()
										.getDisplayMetrics()),
						(int) (width * 8.8 / 11));
			} else if (displayMetrics.widthPixels <= 480) {
				dialog.getWindow().setLayout(width * 11 / 15,
						(int) (width * 8.8 / 11));

			} else {
				// Height is 8.8/13 of the width plus 50 dp turned into pixels. Example: 720 px at
				// density 2 gives 487.4 + 100, cut to 587 px.
				final int bannerDialogHeight = (int) (width * 8.8 / 13 + TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, host
								.getContext().getResources()
								.getDisplayMetrics()));
				dialog.getWindow().setLayout(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 342, host
										.getContext().getResources()
										.getDisplayMetrics()), bannerDialogHeight);
			}
		} else {
			// Without a banner the window is 11/15 by 8.5/13 of the width, e.g. 528 by 470 px at
			// 720 px.
			dialog.getWindow().setLayout(width * 11 / 15,
					(int) (width * 8.5 / 13));
		}

		final RelativeLayout bannerContainerLayout = (RelativeLayout) dialog
				.findViewById(ViewIds.adLayout);
		// Cleared in every case; a banner is added only when enabled.
		bannerContainerLayout.removeAllViews();

		final AutoResizeTextViewNew highscores_title = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.highscores_title);
		highscores_title.setTextSize(200);
		highscores_title.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		highscores_title.setGravity(Gravity.CENTER_HORIZONTAL);

		final AutoResizeTextViewNew highscores_score = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.bestResult);
		highscores_score.setText(title);
		highscores_score.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		highscores_score.setTextColor(Color.WHITE);
		highscores_score.setTextSize(200);

		if (ads.isBannerEnabled()) {

			bannerContainerLayout.setPadding(displayMetrics.widthPixels / 40,
					0, displayMetrics.widthPixels / 40, 0);
			final View banner = ads.getBannerView(dialog);

			// Удаляем баннер из layout wrapper'а, если тот все же присутствует
			if ((banner.getParent() != null)
					&& (banner.getParent() instanceof ViewGroup)) {
				((ViewGroup) banner.getParent()).removeAllViews();
			}

			bannerContainerLayout.addView(banner,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			ads.refreshBanner();

			// The title and text widths follow the window width chosen above; an 1800 px screen
			// without a large banner falls into the else branch with 342 dp.
			if (ads.isLargeBanner()) {
				final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 508, host
										.getContext().getResources()
										.getDisplayMetrics()), width / 5);
				highscores_title.setLayoutParams(titleParams);

				highscores_title.setPadding(width / 20, width / 40, width / 20,
						width / 30);
				final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 508, host
										.getContext().getResources()
										.getDisplayMetrics()), width / 3);
				highscores_score.setLayoutParams(textParams);

				highscores_score.setPadding(width / 10, 0, width / 10,
						width / 20);

				highscores_score.setGravity(Gravity.CENTER);

			} else if (displayMetrics.widthPixels <= 480) {
				final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						width * 11 / 15, width / 6);
				highscores_title.setLayoutParams(titleParams);
				final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						width * 11 / 15, width / 3);
				highscores_score.setLayoutParams(textParams);
				highscores_score.setGravity(Gravity.CENTER);
			} else {

				final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 342, host
										.getContext().getResources()
										.getDisplayMetrics()), width / 5);
				highscores_title.setLayoutParams(titleParams);

				highscores_title.setPadding(width / 20, width / 40, width / 20,
						width / 30);
				final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 342, host
										.getContext().getResources()
										.getDisplayMetrics()),
						(int) (width * 5 / 16.35));
				highscores_score.setGravity(Gravity.CENTER);
				highscores_score.setLayoutParams(textParams);

				highscores_score.setPadding(width / 10, 0, width / 10,
						width / 20);
				highscores_score.setGravity(Gravity.CENTER);

			}

		} else {
			final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					width * 11 / 15, width / 6);
			highscores_title.setLayoutParams(titleParams);
			highscores_title.setPadding(width / 20, width / 40, width / 20,
					width / 40);
			highscores_score.setPadding(width / 10, 0, width / 10, 0);
			final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					width * 11 / 15, width / 3);
			highscores_score.setLayoutParams(textParams);
			highscores_score.setGravity(Gravity.CENTER);

		}

		final Button highscores_ok = (Button) dialog
				.findViewById(ViewIds.highscores_ok);
		highscores_ok.setShadowLayer(3, -1, 2, Color.BLACK);
		highscores_ok.setBackgroundDrawable(host.getContext().getResources()
				.getDrawable(DrawableIds.button));
		highscores_ok.setTypeface(provider.getContext().getSecondaryTypeface());
		highscores_ok.setGravity(Gravity.CENTER);

		buttons[0] = highscores_ok;

		highscores_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// cancel runs any cancel listener set on the dialog and then dismisses it.
				dialog.cancel();
			}
		});

		// Same check as showBestResult. When it fails, the send button is never set up and
		// buttons[1] stays null, so the other branch fits only the OK button.
		if ((scores.getGlobalSavedScore() == -1)
				|| (sendTotal && (scores.getTotalGlobalSavedScore() == -1))) {

			final Button sendHighscores = (Button) dialog
					.findViewById(ViewIds.highscores_send);

			sendHighscores.setShadowLayer(3, -1, 2, Color.BLACK);
			sendHighscores.setBackgroundDrawable(host.getContext()
					.getResources().getDrawable(DrawableIds.button));
			sendHighscores.setTypeface(provider.getContext()
					.getSecondaryTypeface());

			buttons[1] = sendHighscores;

			sendHighscores.setGravity(Gravity.CENTER);
			sendHighscores.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					dialog.cancel();
					// skipRecord is worked out at click time: if the per-mode score already holds
					// an uploaded value, only the totals are sent again. Example: global 300 and
					// total -1 gives skipRecord true. The score sent is always getSavedScore,
					// whatever gameMode is.
					showSubmitScore(scores.getSavedScore(), gameMode, scores
							.getSavedAddon(), sendTotal,
							scores.getGlobalSavedScore() != -1);
				}
			});
			LinearLayout.LayoutParams buttonParams;

			if (ads.isBannerEnabled()) {
				buttonParams = LayoutParamsFactory.createCenteredParams(
						displayMetrics, ads.isLargeBanner());
			} else {
				buttonParams = LayoutParamsFactory.createCenteredParams(
						displayMetrics, false);
			}

			sendHighscores.setLayoutParams(buttonParams);
			highscores_ok.setLayoutParams(buttonParams);

			float max = 0;
			int largestButton = 0;

			// Picks the longer label; its fitted size is then applied to both buttons.
			for (int i = 0; i < 2; i++) {
				if (buttons[i].getText().length() > max) {
					max = buttons[i].getText().length();
					largestButton = i;
				}
			}

			final ObbevelActivity obbevel = (ObbevelActivity) provider.getContext();

			final float fontsize = obbevel.fitTextSize(buttons[largestButton]);
			obbevel.animateButton(highscores_ok);
			obbevel.animateButton(sendHighscores);
			highscores_ok.setTextSize(fontsize);

			sendHighscores.setTextSize(fontsize);
		} else {
			// With one button, the wide params replace the centered pair.
			highscores_ok.setLayoutParams(LayoutParamsFactory
					.createWideParams(displayMetrics));
			final ObbevelActivity obbevel = (ObbevelActivity) provider.getContext();

			final float fontsize = obbevel.fitTextSize(highscores_ok);
			obbevel.animateButton(highscores_ok);
			highscores_ok.setTextSize(fontsize);
		}
		DialogHelper.showDialogWithCallbacks(dialog, ads);
	}

	/**
	 * A blank line then the formatted total score. Example: a total of 4500 gives "\n\n" plus
	 * total_score_all formatted with 4500.
	 */
	private String totalScoreText() {
		return "\n\n"
				+ String.format(DataProvider.getInstance().getContext()
						.getContext().getResources()
						.getString(StringIds.total_score_all), scores
						.getTotalSavedScore());
	}

	/**
	 * A blank line then the formatted total game count from getTotalSavedGames.
	 */
	private String gameScoreText() {
		return "\n\n"
				+ String.format(DataProvider.getInstance().getContext()
						.getContext().getResources()
						.getString(StringIds.total_score_game), scores
						.getTotalSavedGames());
	}

	/**
	 * Settings dialog whose checkboxes write straight to storage on every change; there is no save
	 * step, and Close only dismisses. The host flags isMusicOn, isSoundOn and isVibrationOn choose
	 * the window height and which rows collapse.
	 */
	@SuppressWarnings("deprecation")
	public void showSettings(final ObbevelBaseActivity activity) {
		final DataProvider provider = DataProvider.getInstance();
		final GameHostBase host = provider.getContext();
		final Dialog dialog = new Dialog(host.getContext(),
				android.R.style.Theme_Translucent);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		displayMetrics = new DisplayMetrics();

		((Activity) host.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		final int width = displayMetrics.widthPixels;

		final boolean music = provider.getContext().isMusicOn();
		final boolean sound = provider.getContext().isSoundOn();
		final boolean vibro = provider.getContext().isVibrationOn();

		final TextView[] textViews = new TextView[8];

		// Four heights: all three flags give 11.3/14 of the width; music and sound both off give
		// 7/14; music and sound on with vibration off give 10/14; exactly one of music and sound
		// on gives 10/17. Example: 720 px with all on gives 553 by 581 px.
		if (music && sound && vibro) {
			dialog.getWindow().setLayout(width * 10 / 13,
					(int) (width * 11.3 / 14));
		} else if (!music && !sound) {
			dialog.getWindow().setLayout(width * 10 / 13, width * 7 / 14);
		} else if (music && sound) {
			dialog.getWindow().setLayout(width * 10 / 13, width * 10 / 14);
		} else {
			dialog.getWindow().setLayout(width * 10 / 13, width * 10 / 17);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutIds.settings);

		// The alternate background is used only in the tallest, all-flags case.
		if (music && sound && vibro) {
			dialog.findViewById(ViewIds.setting_layout).setBackgroundDrawable(
					activity.loadDrawable(DrawableIds.bg_dialog_fon2));
		}

		final AutoResizeTextViewNew title = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.setting_title);
		title.setTextSize(200);
		title.setTypeface(provider.getContext().getSecondaryTypeface());
		title.setTextColor(Color.WHITE);

		// The title is taller (1/7 of the width instead of 1/8) only when music and sound are both
		// on.
		if (music && sound) {
			final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					width * 10 / 13, width / 7);
			title.setLayoutParams(layout);
		} else {
			final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					width * 10 / 13, width / 8);
			title.setLayoutParams(layout);
		}
		title.setPadding(width / 20, 0, width / 20, width / 40);
		title.setGravity(Gravity.CENTER_HORIZONTAL);

		final AutoResizeTextViewNew textView = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.textView_vibro);
		textViews[0] = textView;
		textView.setTypeface(provider.getContext().getSecondaryTypeface());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(200);
		textView.setPadding(width / 20, 0, 0, 0);
		final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				width * 8 / 13, width / 10);
		textView.setLayoutParams(textparams);

		final CheckBox checkbox = (CheckBox) dialog
				.findViewById(ViewIds.checkBox_vibro);

		// The start state is set before the listener is attached, so it does not trigger a storage
		// write; it comes from VibratorManager rather than storage.
		if (VibratorManager.getInstance().isVibrateEnabled()) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

		checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean enabled) {
						if (enabled) {
							scores.setCanVibrate(true);
						} else {
							scores.setCanVibrate(false);
						}
					}
				});

		final AutoResizeTextViewNew textViewSound = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.textView_sound);
		textViews[1] = textViewSound;
		textViewSound.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		textViewSound.setTextColor(Color.WHITE);
		textViewSound.setTextSize(200);
		textViewSound.setPadding(width / 20, 0, 0, 0);

		final LinearLayout.LayoutParams textsoundparams = new LinearLayout.LayoutParams(
				width * 8 / 13, width / 10);
		textViewSound.setLayoutParams(textsoundparams);

		final CheckBox checkboxSound = (CheckBox) dialog
				.findViewById(ViewIds.checkBox_sound);

		// Also set before attaching the listener, so opening the dialog does not start or stop
		// music.
		if (SoundManager.getInstance().isSoundEnabled()) {
			checkboxSound.setChecked(true);
		} else {
			checkboxSound.setChecked(false);
		}

		checkboxSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean enabled) {
						// Besides storing the flag, this starts music at once when checked and
						// releases the player when unchecked.
						if (enabled) {
							scores.setCanSound(true);

							MusicManager.getInstance().playMusic();

						} else {
							scores.setCanSound(false);

							MusicManager.getInstance().releasePlayer();
						}
					}
				});

		final AutoResizeTextViewNew textViewAds = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.textView_ads);
		textViews[2] = textViewAds;
		textViewAds.setTypeface(provider.getContext().getSecondaryTypeface());
		textViewAds.setTextColor(Color.WHITE);
		textViewAds.setTextSize(200);
		textViewAds.setPadding(width / 20, 0, 0, 0);

		// The ads row collapses to 0 by 0 when isMusicOn is false, the notif row when isSoundOn is
		// false, and the hint row when isVibrationOn is false; the vibro and sound rows are always
		// full size.
		if (!music) {
			textViewAds.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		} else {
			final LinearLayout.LayoutParams textadsparams = new LinearLayout.LayoutParams(
					width * 8 / 13, width / 10);
			textViewAds.setLayoutParams(textadsparams);
		}

		final CheckBox checkboxAds = (CheckBox) dialog
				.findViewById(ViewIds.checkBox_ads);

		// Each checkbox is set from its storage flag before its listener is attached, for the same
		// reason as the rows above.
		if (scores.isVideoOffer()) {
			checkboxAds.setChecked(true);
		} else {
			checkboxAds.setChecked(false);
		}

		checkboxAds
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean enabled) {
						if (enabled) {
							scores.setVideoOffer(true);
						} else {
							scores.setVideoOffer(false);
						}
					}
				});

		final AutoResizeTextViewNew textViewNotif = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.textView_notif);
		textViews[3] = textViewNotif;
		textViewNotif.setTypeface(provider.getContext()
				.getSecondaryTypeface());
		textViewNotif.setTextColor(Color.WHITE);
		textViewNotif.setTextSize(200);
		textViewNotif.setPadding(width / 20, 0, 0, 0);

		if (!sound) {
			textViewNotif.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		} else {
			final LinearLayout.LayoutParams textparamsNotif = new LinearLayout.LayoutParams(
					width * 8 / 13, width / 10);
			textViewNotif.setLayoutParams(textparamsNotif);
		}

		final CheckBox checkboxNotif = (CheckBox) dialog
				.findViewById(ViewIds.checkBox_notif);

		if (scores.isPushNotif()) {
			checkboxNotif.setChecked(true);
		} else {
			checkboxNotif.setChecked(false);
		}

		checkboxNotif
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean enabled) {
						if (enabled) {
							scores.setPushNotif(true);
						} else {
							scores.setPushNotif(false);
						}
					}
				});

		final AutoResizeTextViewNew textViewHint = (AutoResizeTextViewNew) dialog
				.findViewById(ViewIds.textView_hint);
		textViews[4] = textViewHint;
		textViewHint.setTypeface(provider.getContext().getSecondaryTypeface());
		textViewHint.setTextColor(Color.WHITE);
		textViewHint.setTextSize(200);
		textViewHint.setPadding(width / 20, 0, 0, 0);

		if (!vibro) {
			textViewHint.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		} else {
			final LinearLayout.LayoutParams textparamsHint = new LinearLayout.LayoutParams(
					width * 8 / 13, width / 10);
			textViewHint.setLayoutParams(textparamsHint);
		}

		final CheckBox checkboxHint = (CheckBox) dialog
				.findViewById(ViewIds.checkBox_hint);

		if (scores.isShowHint()) {
			checkboxHint.setChecked(true);
		} else {
			checkboxHint.setChecked(false);
		}

		checkboxHint
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean enabled) {
						if (enabled) {
							scores.setShowHint(true);
						} else {
							scores.setShowHint(false);
						}
					}
				});

		final Button close = (Button) dialog.findViewById(ViewIds.setting_close);
		close.setShadowLayer(3, -1, 2, Color.BLACK);
		close.setBackgroundDrawable(host.getContext().getResources()
				.getDrawable(DrawableIds.button));
		close.setTypeface(provider.getContext().getSecondaryTypeface());
		close.setPadding(width / 30, 0, width / 30, 0);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

		// Close is the only button, so it gets the wide params and its own fitted size.
		final LinearLayout.LayoutParams buttonparams = LayoutParamsFactory
				.createWideParams(displayMetrics);
		close.setLayoutParams(buttonparams);
		final ObbevelActivity obbevel = (ObbevelActivity) provider.getContext();

		final float fontsize = obbevel.fitTextSize(close);
		obbevel.animateButton(close);
		close.setTextSize(fontsize);

		// Finds the longest label among the first five rows, which are all filled above; entries 5
		// to 7 of the array are never set.
		float max = 0;
		int longCount = 0;
		for (int i = 0; i < 5; i++) {
			if (textViews[i].getText().length() > max) {
				max = textViews[i].getText().length();
				longCount = i;
			}
		}
		// getTextSize returns pixels, while the setTextSize calls below take scaled units; that
		// value times 20 goes to the vibro, sound, ads and notif rows.
		final float textSize = textViews[longCount].getTextSize();

		textView.setTextSize(textSize * 20);
		textViewSound.setTextSize(textSize * 20);
		textViewAds.setTextSize(textSize * 20);
		textViewNotif.setTextSize(textSize * 20);
		DialogHelper.showDialog(dialog);
	}
}
