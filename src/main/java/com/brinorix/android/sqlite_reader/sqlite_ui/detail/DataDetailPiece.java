package com.brinorix.android.sqlite_reader.sqlite_ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.sqlite_reader.R;

import java.util.List;
import java.util.Map;

/**
 * 一行数据的全部列：列名和值
 */
public class DataDetailPiece extends GuiPiece {
    private final List<String> columns;
    private final Map<String, String> row;

    public DataDetailPiece(List<String> columns, Map<String, String> row) {
        this.columns = columns;
        this.row = row;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.back).setOnClickListener(v -> remove());
        LinearLayout list = findViewById(R.id.fields);
        for (String column : columns) {
            View item = LayoutInflater.from(context).inflate(R.layout.room_ui_data_detail_item, list, false);
            ((TextView) item.findViewById(R.id.name)).setText(column);
            ((TextView) item.findViewById(R.id.value)).setText(String.valueOf(row.get(column)));
            list.addView(item);
        }
    }

    @Override
    public int layout() {
        return R.layout.room_ui_data_detail_piece;
    }
}
