/*
 * Keeps an ordered stack of pieces where index 0 is the bottom and the last entry is the top, and
 * leaves drawing them to subclasses through showPiece and hidePiece. Each change to the list is
 * wrapped in a task given to the Executors singleton's tryUi, while reads go straight to a
 * copy-on-write list. Adding a piece first detaches it from any other table and then links it back
 * to this one. Removing a piece hides it and clears the piece's table link.
 */
package com.brinorix.android.block;

import com.brinorix.android.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 台面
 */
public abstract class Table {
    /**
     * Copy-on-write, so contains, orderOf and getPieces can read while UI tasks change the list.
     */
    private final List<Piece> pieces = new CopyOnWriteArrayList<>();

    /**
     * 添加一个片
     */
    public void add(Piece piece) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // The size is read inside the task, so the piece goes on top of the list as it
                // stands when the task runs.
                Table.this.add(piece, pieces.size());
            }
        });
    }

    /**
     * 在指定位置添加一个片
     */
    public void add(Piece piece, int position) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // A piece already in this table is ignored, so duplicate adds are no-ops.
                if (!contains(piece)) {
                    // A piece shown on another table is removed there first.
                    if (piece.getTable() != null) {
                        piece.getTable().remove(piece);
                    }
                    // The position must lie between 0 and the current size, or List.add throws
                    // IndexOutOfBoundsException.
                    pieces.add(position, piece);
                    showPiece(position, piece);

                    piece.setTable(Table.this);
                }
            }
        });
    }

    public boolean contains(Piece piece) {
        return pieces.contains(piece);
    }

    public void remove(Piece piece) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // Hiding and unlinking happen only if the piece was really in the list.
                if (pieces.remove(piece)) {
                    hidePiece(piece);
                    piece.removeTable();
                }
            }
        });
    }

    protected abstract void showPiece(int position, Piece piece);

    protected abstract void hidePiece(Piece piece);

    public int orderOf(Piece piece) {
        return pieces.indexOf(piece);
    }

    public List<Piece> getPieces() {
        // A read-only copy, so callers can loop over it while removals change the live list.
        return Collections.unmodifiableList(new ArrayList<>(pieces));
    }

    public Piece getTopPiece() {
        if (pieces != null && pieces.size() > 0) {
            return pieces.get(pieces.size() - 1);
        }
        return null;
    }

    public void removeAllPieces() {

        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // Works on a snapshot and removes from the top down, so the topmost piece is
                // hidden first.
                List<Piece> pieces = getPieces();
                ListIterator<Piece> listIterator = pieces.listIterator(pieces.size());
                while (listIterator.hasPrevious()) {
                    Piece piece = listIterator.previous();
                    remove(piece);
                }
            }
        });
    }

    /**
     * 是否显示
     */
    public boolean isShown() {
        // Base tables never report themselves as shown; GuiTable overrides this.
        return false;
    }

    /**
     * 重新构建视图
     */
    public void recreateView() {
    }

    /**
     * 当台面销毁时调用
     */
    public void onDestroy() {
        // Destroying a table removes all its pieces, which clears each piece's table link.
        removeAllPieces();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
