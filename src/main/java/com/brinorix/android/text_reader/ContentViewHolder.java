/*
 * Holds the content TextView of one list row and fills it by turning a TextItem's char array into
 * a String.
 */
package com.brinorix.android.text_reader;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ContentViewHolder extends RecyclerView.ViewHolder {
    public final TextView content_item;

    public ContentViewHolder(View view) {
        super(view);
        content_item = (TextView) view.findViewById(R.id.content);
    }

    public void bind(TextItem content) {
        content_item.setText(new String(content.getContent()));
    }
}
