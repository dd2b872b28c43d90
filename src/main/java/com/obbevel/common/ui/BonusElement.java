/*
 * A bonus element of a given kind; copyAt keeps that kind, and setDisabled turns off input and
 * halves its opacity, both undone by passing false.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

/**
 * A bonus on the board; once used it is disabled.
 */
public class BonusElement extends BoardElement {

	public BonusElement(Context context, BoardController controller, int row, int col, TileKind type) {
		super(context, controller, row, col, type);
	}

	@Override
	public BoardElement copyAt(int row, int col) {
		return new BonusElement(getContext(), controller, row, col, type);
	}

	public TileKind getType() {
		return type;
	}

	public void setDisabled(boolean disabled) {
		setEnabled(!disabled);
		setAlpha(disabled ? 0.5f : 1f);
	}
}
