/*
 * Full-screen viewer for one GIF file. The layout shows the file name, and tapping either the back
 * view or the image itself removes the piece. Each onShown reads the whole file on a background
 * thread and decodes it into a GifDrawable. It then hands the drawable to the UI thread for
 * display, because views must only be touched there.
 */
package com.brinorix.android.image_reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageContentPiece extends GuiPiece {
    private final FileWrapper file;
    private View back;
    private GifImageView content;

    public GifImageContentPiece(FileWrapper file) {
        this.file = file;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        back = findViewById(R.id.back);
        content = (GifImageView) findViewById(R.id.content);
        TextView fileTextView = (TextView) findViewById(R.id.file);
        fileTextView.setText(file.getName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // A null or zero-length read leaves the view empty, and no decode is attempted.
                byte[] bytes = Files.getInstance().readBytes(file);
                if (null != bytes && bytes.length > 0) {
                    GifDrawable gifDrawable = null;
                    // Decoding failures are only logged; gifDrawable stays null and nothing is
                    // shown.
                    try {
                        gifDrawable = new GifDrawable(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (null != gifDrawable) {
                        // The copy is needed because the inner Runnable may only capture
                        // effectively final locals, and gifDrawable is reassigned above.
                        GifDrawable finalGifDrawable = gifDrawable;
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                content.setImageDrawable(finalGifDrawable);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.image_reader_gif_content_piece;
    }
}
