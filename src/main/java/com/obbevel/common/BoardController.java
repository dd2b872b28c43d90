/*
 * Drives the tile board of a match game: it swaps tiles with a slide animation, applies bonuses
 * triggered by a swap or picked by the player, fades removed tiles into empty cells, and tracks
 * level, gems and an encoded score. The Board holds the grid, and the GameHost supplies drawables
 * and random kinds and reacts to each step: onPassTurn after a move, onCountChanged after a picked
 * bonus, and refreshBoard and onComboChanged after removals. Each animation sets busy, and this
 * class never clears it, so setBusy(false) has to come from outside. Most loops skip the outer row
 * and column on each side.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.obbevel.common.callback.ItemCallback;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BoardElement;
import com.obbevel.common.ui.BonusElement;
import com.obbevel.common.ui.EmptyElement;
import com.obbevel.common.ui.NormalElement;
import com.obbevel.common.ui.TileKind;
import com.obbevel.common.ui.TileKinds;
import com.obbevel.common.util.XorCipher;

import java.util.ArrayList;
import java.util.Collections;

public class BoardController {

    public int spareCount;

    /**
     * Counts finished fade-outs in removeElements. It is shared, so starting a new removal before
     * the previous one has ended resets it.
     */
    int animationsDone;
    GameHost host;

    private Board board;

    private int bonusLimit0;
    private int bonusLimit1;
    private int bonusLimit2;
    private int bonusLimit3;
    private int bonusLimit4;

    /**
     * Set from outside. applyActiveBonus reads its column as the bonus kind, then disables it and
     * sets this back to null, so it must be non-null when that method runs.
     */
    public BonusElement activeBonus;
    Context context;
    public BoardElement selectedElement = null;
    public int selectedRow = 0;
    public int selectedCol = 0;

    private ArrayList<Object> tempList = new ArrayList<>();
    boolean busy = false;

    int stepCount = 0;
    // score is kept encoded in memory
    byte[] scoreData = XorCipher.xorEncode("0");
    int marginTop = 1;
    int marginLeft = 1;
    private int levelGems = 0;
    private int level = 0;
    int comboCount = 0;
    double elementPadding = BoardElement.DEFAULT_PADDING;

    public int getLevel() {
        return level;
    }

    /**
     * The Context is taken from the host once, and the swap methods later test it for
     * ItemCallback.
     */
    public BoardController(GameHost gameHost) {
        host = gameHost;
        context = gameHost.getContext();
    }

    /**
     * Must run before any board operation, since board stays null until then. Each call restores
     * the five bonus limits to their starting values, and applyActiveBonus later sets the limit it
     * uses to 0.
     */
    public void initBoard(Board b) {
        board = b;
        tempList.clear();
        levelGems = 0;

        bonusLimit0 = 9;
        bonusLimit1 = 15;
        bonusLimit2 = 15;
        bonusLimit3 = 18;
        bonusLimit4 = 24;
    }

    public Drawable getElementIcon(TileKind type) {
        return host.getTileDrawable(type);
    }

    public void animateSwap(BoardElement a, BoardElement b) {
        animateMove(a, b, 300, false);
    }

    /**
     * Puts a's tile into b's cell and b's tile into a's cell at once, then animates only the new
     * view at b, sliding in from a's on-screen position.
     */
    public void animateMove(final BoardElement a, final BoardElement b, int duration, boolean useVariableDuration) {
        setBusy(true);
        a.clearSelection();

        if (useVariableDuration) {
            // With variable duration the time scales with the summed row and column offset, e.g.
            // duration 300 from column 2 to column 5 on one row gives distance 3 and 900 ms.
            int distance = (b.getCol() - a.getCol()) + (b.getRow() - a.getRow());
            if (distance < 0) distance *= -1;
            duration *= distance;
        }

        final int offsetX = b.getLeft() - a.getLeft();
        final int offsetY = b.getTop() - a.getTop();

        SoundManager.getInstance().playSound(1);
        // The moving tile is rebuilt as a new NormalElement of a's kind at b's coordinates, and b
        // is placed at a's cell through copyAt.
        NormalElement elementView = new NormalElement(context, this, b.getRow(), b.getCol(), a.getElementType());
        elementView.setPadding(elementPadding);
        board.setElement(a.getRow(), a.getCol(), b.copyAt(a.getRow(), a.getCol()));
        board.setElement(b.getRow(), b.getCol(), elementView);

        // Starting at minus the offset draws the new view over a's old spot, and ending at 0
        // leaves it in its own cell.
        Animation animation = new TranslateAnimation(-offsetX, 0, -offsetY, 0);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // b still refers to the tile that sat in the target cell before the swap, so
                // moving onto a bonus tile triggers it, with the moving tile as the source.
                if (b instanceof BonusElement) {
                    applyBonus((BonusElement) b, a);
                }
                host.onPassTurn(true);
            }
        });

        animation.setDuration(duration);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.anim.accelerate_decelerate_interpolator));

        elementView.startAnimation(animation);
    }

    /**
     * Dispatches on the kind of bonus that was swapped into. BONUS_0 places one more tile of the
     * source's kind on a free cell, BONUS_1 empties one random tile of a kind chosen from the
     * source and the host counter, BONUS_2 hands off to host.onReset, BONUS_3 empties the interior
     * and BONUS_4 shuffles it. Any other kind does nothing.
     */
    protected void applyBonus(BonusElement bonus, BoardElement fromElement) {
        TileKind type = bonus.getType();

        if (type == TileKind.BONUS_0) {
            spawnBonus(fromElement.getElementType());
        } else if (type == TileKind.BONUS_1) {
            // A BALL_0 source removes a BALL_1 while the host counter reads 0 and a BALL_2
            // otherwise. Any other source removes a BALL_0.
            if (fromElement.getElementType() == TileKind.BALL_0) {
                convertRandomElements(host.getCounter().getCount() == 0 ? TileKind.BALL_1 : TileKind.BALL_2);
            } else {
                convertRandomElements(TileKind.BALL_0);
            }
        } else if (type == TileKind.BONUS_2) {
            host.onReset();
        } else if (type == TileKind.BONUS_3) {
            fillEmptyCells();
        } else if (type == TileKind.BONUS_4) {
            shuffleElements();
        }
    }

    /**
     * Collects the interior tiles row by row, shuffles them, then writes them back starting from
     * the bottom-right interior cell. It updates each tile's stored row and column so they match
     * its new cell. Both passes cover the same interior cells, so k never runs past the list.
     */
    private void shuffleElements() {
        ArrayList<BoardElement> list = new ArrayList<>();
        for (int i = 1; i < board.getRowCount() - 1; i++) {
            for (int j = 1; j < board.getColCount() - 1; j++) {
                list.add(board.getElement(i, j));
            }
        }
        Collections.shuffle(list);

        int k = 0;
        for (int i = board.getRowCount() - 2; i > 0; i--) {
            for (int j = board.getColCount() - 2; j > 0; j--) {
                BoardElement element = list.get(k);
                element.setRow(i);
                element.setCol(j);
                board.setElement(i, j, list.get(k));
                k++;
            }
        }
    }

    /**
     * Counts the interior NormalElements of the given kind and picks one index uniformly. A second
     * pass replaces the tile with that index by an EmptyElement. With no match the board is
     * unchanged. Example: three matches and rnd 1 empty the second match met in row-major order.
     */
    private void convertRandomElements(TileKind type) {
        int occurrenceCount = 0;
        int k = 0;

        for (int i = 1; i < board.getRowCount() - 1; i++) {
            for (int j = 1; j < board.getColCount() - 1; j++) {
                BoardElement element = board.getElement(i, j);
                if (element instanceof NormalElement && element.getElementType() == type) {
                    occurrenceCount++;
                }
            }
        }

        if (occurrenceCount > 0) {
            int rnd = (int) (Math.random() * occurrenceCount);

            for (int i = 1; i < board.getRowCount() - 1; i++) {
                for (int j = 1; j < board.getColCount() - 1; j++) {
                    BoardElement element = board.getElement(i, j);
                    if (element instanceof NormalElement && element.getElementType() == type) {
                        if (rnd == k) {
                            board.setElement(i, j, new EmptyElement(context, this, i, j));
                        }

                        k++;
                    }
                }
            }
        }
    }

    public void settleBoard() {
        host.refreshBoard();
    }

    /**
     * Picks one free interior cell uniformly, where rnd is a 0-based index among free cells in
     * row-major order and the match happens once k counts past it. With no free cell rnd is 0 but
     * no match ever happens, so nothing is placed. Bonus kinds get a BonusElement with no padding
     * set, and other kinds a padded NormalElement.
     */
    private void spawnBonus(TileKind fromType) {
        int occurrenceCount = 0;
        for (int i = 1; i < board.getRowCount() - 1; i++) {
            for (int j = 1; j < board.getColCount() - 1; j++) {
                occurrenceCount = board.isFreeCell(i, j) ? occurrenceCount + 1 : occurrenceCount;
            }
        }

        int rnd = (int) (Math.random() * occurrenceCount);
        int k = 0;

        for (int i = 1; i < board.getRowCount() - 1; i++) {
            for (int j = 1; j < board.getColCount() - 1; j++) {
                if (board.isFreeCell(i, j)) {
                    k++;
                    if (rnd == k - 1) {
                        if (TileKinds.isBonus(fromType)) {
                            BonusElement elementView = new BonusElement(context, this, i, j, fromType);
                            board.setElement(i, j, elementView);
                            return;
                        }
                        NormalElement elementView = new NormalElement(context, this, i, j, fromType);
                        elementView.setPadding(elementPadding);
                        board.setElement(i, j, elementView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike the interior-only helpers, this covers every cell including the outer ring, giving
     * each one a new random tile from the host.
     */
    public void refillBoard() {
        for (int i = 0; i < board.getRowCount(); i++) {
            for (int j = 0; j < board.getColCount(); j++) {
                board.setElement(i, j, createElement(i, j));
            }
        }
    }

    /**
     * Replaces each interior cell that is not a BonusElement with an EmptyElement, so bonus tiles
     * stay in place.
     */
    public void fillEmptyCells() {
        for (int i = 1; i < board.getRowCount() - 1; i++) {
            for (int j = 1; j < board.getColCount() - 1; j++) {
                if (!(board.getElement(i, j) instanceof BonusElement)) {
                    board.setElement(i, j, new EmptyElement(context, this, i, j));
                }
            }
        }
    }

    public NormalElement createElement(int i, int j) {
        NormalElement element = new NormalElement(context, this, i, j, host.randomElementType());
        element.setPadding(elementPadding);
        return element;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The score exists only as XorCipher-encoded decimal text, and each read decodes and parses
     * it.
     */
    public int getScore() {
        return Integer.parseInt(XorCipher.xorDecode(scoreData));
    }

    /**
     * Decodes, adds and re-encodes, e.g. a stored 120 plus 30 is encoded again as the text 150.
     * The sum is plain int addition, so it wraps past Integer.MAX_VALUE.
     */
    public void addScore(int value) {
        String sum = "" + (Integer.parseInt(XorCipher.xorDecode(scoreData)) + value);
        scoreData = XorCipher.xorEncode(sum);
    }

    public void setScore(int value) {
        scoreData = XorCipher.xorEncode("" + value);
    }

    public int getLevelGems() {
        return levelGems;
    }

    public void addLevelGems(int value) {
        levelGems += value;
    }

    public void setBonusLimit0(int t) {
        this.bonusLimit0 = t;
    }

    public void setBonusLimit1(int u) {
        this.bonusLimit1 = u;
    }

    public void setBonusLimit2(int v) {
        this.bonusLimit2 = v;
    }

    public void setBonusLimit3(int w) {
        this.bonusLimit3 = w;
    }

    public void setBonusLimit4(int x) {
        this.bonusLimit4 = x;
    }

    /**
     * Applies the picked bonus to the tapped tile, and the bonus's column selects the effect.
     * Column 0 removes just that tile, without the removable check the others use. Column 1
     * removes its row, 2 its column, 3 every removable tile of its kind and 4 every removable
     * tile. Any other column leaves the list empty, and removeElements then never calls
     * settleBoard.
     */
    public void applyActiveBonus(BoardElement fromElement) {
        int bonusType = activeBonus.getCol();

        ArrayList<BoardElement> elementsToRemove = new ArrayList<>();

        if (bonusType == 0) {
            elementsToRemove.add(fromElement);
            // Using a bonus zeroes its own limit.
            setBonusLimit0(0);
        } else if (bonusType == 1) {
            int row = fromElement.getRow();
            for (int j = 0; j < board.getColCount(); j++) {
                if (board.getElement(row, j).isRemovable()) {
                    elementsToRemove.add(board.getElement(row, j));
                }
            }
            setBonusLimit1(0);
        } else if (bonusType == 2) {
            int col = fromElement.getCol();
            for (int i = 0; i < board.getRowCount(); i++) {
                if (board.getElement(i, col).isRemovable()) {
                    elementsToRemove.add(board.getElement(i, col));
                }
            }
            setBonusLimit2(0);
        } else if (bonusType == 3) {
            TileKind elementType = fromElement.getElementType();
            for (int i = 0; i < board.getRowCount(); i++) {
                for (int j = 0; j < board.getColCount(); j++) {
                    if (board.getElement(i, j).isRemovable() && board.getElement(i, j).getElementType() == elementType) {
                        elementsToRemove.add(board.getElement(i, j));
                    }
                }
            }
            setBonusLimit3(0);
        } else if (bonusType == 4) {
            for (int i = 0; i < board.getRowCount(); i++) {
                for (int j = 0; j < board.getColCount(); j++) {
                    if (board.getElement(i, j).isRemovable()) {
                        elementsToRemove.add(board.getElement(i, j));
                    }
                }
            }
            setBonusLimit4(0);
        }

        // The host is told before the fades start, and the bonus is disabled at once rather than
        // after the animations end.
        host.onCountChanged(bonusType);
        removeElements(elementsToRemove);

        activeBonus.clearSelection();
        activeBonus.setDisabled(true);
        activeBonus = null;
    }

    /**
     * Fades each tile out over 200 ms and, as each fade ends, puts an EmptyElement at that tile's
     * current row and column. When the last fade ends, the board is settled through the host and
     * onComboChanged gets the size of the tile whose fade finished last. An empty list starts
     * nothing, so neither call happens and busy stays set.
     */
    public void removeElements(final ArrayList<BoardElement> list) {
        setBusy(true);

        animationsDone = 0;
        for (int i = 0; i < list.size(); i++) {
            final BoardElement element = list.get(i);
            final int size = element.getSize();

            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    int row = element.getRow();
                    int col = element.getCol();
                    animationsDone++;

                    EmptyElement view = new EmptyElement(context, BoardController.this, row, col);
                    board.setElement(row, col, view);
                    // Reaching the list size, e.g. the third end for three tiles, marks the batch
                    // complete.
                    if (animationsDone == list.size()) {
                        settleBoard();
                        host.onComboChanged(size);
                    }
                }
            });

            element.startAnimation(animation);
        }
    }

    // direction codes passed to the callback: 1 left, 2 right, 3 up, 4 down
    public void swapRight(BoardElement fromElement) {
        // When the Context is an ItemCallback, the swap is handed to it with a direction code and
        // nothing moves here. Otherwise the neighbour is swapped only if Board reports it
        // unblocked. The other three directions follow the same pattern.
        if (context instanceof ItemCallback) {
            ItemCallback cback = (ItemCallback) this.context;
            cback.onItemSelected(2, fromElement);

        } else if (!board.isBlocked(fromElement.getRow(), fromElement.getCol() + 1)) {
            BoardElement elementRight = board.getElement(fromElement.getRow(), fromElement.getCol() + 1);

            animateSwap(fromElement, elementRight);
        }
    }

    public void swapLeft(BoardElement fromElement) {
        if (context instanceof ItemCallback) {
            ItemCallback cback = (ItemCallback) this.context;
            cback.onItemSelected(1, fromElement);

        } else if (!board.isBlocked(fromElement.getRow(), fromElement.getCol() - 1)) {
            BoardElement elementLeft = board.getElement(fromElement.getRow(), fromElement.getCol() - 1);

            animateSwap(fromElement, elementLeft);
        }
    }

    public void swapUp(BoardElement fromElement) {
        if (context instanceof ItemCallback) {
            ItemCallback cback = (ItemCallback) this.context;
            cback.onItemSelected(3, fromElement);

        } else if (!board.isBlocked(fromElement.getRow() - 1, fromElement.getCol())) {
            BoardElement elementUp = board.getElement(fromElement.getRow() - 1, fromElement.getCol());

            animateSwap(fromElement, elementUp);
        }
    }

    public void swapDown(BoardElement fromElement) {
        if (context instanceof ItemCallback) {
            ItemCallback cback = (ItemCallback) this.context;
            cback.onItemSelected(4, fromElement);

        } else if (!board.isBlocked(fromElement.getRow() + 1, fromElement.getCol())) {
            BoardElement elementDown = board.getElement(fromElement.getRow() + 1, fromElement.getCol());

            animateSwap(fromElement, elementDown);
        }
    }

    public int getRows() {
        return board.getRowCount();
    }

    public int getCols() {
        return board.getColCount();
    }

    /**
     * These queries only forward to the host, so their results are defined there.
     */
    public boolean canSwap(BoardElement a, BoardElement b) {
        return host.canSwap(a, b);
    }

    public boolean isTimeUp() {
        return host.isLocked();
    }

    public boolean isLevelWon() {
        return host.isPaused();
    }

    public boolean isSelectable(BoardElement element) {
        return host.canPlace(element);
    }

    public void incrementLevel() {
        level++;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void resetLevelGems() {
        levelGems = 0;
    }

    /**
     * True when any in-bounds neighbour above, left, below or right holds a NormalElement or
     * BonusElement, while EmptyElements do not count. The bounds checks keep cells on the edge
     * from reading outside the grid.
     */
    public boolean hasAdjacentElement(int i, int j) {
        if (i > 0 && (board.getElement(i - 1, j) instanceof NormalElement || board.getElement(i - 1, j) instanceof BonusElement)) {
            return true;
        }

        if (j > 0 && (board.getElement(i, j - 1) instanceof NormalElement || board.getElement(i, j - 1) instanceof BonusElement)) {
            return true;
        }

        if (i < board.getRowCount() - 1 && (board.getElement(i + 1, j) instanceof NormalElement || board.getElement(i + 1, j) instanceof BonusElement)) {
            return true;
        }

        if (j < board.getColCount() - 1 && (board.getElement(i, j + 1) instanceof NormalElement || board.getElement(i, j + 1) instanceof BonusElement)) {
            return true;
        }

        return false;
    }
}
