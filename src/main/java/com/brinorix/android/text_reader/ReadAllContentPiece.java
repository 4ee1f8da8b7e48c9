/*
 * Shows a UTF-8 text file in a RecyclerView by reading all of it on a background thread once the
 * piece is shown. It then hands the whole list of TextItems to the adapter at once on the UI
 * thread, with the current font size and a toast of the elapsed time. Each item is one
 * buffer-sized chunk extended to the end of its line. The font size starts from a saved value, can
 * be changed through ChangeFontSizePiece and is saved again when confirmed. onDestroy sets
 * readFinished to cut the read loop short.
 */
package com.brinorix.android.text_reader;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.save.Save;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReadAllContentPiece extends GuiPiece {
    private final FileWrapper file;
    private final ContentAdapter adapter;
    private View back;
    private TextView fileNameTextView;
    private RecyclerView recyclerView;
    /**
     * Ends the read loop after its current chunk; set by onDestroy and by the loader itself once
     * reading stops.
     */
    private boolean readFinished = false;
    private float fontSize;

    public ReadAllContentPiece(FileWrapper file) {
        this.file = file;
        this.adapter = new ContentAdapter();
        TypedValue value = new TypedValue();
        // The text_reader_text_size dimension, resolved through the current activity's resources,
        // is passed as the fallback for the saved logTextSize value.
        Activities.getInstance().getActivity().getResources().getValue(R.dimen.text_reader_text_size, value, true);
        this.fontSize = Save.getInstance().getFloat("logTextSize", value.getFloat());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        // Opens the picker at the current size. Only an OK result stores the new size under
        // logTextSize and applies it to the adapter; CANCEL changes nothing.
        findViewById(R.id.more).setOnClickListener(v -> add(new ChangeFontSizePiece(fontSize), new ResultCallback<ChangeFontSizePiece>() {
            @Override
            public void onResult(Result result, ChangeFontSizePiece block) {
                if (result == Result.OK) {
                    fontSize = block.getFontSize();
                    Save.getInstance().setFloat("logTextSize", fontSize);
                    adapter.setFontSize(fontSize);
                }
            }
        }));

        fileNameTextView = (TextView) findViewById(R.id.file);
        fileNameTextView.setText(file.getName());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(20);

        // Zero durations let the full list appear without animation.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setAddDuration(0L);
        }

        findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
            }
        });

        findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the background loop after the chunk being read; the loader closes the reader
        // itself.
        readFinished = true;
        super.onDestroy();
    }

    private void load() {
        final LoadingDialog dialog = LoadingDialog.show("正在加载");
        // start is taken before the work is queued, so the reported time includes queueing as well
        // as reading.
        final long start = System.currentTimeMillis();
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = file.createInputStream();
                InputStreamReader streamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                // The file's preferred buffer size wins; zero or less falls back to the shared
                // default from Files.
                int bufferSize = file.getPreferBufferSize();
                if (bufferSize <= 0) {
                    bufferSize = Files.getInstance().getBufferSize().getSize();
                }

                char[] charBuffer = new char[bufferSize];
                List<TextItem> textItems = new ArrayList<>();
                // list and ch are reused for every chunk; list is cleared before each line
                // extension.
                List<Character> list = new ArrayList<>();
                char[] ch = new char[1];
                int c = 0;
                int count = 0;
                // Each pass reads one chunk. The loop stops at end of stream, on a read error
                // (treated as count -1), or once readFinished is set.
                do {
                    try {
                        count = streamReader.read(charBuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        count = -1;
                    }
                    if (count > 0) {
                        TextItem newItem;
                        // A full buffer not ending in a newline means a line was cut. The rest of
                        // it is read char by char up to the newline, which is consumed but
                        // dropped, or to end of stream. E.g. a 4096-char buffer whose line goes on
                        // for 12 chars gives a 4108-char item. A short read is used as is.
                        if (count == charBuffer.length && charBuffer[count - 1] != '\n') {
                            // Buffer ended mid-line: keep reading up to the end of the line
                            list.clear();
                            do {
                                try {
                                    c = streamReader.read(ch);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    c = -1;
                                }
                                if (c > 0 && ch[0] != '\n') {
                                    list.add(ch[0]);
                                }
                            } while (!(ch[0] == '\n' || c <= 0));
                            newItem = new TextItem(adapter.getItemCount(), merge(charBuffer, toCharArray(list)));
                        } else {
                            newItem = new TextItem(adapter.getItemCount(), copy(charBuffer, count));
                        }

                        textItems.add(newItem);
                    }
                } while (count > 0 && !readFinished);
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Marks reading done whether the loop ended at end of stream, on an error or
                // through onDestroy.
                readFinished = true;
                // All items reach the adapter in one setItems call on the UI thread, followed by
                // the font size.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        dialog.stop();
                        adapter.setItems(textItems);
                        adapter.setFontSize(fontSize);
                        getBox().showToast("用时" + (System.currentTimeMillis() - start) + "毫秒");
                    }
                });
            }
        });
    }

    /**
     * Joins the chunk and the rest of its line into a new array; a null side counts as empty.
     */
    private char[] merge(char[] charBuffer, char[] chars) {
        if (charBuffer != null) {
            if (chars != null) {
                char[] array = new char[charBuffer.length + chars.length];
                System.arraycopy(charBuffer, 0, array, 0, charBuffer.length);
                System.arraycopy(chars, 0, array, charBuffer.length, chars.length);
                return array;
            } else {
                return copy(charBuffer, charBuffer.length);
            }
        } else {
            if (chars != null) {
                return copy(chars, chars.length);
            } else {
                return new char[0];
            }
        }
    }

    /**
     * Unboxes the collected chars, giving an empty array for a null or empty list.
     */
    private char[] toCharArray(List<Character> list) {
        if (list != null && list.size() > 0) {
            char[] ch = new char[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ch[i] = list.get(i);
            }
            return ch;
        } else {
            return new char[0];
        }
    }

    /**
     * Copies the first count chars into a new array. A null buffer, a count of zero or less, or a
     * count past the buffer length gives an empty array.
     */
    private char[] copy(char[] charBuffer, int count) {
        if (charBuffer != null && count > 0 && charBuffer.length >= count) {
            char[] content = new char[count];
            System.arraycopy(charBuffer, 0, content, 0, count);
            return content;
        } else {
            return new char[0];
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Starts the full read each time the piece is shown.
        load();
    }

    @Override
    public int layout() {
        return R.layout.text_reader_content_piece;
    }
}
