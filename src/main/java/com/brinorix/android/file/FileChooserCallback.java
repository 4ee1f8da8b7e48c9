package com.brinorix.android.file;

import android.net.Uri;

import java.util.List;

/**
 * 选择(或新建)文件的结果；取消或失败时 uris 为空列表
 */
public interface FileChooserCallback {
    void onResult(boolean result, String message, List<Uri> uris);
}
