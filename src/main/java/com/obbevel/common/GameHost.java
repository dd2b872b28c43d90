package com.obbevel.common;

import android.graphics.drawable.Drawable;

import com.obbevel.common.counter.Counter;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.TileKind;

public interface GameHost extends GameHostBase {

    int getElementScore(SoundEffect soundEffect);

    Drawable getElementDrawable(TileKind type);

    void useBonus(int bonusType);

    boolean isSelectable(BoardElement element);

    boolean canSwap(BoardElement a, BoardElement b);

    void setScoreValue(int comboMultiplier);

    boolean requestExit(boolean isPause);

    void onBoardSettled();

    TileKind getNewElementType();

    boolean isTimeUp();

    boolean isLevelWon();

    Counter getBonusStats();

    void onBonusActivated();
}
