/*
 * Base host contract: the Android contexts, opening the scores screen, starting a game, sound,
 * music and vibration settings, and three typefaces for the game UI.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.Typeface;

public interface GameHostBase {
    public abstract Context getContext();

    Context getBaseContext();

    public abstract void openScores(String tab, boolean forResult);

    public abstract void startNewGame(boolean byUser);

    abstract boolean isSoundOn();

    abstract boolean isMusicOn();

    abstract boolean isVibrationOn();

    Typeface getPrimaryTypeface();
    Typeface getSecondaryTypeface();
    Typeface getBoldTypeface();
}
