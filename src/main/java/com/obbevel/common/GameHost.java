/*
 * Callbacks BoardController uses to reach its host: tile drawables, random tile kinds,
 * notifications about turns, combos and counts, and board refresh, added to the context, settings
 * and typeface access of GameHostBase.
 */
package com.obbevel.common;

import android.graphics.drawable.Drawable;

import com.obbevel.common.counter.Counter;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.TileKind;

public interface GameHost extends GameHostBase {

    int getSoundResource(SoundEffect soundEffect);

    Drawable getTileDrawable(TileKind type);

    void onCountChanged(int bonusType);

    boolean canPlace(BoardElement element);

    boolean canSwap(BoardElement a, BoardElement b);

    void onComboChanged(int comboMultiplier);

    boolean onPassTurn(boolean isPause);

    void refreshBoard();

    TileKind randomElementType();

    boolean isLocked();

    boolean isPaused();

    Counter getCounter();

    void onReset();
}
