package com.brinorix.android.http_ui.http_test.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.http.http_test.model.HttpTestModel;
import com.brinorix.android.http_ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the network test history: when, method and count, url.
 */
public class HttpTestAdapter extends RecyclerView.Adapter<HttpTestAdapter.ViewHolder> {
    private final List<HttpTestModel> data = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OnClickItemListener listener;

    public void setData(List<HttpTestModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brinorix_http_ui_test_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HttpTestModel model = data.get(position);
        holder.date.setText(format.format(new Date(model.getDate())) + "  " + model.getRequestType() + " × " + model.getCount());
        holder.url.setText(model.getUrl());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(model, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnClickItemListener {
        void onClick(HttpTestModel httpTestModel, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView url;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_http_test_history_item_date);
            url = itemView.findViewById(R.id.tv_http_test_history_item_url);
        }
    }
}
