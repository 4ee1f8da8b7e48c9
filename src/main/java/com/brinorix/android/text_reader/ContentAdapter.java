package com.brinorix.android.text_reader;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本段列表；字号(sp)未设置时用布局的字号
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
    private final List<TextItem> items = new ArrayList<>();
    private float fontSize;

    public void addItem(TextItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void setItems(List<TextItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        notifyDataSetChanged();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_reader_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        holder.bind(items.get(position));
        if (fontSize > 0) {
            holder.content_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
