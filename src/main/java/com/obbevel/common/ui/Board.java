package com.obbevel.common.ui;

/**
 * The cells of a game board, rows by columns, each holding one element.
 */
public class Board {

	private BoardElement[][] elements;

	public Board(int rows, int cols) {
		elements = new BoardElement[rows][cols];
	}

	public BoardElement getElement(int row, int col) {
		return elements[row][col];
	}

	public void setElement(int row, int col, BoardElement element) {
		elements[row][col] = element;
	}

	public int getRowCount() {
		return elements.length;
	}

	public int getColCount() {
		return elements[0].length;
	}

	public int getRows() {
		return getRowCount();
	}

	public int getCols() {
		return getColCount();
	}

	/** A tile or a bonus stands in the cell. */
	public boolean hasElement(int row, int col) {
		BoardElement element = elements[row][col];
		return element instanceof NormalElement || element instanceof BonusElement;
	}

	/** The cell is empty: an element may be put there. */
	public boolean isFreeCell(int row, int col) {
		return elements[row][col] instanceof EmptyElement;
	}

	/** The cell lies outside the board or holds nothing to move to. */
	public boolean isBlocked(int row, int col) {
		return row < 0 || col < 0 || row >= getRowCount() || col >= getColCount() || elements[row][col] == null;
	}

	public boolean isCenterEmpty() {
		return !hasElement(getRowCount() / 2, getColCount() / 2);
	}

	/** No cell is left without a tile or a bonus. */
	public boolean isFull() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColCount(); j++) {
				if (!hasElement(i, j)) {
					return false;
				}
			}
		}
		return true;
	}
}
