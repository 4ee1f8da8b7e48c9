package com.brinorix.android.file_ui.listener;

import android.view.View;

/**
 * 文件列表条目长按，view 是被长按的条目
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position, View view);
}
