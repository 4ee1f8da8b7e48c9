package com.brinorix.android.log_ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.log.Level;
import com.brinorix.android.log_ui.R;
import com.brinorix.android.save.database.SaveEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行一个模块：模块名和日志等级，点击改等级
 */
public class LogLevelAdapter extends RecyclerView.Adapter<LogLevelAdapter.ViewHolder> {
    public interface OnLevelClickListener {
        void onLevelClick(SaveEntity entity);
    }

    private List<SaveEntity> datas = new ArrayList<>();
    private OnLevelClickListener onLevelClickListener;

    public void setDatas(List<SaveEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnLevelClickListener(OnLevelClickListener listener) {
        this.onLevelClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SaveEntity entity = datas.get(position);
        holder.module.setText(entity.getDataKey());
        int level = 0;
        try {
            level = Integer.parseInt(entity.getDataValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.level.setText(Level.fromInt(level).name());
        holder.itemView.setOnClickListener(v -> {
            if (onLevelClickListener != null) {
                onLevelClickListener.onLevelClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView module;
        final TextView level;

        ViewHolder(View itemView) {
            super(itemView);
            module = itemView.findViewById(R.id.module);
            level = itemView.findViewById(R.id.level);
        }
    }
}
