package com.brinorix.android.file_ui.listener;

/**
 * 文件列表条目单击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
