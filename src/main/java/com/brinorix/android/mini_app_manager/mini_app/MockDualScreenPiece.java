/*
 * Screen frame that simulates two displays. Its layout holds a main and a second screen area, each
 * exposed as a named sub-box that other components can be placed into. A close button removes the
 * whole piece.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiSubBoxDelegate;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.mini_app_manager.R;
import com.brinorix.android.mini_app_manager.databinding.MiniAppManagerMockDualScreenPieceBinding;

/**
 * 模拟双屏的模板方块
 */
public class MockDualScreenPiece extends ViewPiece<MiniAppManagerMockDualScreenPieceBinding> {

    /**
     * Each delegate is bound to a layout view id and registered under a name in the constructor;
     * getMainBox and getSecondBox return the delegates' boxes.
     */
    private final GuiSubBoxDelegate mainBoxDelegate = new GuiSubBoxDelegate(R.id.main_screen);
    private final GuiSubBoxDelegate secondBoxDelegate = new GuiSubBoxDelegate(R.id.second_screen);

    public MockDualScreenPiece() {
        addSubBox("mainScreen", mainBoxDelegate);
        addSubBox("secondScreen", secondBoxDelegate);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button removes the whole piece, not just one screen.
                remove();
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    /**
     * Returns true on every back press, with no navigation of its own.
     */
    @Override
    public boolean back() {
        return true;
    }

    @Override
    protected Class<MiniAppManagerMockDualScreenPieceBinding> getBindingClass() {
        return MiniAppManagerMockDualScreenPieceBinding.class;
    }

    public Box getMainBox() {
        return mainBoxDelegate.getBox();
    }

    public Box getSecondBox() {
        return secondBoxDelegate.getBox();
    }
}
