/*
 * Shows a FileManager's file list in a vertical RecyclerView and sends item taps back to the
 * manager. onCreateView builds the adapter from the list given at construction. onShown syncs the
 * selection state from the manager, and when the current directory equals RootFile's instance it
 * starts a one-second timer that calls manager.refresh on the UI thread until onHidden stops it.
 * In select state a tap toggles the item's check, otherwise it opens the file, and a long press
 * asks the manager for an operation dialog. The manager pushes changes back through updateState
 * and updateFiles.
 */
package com.brinorix.android.file_ui.file_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.RootFile;
import com.brinorix.android.file_ui.R;
import com.brinorix.android.file_ui.listener.OnItemClickListener;
import com.brinorix.android.file_ui.listener.OnItemLongClickListener;
import com.brinorix.android.file_ui.manage.FileManager;

import java.util.List;
import java.util.concurrent.Future;

public class FileListPiece extends GuiPiece {
    private RecyclerView fileRecyclerView;
    private FileListAdapter fileListAdapter;
    private final List<FileWrapper> files;
    private final FileManager manager;
    /**
     * Last mode received from the manager, compared with FileManager.STATE_SELECT on each tap.
     */
    private int state;
    private final Box box;

    /**
     * Each refresh tick reads this on the UI thread, so clearing it also stops ticks that were
     * posted before the task was cancelled.
     */
    private boolean autoRefresh = false;
    private Future<?> autoRefreshTask;

    public FileListPiece(FileManager manager, List<FileWrapper> files, Box box) {
        this.manager = manager;
        this.files = files;
        this.box = box;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initRecyclerView();
    }

    @Override
    public void onShown() {
        super.onShown();
        updateState(manager.getState());
        FileWrapper curDir = manager.getCurrentDir();
        if (curDir != null) {
            if (curDir.equals(RootFile.getInstance())) {
                // 在根目录启动自动刷新
                startAutoRefresh();
            }
        }
    }

    @Override
    public void onHidden() {
        stopAutoRefresh();
        super.onHidden();
    }

    /**
     * Repeats every 1000 ms after a first delay of 1000 ms, and each tick posts to the UI thread.
     * An existing task is reused, so repeated onShown calls don't stack timers.
     */
    private void startAutoRefresh() {
        autoRefresh = true;
        if (autoRefreshTask == null) {
            autoRefreshTask = Executors.getInstance().repeatAtRate(new Runnable() {
                @Override
                public void run() {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            if (autoRefresh) {
                                manager.refresh();
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void stopAutoRefresh() {
        autoRefresh = false;
        if (autoRefreshTask != null) {
            // Cancels with interrupt and drops the handle so a later startAutoRefresh schedules a
            // fresh task.
            autoRefreshTask.cancel(true);
            autoRefreshTask = null;
        }
    }

    private void initRecyclerView() {
        fileRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerView);
        // 关闭条目动画
        RecyclerView.ItemAnimator itemAnimator = fileRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
        fileListAdapter = new FileListAdapter();
        fileListAdapter.setFiles(files);
        // 单击事件处理
        fileListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 选择状态下切换勾选，否则打开文件
                if (state == FileManager.STATE_SELECT) {
                    fileListAdapter.setCheckStatus(position,
                            !fileListAdapter.getCheckStatus(position));
                    if (fileListAdapter.getCheckStatus(position)) {
                        manager.check(fileListAdapter.getFile(position));
                    } else {
                        manager.uncheck(fileListAdapter.getFile(position));
                    }
                } else {
                    FileWrapper file = fileListAdapter.getFile(position);
                    manager.open(file, box);
                }
            }
        });
        // 长按事件处理
        fileListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                FileWrapper file = fileListAdapter.getFile(position);
                // The pressed item view is handed to the manager along with the file.
                manager.showFileOperationDialog(file, view);
            }
        });
        // 显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        fileRecyclerView.setLayoutManager(layoutManager);
        fileRecyclerView.setAdapter(fileListAdapter);
    }

    @Override
    public int layout() {
        return R.layout.file_ui_file_list_piece;
    }

    /**
     * Every state change also calls the adapter's clearCheck. fileListAdapter is null until
     * onCreateView has run, so this must not be called before then.
     */
    public void updateState(int state) {
        this.state = state;
        fileListAdapter.clearCheck();
    }

    public void updateFiles(List<FileWrapper> files) {
        fileListAdapter.setFiles(files);
    }
}
