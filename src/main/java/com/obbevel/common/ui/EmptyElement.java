/*
 * A cell of the EMPTY kind, which BoardElement draws as nothing; the protected constructor lets
 * subclasses give their own kind.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

/**
 * An empty cell where a tile may be placed.
 */
public class EmptyElement extends BoardElement {

	public EmptyElement(Context context, BoardController controller, int row, int col) {
		this(context, controller, row, col, TileKind.EMPTY);
	}

	protected EmptyElement(Context context, BoardController controller, int row, int col, TileKind type) {
		super(context, controller, row, col, type);
	}

	@Override
	public BoardElement copyAt(int row, int col) {
		// The copy always has the EMPTY kind, whatever kind this element holds.
		return new EmptyElement(getContext(), controller, row, col);
	}
}
