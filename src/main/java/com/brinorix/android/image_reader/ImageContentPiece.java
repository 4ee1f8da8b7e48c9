package com.brinorix.android.image_reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;

/**
 * Shows one still image (JPEG, PNG, BMP ...) with its name, like GifImageContentPiece does for a
 * GIF. Tapping the back view or the image closes the piece; a file that does not decode shows
 * a toast.
 */
public class ImageContentPiece extends GuiPiece {
    private final FileWrapper file;
    private ImageView content;

    public ImageContentPiece(FileWrapper file) {
        this.file = file;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        content = findViewById(R.id.content);
        ((TextView) findViewById(R.id.file)).setText(file.getName());
        findViewById(R.id.back).setOnClickListener(v -> remove());
        content.setOnClickListener(v -> remove());
    }

    @Override
    public void onShown() {
        super.onShown();
        Executors.getInstance().background(() -> {
            byte[] bytes = Files.getInstance().readBytes(file);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Executors.getInstance().ui(() -> {
                if (bitmap != null) {
                    content.setImageBitmap(bitmap);
                } else {
                    showToast("无法显示该图片");
                }
            });
        });
    }

    @Override
    public int layout() {
        return R.layout.image_reader_image_content_piece;
    }
}
