package com.brinorix.android.file_ui.open_file;

import android.content.Context;

import com.brinorix.android.block.Box;
import com.brinorix.android.file.file.FileWrapper;

/**
 * 按 MIME 类型注册到 OpenFileManager 的文件打开器
 */
public interface FileOpener {
    OpenFileResult open(Context context, FileWrapper file, Box invokingBox);
}
