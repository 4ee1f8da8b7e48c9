/*
 * Shows pieces as Android views inside a root ViewGroup given at construction or through
 * setRootView. It lazily adds two full-size FrameLayouts to the root: pieceLayout, inserted at
 * index 0 to hold piece views in list order, and topLayout, added last and brought to the front
 * for overlay content. showPiece and hidePiece treat every piece as a GuiPiece, create its view on
 * first show, attach or detach that view, and report onShown or onHidden. onPause and onResume
 * pass the same callbacks to every piece. removeRootView and setRootView detach the layouts and
 * attach them again so that topLayout stays above pieceLayout.
 */
package com.brinorix.android.block.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.Table;
import com.brinorix.android.executor.singleton.Executors;

import java.lang.ref.WeakReference;

/**
 * 图形台面
 */
public class GuiTable extends Table {
    private FrameLayout pieceLayout, topLayout;
    /**
     * Weak, so the table does not keep its box alive; getBox may return null.
     */
    private WeakReference<Box> boxReference;
    private ViewGroup rootView;

    /**
     * With no root view, getView returns null and pieces are not drawn until setRootView supplies
     * one.
     */
    public GuiTable() {

    }

    @Deprecated
    public GuiTable(ViewGroup surfaceView) {
        if (surfaceView == null) {
            throw new IllegalArgumentException("GuiTable must have a surface view!");
        }
        this.rootView = surfaceView;
    }

    /**
     * A null box is allowed and leaves getBox returning null.
     */
    public GuiTable(ViewGroup rootView, Box box) {
        if (rootView == null) {
            throw new IllegalArgumentException("GuiTable must have a surface view!");
        }
        this.rootView = rootView;
        if (box != null) {
            boxReference = new WeakReference<>(box);
        }
    }

    @Override
    protected void showPiece(int position, Piece piece) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // getView creates pieceLayout on demand; with no root view it is null and the
                // piece is neither drawn nor sent onShown.
                ViewGroup parentView = getView();
                if (parentView != null) {
                    // The cast requires every piece on this table to be a GuiPiece.
                    GuiPiece guiPiece = (GuiPiece) piece;
                    // The view is built once, against the piece layout and its context, and reused
                    // on later shows.
                    if (guiPiece.getView() == null) {
                        guiPiece.onCreateView(parentView, parentView.getContext());
                    }
                    View pieceView = guiPiece.getView();
                    if (pieceView != null) {
                        // Android views can have only one parent, so the view is detached from any
                        // earlier parent before being added here.
                        if (pieceView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) pieceView.getParent()).removeView(pieceView);
                        }
                        // The index is clamped to the child count: e.g. position 5 with 3 children
                        // adds the view at index 3, at the end.
                        parentView.addView(pieceView, Math.min(position, parentView.getChildCount()));
                        // onShown is called only after the view is actually attached.
                        piece.onShown();
                    }
                }
            }
        });
    }

    @Override
    protected void hidePiece(Piece piece) {
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                GuiPiece guiPiece = (GuiPiece) piece;
                // A piece that never got a view, or a table with no layout, gets no onHidden.
                if (guiPiece.getView() != null) {
                    ViewGroup parentView = getView();
                    if (parentView != null) {
                        parentView.removeView(guiPiece.getView());
                        piece.onHidden();
                    }
                }
            }
        });

    }

    @Override
    public boolean isShown() {
        // All three checks must pass: the root view exists, is visible and is attached to a
        // window.
        return rootView != null
                && rootView.isShown()
                && rootView.isAttachedToWindow();
    }

    @Override
    public void onResume() {
        //当台面恢复时，暂停时的片一起恢复
        if (getView() != null) {
            // The pieces are re-sent onShown only while the piece layout exists; getView may
            // create it here.
            for (Piece piece : getPieces()) {
                piece.onShown();
            }
        }
    }

    @Override
    public void onPause() {
        //当台面暂停时，所有片一起暂停
        if (getView() != null) {
            // Same guard as onResume, so pause and resume calls stay paired for each piece.
            for (Piece piece : getPieces()) {
                piece.onHidden();
            }
        }
    }

    public ViewGroup getView() {
        // The piece layout is created once per root view; removeRootView resets it so the next
        // call builds a fresh one.
        if (pieceLayout == null && rootView != null) {
            pieceLayout = new FrameLayout(rootView.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            pieceLayout.setLayoutParams(layoutParams);
            if (rootView.getChildCount() == 0) {
                rootView.addView(pieceLayout);
            } else {
                // Index 0 puts the piece layout beneath whatever the root already holds, such as
                // topLayout.
                rootView.addView(pieceLayout, 0);
            }

        }
        return pieceLayout;
    }

    public ViewGroup getTopView() {
        if (topLayout == null && rootView != null) {
            topLayout = new FrameLayout(rootView.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            topLayout.setLayoutParams(layoutParams);
            rootView.addView(topLayout);
            // Added last and then brought to the front, so overlay content draws above the pieces.
            rootView.bringChildToFront(topLayout);
        }
        return topLayout;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Empties and detaches both layouts and drops them, then hands back the old root; the piece
     * list itself is kept.
     */
    public ViewGroup removeRootView() {
        //清除添加到rootView上的布局

        if (this.rootView != null) {
            if (this.pieceLayout != null) {
                this.pieceLayout.removeAllViews();
                this.rootView.removeView(this.pieceLayout);
                this.pieceLayout = null;
            }

            if (this.topLayout != null) {
                this.topLayout.removeAllViews();
                this.rootView.removeView(this.topLayout);
                this.topLayout = null;
            }
        }

        ViewGroup previousLayout = this.rootView;
        this.rootView = null;
        return previousLayout;
    }

    public void setRootView(ViewGroup rootView) {
        // Setting the same root again does nothing.
        if (this.rootView != null
                && rootView != null
                && this.rootView.equals(rootView)) {
            return;
        }
        if (this.rootView != null) {
            //先移除以前的视图
            if (this.pieceLayout != null) {
                this.rootView.removeView(this.pieceLayout);
            }
            if (this.topLayout != null) {
                this.rootView.removeView(this.topLayout);
            }
        }
        this.rootView = rootView;
        if (this.rootView != null) {
            //要把原来的视图加回去
            //先添加pieceLayout，再添加topLayout
            //确保topLayout在pieceLayout上面
            if (this.pieceLayout != null) {
                // pieceLayout is added before topLayout so that topLayout ends up on top.
                this.rootView.addView(this.pieceLayout);
            }
            if (this.topLayout != null) {
                this.rootView.addView(this.topLayout);
            }
            // When the layout was dropped, for example by removeRootView, each kept piece is shown
            // again at consecutive positions 0, 1, 2…; showPiece rebuilds the layout through
            // getView.
            if (this.pieceLayout == null) {
                // Pieces kept in the list while there was no piece layout are shown on the new root.
                int position = 0;
                for (Piece piece : getPieces()) {
                    showPiece(position++, piece);
                }
            }
        }
    }

    public Box getBox() {
        return boxReference != null ? boxReference.get() : null;
    }

    @Override
    public void recreateView() {
        super.recreateView();
        // The root is released, so pieces have nowhere to draw until setRootView is called again.
        removeRootView();
    }
}
