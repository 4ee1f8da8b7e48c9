package com.brinorix.android.option_dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinorix.android.block.Box;

/**
 * 下拉选项界面：选项列表显示在锚点视图下方（无锚点时居中），点击列表外取消
 */
public class SpinnerOptionUi extends DefaultOptionUi {

    public SpinnerOptionUi(Box box) {
        super(box);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View root = findViewById(R.id.option_spinner_root);
        root.setOnClickListener(v -> dialog.cancel());
    }

    @Override
    public void onShown() {
        super.onShown();
        View anchor = request.getAnchorView();
        if (anchor != null) {
            int[] anchorLocation = new int[2];
            int[] rootLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            findViewById(R.id.option_spinner_root).getLocationOnScreen(rootLocation);
            View frame = findViewById(R.id.option_spinner_frame);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.START;
            params.leftMargin = anchorLocation[0] - rootLocation[0];
            params.topMargin = anchorLocation[1] + anchor.getHeight() - rootLocation[1];
            frame.setLayoutParams(params);
        }
    }

    @Override
    public int layout() {
        return R.layout.option_spinner;
    }
}
