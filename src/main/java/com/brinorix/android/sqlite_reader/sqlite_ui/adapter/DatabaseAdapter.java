package com.brinorix.android.sqlite_reader.sqlite_ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.sqlite_reader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据行：每行按当前显示的列排出各格，与表头等宽
 */
public class DatabaseAdapter extends RecyclerView.Adapter<DatabaseAdapter.RowHolder> {
    private final List<String> columns = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setColumns(List<String> columns) {
        this.columns.clear();
        this.columns.addAll(columns);
        notifyDataSetChanged();
    }

    public void setRows(List<Map<String, String>> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    public Map<String, String> getRow(int index) {
        return rows.get(index);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder((LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_ui_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LinearLayout row = holder.row;
        if (row.getChildCount() != columns.size()) {
            row.removeAllViews();
            for (int i = 0; i < columns.size(); i++) {
                row.addView(LayoutInflater.from(row.getContext()).inflate(R.layout.room_ui_data_cell, row, false));
            }
        }
        Map<String, String> values = rows.get(position);
        for (int i = 0; i < columns.size(); i++) {
            ((TextView) row.getChildAt(i)).setText(String.valueOf(values.get(columns.get(i))));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
            row.setOnClickListener(v -> {
                int index = getAbsoluteAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemClick(index);
                }
            });
            row.setOnLongClickListener(v -> {
                int index = getAbsoluteAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(index);
                }
                return true;
            });
        }
    }
}
