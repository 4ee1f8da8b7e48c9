/*
 * Shows a UTF-8 text file in a RecyclerView, reading one buffer-sized chunk per load() on a
 * background thread and appending it as a TextItem on the UI thread. Loading starts in onShown and
 * chains while fewer than OFFSET_SIZE items exist or the last visible row is near the end. It is
 * triggered again whenever scrolling stops near the bottom. The stream and reader persist across
 * loads under the signal lock with the loading and readFinished flags, and onDestroy stops reading
 * by marking it finished and closing the reader.
 */
package com.brinorix.android.text_reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.loading_dialog.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ContentPiece extends GuiPiece {
    /**
     * Lock for readFinished and loading, which the background reader and the UI callbacks both
     * touch.
     */
    private final Object signal = new Object();
    private final FileWrapper file;
    private InputStream inputStream;
    private char[] charBuffer;
    /**
     * Created on the first load and kept, so each later load continues where the previous read
     * stopped.
     */
    private InputStreamReader streamReader;
    private final ContentAdapter adapter;
    private View back;
    private TextView fileNameTextView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set at end of stream or in onDestroy; once true, load() reads nothing more.
     */
    private boolean readFinished = false;
    /**
     * True from when a background read claims the work until its item is added or the read fails,
     * so chunks are read one at a time.
     */
    private volatile boolean loading;
    /**
     * More is loaded when fewer than this many rows remain after the last visible one.
     */
    private static final int OFFSET_SIZE = 4;

    public ContentPiece(FileWrapper file) {
        this.file = file;
        this.adapter = new ContentAdapter();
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

        fileNameTextView = (TextView) findViewById(R.id.file);
        fileNameTextView.setText(file.getName());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(20);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Zero durations make appended chunks appear at once instead of animating in.
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setAddDuration(0L);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // E.g. 10 items with last visible position 7 leaves 3, below 4, so the next
                    // chunk is read.
                    if (adapter.getItemCount() - layoutManager.findLastVisibleItemPosition() < OFFSET_SIZE) {
                        load();
                    }
                }
            }
        });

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

    private void load() {
        // Early exit on the calling thread, so no dialog is shown when nothing will be read.
        synchronized (signal) {
            if (readFinished || loading) {
                return;
            }
        }
        final LoadingDialog dialog = LoadingDialog.show("正在加载");
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // Checked again here because two load() calls can both pass the first check before
                // either sets loading. A task that arrives while another read is in progress only
                // stops its own dialog.
                synchronized (signal) {
                    if (readFinished || loading) {
                        stopDialog(dialog);
                        return;
                    }
                    loading = true;
                }
                // The stream is opened only while no reader exists, i.e. on the first load.
                if (streamReader == null) {
                    inputStream = file.createInputStream();
                }
                // The file's preferred size wins; zero or less falls back to the shared default
                // from Files.
                int bufferSize = file.getPreferBufferSize();
                if (bufferSize <= 0) {
                    bufferSize = Files.getInstance().getBufferSize().getSize();
                }
                charBuffer = new char[bufferSize];
                if (streamReader == null) {
                    streamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                }

                int count = 0;
                try {
                    count = streamReader.read(charBuffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing loading without setting readFinished lets a later scroll or show
                    // retry the read.
                    synchronized (signal) {
                        loading = false;
                    }
                    stopDialog(dialog);
                    return;
                }
                if (count > 0) {
                    TextItem newItem;
                    // A full buffer whose last char is not a newline means a line was cut. The
                    // rest of that line is read char by char up to the newline, which is consumed
                    // but not stored, or to end of stream. E.g. a 4096-char buffer whose line goes
                    // on for 10 chars gives a 4106-char item. A short read is used as is.
                    if (count == charBuffer.length && charBuffer[count - 1] != '\n') {
                        // Buffer ended mid-line: keep reading up to the end of the line
                        List<Character> list = new ArrayList<>();
                        char[] ch = new char[1];
                        int c = count;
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

                    final TextItem textItem = newItem;
                    // The adapter is changed only on the UI thread. loading is released there
                    // after the item is added, so a chained load sees the new count.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addItem(textItem);
                            synchronized (signal) {
                                loading = false;
                            }
                            dialog.stop();
                            // Keeps chaining reads until at least OFFSET_SIZE items exist and the
                            // view is no longer near the end, so a short first screen fills
                            // without scrolling.
                            if (adapter.getItemCount() < OFFSET_SIZE || adapter.getItemCount() - layoutManager.findLastVisibleItemPosition() < OFFSET_SIZE) {
                                load();
                            }
                        }
                    });
                } else {
                    // A count of -1 (end of stream) or 0 marks the file finished and closes the
                    // reader. The dialog is still stopped on the UI thread.
                    synchronized (signal) {
                        readFinished = true;
                    }
                    try {
                        streamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            dialog.stop();
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the chunk and the rest of its line into a new array; a null side counts as empty, so
     * two nulls give an empty array.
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
     * Stops the dialog on the UI thread for early exits from the background task.
     */
    private void stopDialog(final LoadingDialog dialog) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                dialog.stop();
            }
        });
    }

    /**
     * Unboxes the collected chars; a null or empty list gives an empty array.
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
     * Returns a new array of the first count chars. A null buffer, a count of zero or less, or a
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
        load();
    }

    @Override
    public void onDestroy() {
        // Setting readFinished under the lock makes any load that has not yet claimed the work
        // return without reading.
        synchronized (signal) {
            readFinished = true;
        }
        if (streamReader != null) {
            try {
                streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public int layout() {
        return R.layout.text_reader_content_piece;
    }
}
