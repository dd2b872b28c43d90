/*
 * A tile of a given kind that copies itself with that kind and, unlike the base element, reports
 * itself removable.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

/**
 * A tile of one kind.
 */
public class NormalElement extends BoardElement {

	public NormalElement(Context context, BoardController controller, int row, int col, TileKind type) {
		super(context, controller, row, col, type);
	}

	@Override
	public BoardElement copyAt(int row, int col) {
		return new NormalElement(getContext(), controller, row, col, type);
	}

	@Override
	public boolean isRemovable() {
		return true;
	}
}
