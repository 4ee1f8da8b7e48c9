package com.brinorix.android.text_reader;

import android.content.Context;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.open_file.FileOpener;
import com.brinorix.android.file_ui.open_file.OpenFileResult;
import com.brinorix.android.option_dialog.OptionDialogUseCase;
import com.brinorix.android.option_dialog.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开文本文件：分页阅读(边滚动边读取)或全文阅读(一次读完，可调字号)
 */
public class TextFileOpener implements FileOpener {
    private static final TextFileOpener instance = new TextFileOpener();

    private TextFileOpener() {
    }

    public static TextFileOpener getInstance() {
        return instance;
    }

    @Override
    public OpenFileResult open(Context context, FileWrapper file, Box invokingBox) {
        Box box = invokingBox != null ? invokingBox : Boxes.getInstance().getFirstBox();
        List<OptionItem> items = new ArrayList<>();
        items.add(new OptionItem("分页阅读"));
        items.add(new OptionItem("全文阅读"));
        new OptionDialogUseCase().start("打开文本", items, (item, index) -> {
            if (index == 0) {
                box.add(new ContentPiece(file));
            } else if (index == 1) {
                box.add(new ReadAllContentPiece(file));
            }
        }, box);
        return new OpenFileResult(true, "打开成功");
    }
}
