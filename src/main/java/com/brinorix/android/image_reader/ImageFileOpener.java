package com.brinorix.android.image_reader;

import android.content.Context;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.open_file.FileOpener;
import com.brinorix.android.file_ui.open_file.OpenFileResult;

/**
 * GIF 用动图查看，其它图片(及"打开为图片")按位图查看
 */
public class ImageFileOpener implements FileOpener {
    private static final ImageFileOpener instance = new ImageFileOpener();

    private ImageFileOpener() {
    }

    public static ImageFileOpener getInstance() {
        return instance;
    }

    @Override
    public OpenFileResult open(Context context, FileWrapper file, Box invokingBox) {
        Box box = invokingBox != null ? invokingBox : Boxes.getInstance().getFirstBox();
        if ("gif".equals(file.getExtension())) {
            box.add(new GifImageContentPiece(file));
        } else {
            box.add(new ImageContentPiece(file));
        }
        return new OpenFileResult(true, "打开成功");
    }
}
