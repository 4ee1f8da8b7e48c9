package com.brinorix.android.option_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;

import java.util.List;

/**
 * 默认选项界面：标题、可勾选的选项列表、取消和确定按钮。
 * 单选时点击选项即确认；多选时点击切换勾选，确定后交回全部选中项。
 */
public class DefaultOptionUi extends DialogGuiPiece implements OptionUi {
    private final Box box;
    protected OptionDialog dialog;
    protected OptionRequest request;
    private TextView titleView;
    private ViewGroup listView;

    /**
     * A null box falls back to the shared box from Boxes.
     */
    public DefaultOptionUi(Box box) {
        this.box = box != null ? box : Boxes.getInstance().getBox();
    }

    @Override
    public void show(OptionRequest request, OptionDialog dialog) {
        this.request = request;
        this.dialog = dialog;
        box.add(this);
    }

    @Override
    public void update(OptionRequest request) {
        this.request = request;
        Executors.getInstance().tryUi(this::updateView);
    }

    @Override
    public void hide() {
        box.remove(this);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        titleView = findViewById(R.id.option_dialog_title);
        listView = findViewById(R.id.option_dialog_list);
        View cancel = findViewById(R.id.option_dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        View confirm = findViewById(R.id.option_dialog_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(v -> dialog.confirm());
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        updateView();
    }

    private void updateView() {
        if (listView == null || request == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(request.getTitle());
            titleView.setVisibility(TextUtils.isEmpty(request.getTitle()) ? View.GONE : View.VISIBLE);
        }
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(listView.getContext());
        int row = request.isMultiOption() ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice;
        List<OptionItem> items = request.getItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            CheckedTextView itemView = (CheckedTextView) inflater.inflate(row, listView, false);
            itemView.setText(items.get(i).getText());
            itemView.setChecked(items.get(i).isSelected());
            itemView.setOnClickListener(v -> onItemClick(index));
            listView.addView(itemView);
        }
    }

    private void onItemClick(int index) {
        dialog.select(index);
        if (!request.isMultiOption()) {
            dialog.confirm();
        }
    }

    @Override
    public int layout() {
        return R.layout.option_dialog;
    }
}
