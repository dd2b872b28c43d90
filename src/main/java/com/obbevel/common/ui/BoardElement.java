/*
 * Square view for a board cell or a tile. It draws the icon that the controller gives for its
 * kind, inset by a padding that is a fraction of its width; the EMPTY kind draws nothing.
 * Subclasses make copies of the same kind at another cell through copyAt.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obbevel.common.BoardController;

/**
 * A cell of the board, or a tile waiting to be placed: shows the icon of its kind.
 */
public abstract class BoardElement extends View {

	public static final double DEFAULT_PADDING = 0.1;
	public static final double PADDING_0 = 0.35;
	public static final double PADDING_1 = 0.3;
	public static final double PADDING_2 = 0.2;
	public static final double PADDING_3 = 0.1;

	protected BoardController controller;
	protected TileKind type;
	private int row;
	private int col;
	private double padding = DEFAULT_PADDING;

	public BoardElement(Context context, BoardController controller, int row, int col, TileKind type) {
		super(context);
		this.controller = controller;
		this.row = row;
		this.col = col;
		this.type = type;
	}

	public abstract BoardElement copyAt(int row, int col);

	/** Sets the space around the icon, as a part of the element's size. */
	public void setPadding(double padding) {
		this.padding = padding;
		invalidate();
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public TileKind getElementType() {
		return type;
	}

	public void clearSelection() {
		setSelected(false);
	}

	/**
	 * False unless a subclass overrides it; NormalElement does.
	 */
	public boolean isRemovable() {
		return false;
	}

	public int getSize() {
		return getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width given, a sixth of the screen width is used: 1080 px gives 180.
			size = getResources().getDisplayMetrics().widthPixels / 6;
		}
		// The height is set to the width so the element stays square.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (type == TileKind.EMPTY) {
			return;
		}
		Drawable icon = controller.getElementIcon(type);
		// Padding 0.1 on a 180 px element gives an inset of 18, so the icon spans 18 to 162.
		int inset = (int) (getWidth() * padding);
		icon.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
		icon.draw(canvas);
	}
}
