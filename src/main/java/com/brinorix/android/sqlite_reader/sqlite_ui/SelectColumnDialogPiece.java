package com.brinorix.android.sqlite_reader.sqlite_ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.sqlite_reader.DatabaseExecutor;
import com.brinorix.android.sqlite_reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要显示的列(至多 DatabaseExecutor.MAX_COLUMN 列)；确定以 Result.OK 关闭，结果按表中列的顺序
 */
public class SelectColumnDialogPiece extends GuiPiece {
    private final List<String> allColumns;
    private final List<String> selectColumns;

    public SelectColumnDialogPiece(List<String> allColumns, List<String> currentColumns) {
        this.allColumns = new ArrayList<>(allColumns);
        this.selectColumns = new ArrayList<>(currentColumns);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        LinearLayout list = findViewById(R.id.columns);
        for (String column : allColumns) {
            CheckBox box = new CheckBox(context);
            box.setText(column);
            box.setChecked(selectColumns.contains(column));
            box.setOnCheckedChangeListener((v, checked) -> {
                if (!checked) {
                    selectColumns.remove(column);
                } else if (selectColumns.size() < DatabaseExecutor.MAX_COLUMN) {
                    selectColumns.add(column);
                } else {
                    v.setChecked(false);
                    showToast("最多显示" + DatabaseExecutor.MAX_COLUMN + "列");
                }
            });
            list.addView(box);
        }
        findViewById(R.id.cancel).setOnClickListener(v -> remove(Result.CANCEL));
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (selectColumns.isEmpty()) {
                showToast("请至少选择一列");
            } else {
                remove(Result.OK);
            }
        });
    }

    public List<String> getSelectColumns() {
        List<String> columns = new ArrayList<>();
        for (String column : allColumns) {
            if (selectColumns.contains(column)) {
                columns.add(column);
            }
        }
        return columns;
    }

    @Override
    public int layout() {
        return R.layout.room_ui_select_column_dialog;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
