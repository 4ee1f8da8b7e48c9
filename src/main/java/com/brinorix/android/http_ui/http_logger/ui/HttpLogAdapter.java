package com.brinorix.android.http_ui.http_logger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http_ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the request log: start time, url, code and duration. HttpLogPiece fills datas.
 */
public class HttpLogAdapter extends RecyclerView.Adapter<HttpLogAdapter.ViewHolder> {
    public final List<HttpLogEntity> datas = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
    private OnHttpLogClickListener listener;

    public void setOnHttpLogClickListener(OnHttpLogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brinorix_http_ui_log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HttpLogEntity entity = datas.get(position);
        holder.time.setText(format.format(new Date(entity.getStartTime())));
        holder.url.setText(entity.getUrl());
        holder.code.setText(String.valueOf(entity.getCode()));
        holder.duration.setText(entity.getDuration() + "ms");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnHttpLogClickListener {
        void onClick(HttpLogEntity entity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView url;
        final TextView code;
        final TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_http_log_item_time);
            url = itemView.findViewById(R.id.tv_http_log_item_url);
            code = itemView.findViewById(R.id.tv_http_log_item_code);
            duration = itemView.findViewById(R.id.tv_http_log_item_duration);
        }
    }
}
