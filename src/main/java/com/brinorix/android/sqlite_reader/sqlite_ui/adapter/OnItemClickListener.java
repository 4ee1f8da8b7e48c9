package com.brinorix.android.sqlite_reader.sqlite_ui.adapter;

/**
 * 数据行的单击和长按，index 是行号
 */
public interface OnItemClickListener {
    void onItemClick(int index);

    void onItemLongClick(int index);
}
