package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

/**
 * An empty cell that is not yet reachable: no tile may be placed there.
 */
public class SelectionElement extends EmptyElement {

	public SelectionElement(Context context, BoardController controller, int row, int col) {
		this(context, controller, row, col, TileKind.SELECTION);
	}

	public SelectionElement(Context context, BoardController controller, int row, int col, TileKind type) {
		super(context, controller, row, col, type);
	}

	@Override
	public BoardElement copyAt(int row, int col) {
		return new SelectionElement(getContext(), controller, row, col, type);
	}
}
