/*
 * A screen for editing each module's stored log level. onShown reads the stored entries twice on a
 * background thread: one list is kept as a baseline and the other is shown and edited.
 * onCreateView wires the list and two buttons. Back closes the screen without saving. Save records
 * a behavior entry for each changed level, writes the edited list through Logs.saveAll, then
 * closes. Picking a level in the dialog also updates that module's live logger right away.
 */
package com.brinorix.android.log_ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.log_ui.adapter.LogLevelAdapter;
import com.brinorix.android.option_dialog.OptionDialogUseCase;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.save.database.SaveEntity;

import java.util.ArrayList;
import java.util.List;

public class LogLevelEditPiece extends GuiPiece {
    private LogLevelAdapter logLevelAdapter;

    /**
     * The baseline read when the screen is shown; on save it is compared with saveEntityList
     * position by position.
     */
    private final List<SaveEntity> originalEntityList = new ArrayList<>();
    /**
     * The list given to the adapter; level picks change these entities in place.
     */
    private final List<SaveEntity> saveEntityList = new ArrayList<>();


    @Override
    public void onShown() {
        super.onShown();

        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // There are two separate reads because edits change entities in place. The save
                // check can only find a difference if these two results hold distinct entity
                // objects.
                List<SaveEntity> dataS = Logs.get().getAll();
                List<SaveEntity> dataS2 = Logs.get().getAll();

                // The lists are refilled on the UI thread, where the adapter reads them.
                // logLevelAdapter is created in onCreateView, which must have run before this
                // callback.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        originalEntityList.clear();
                        originalEntityList.addAll(dataS);

                        saveEntityList.clear();
                        saveEntityList.addAll(dataS2);

                        logLevelAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.log_level_edit_piece;
    }

    @Override
    public void onCreateView(ViewGroup shell, Context context) {
        super.onCreateView(shell, context);

        findViewById(R.id.log_level_edit_show_save_back).setOnClickListener((v) -> {
            remove();
        });

        findViewById(R.id.log_level_edit_show_save_save).setOnClickListener((v) -> {
            // 收集修改了哪些状态
            if (saveEntityList.size() == originalEntityList.size()) {
                for (int i = 0; i < saveEntityList.size(); ++i) {
                    SaveEntity originalEntity = originalEntityList.get(i);
                    SaveEntity nowEntity = saveEntityList.get(i);

                    if (originalEntity.getModule().equals(nowEntity.getModule()) &&
                            originalEntity.getDataKey().equals(nowEntity.getDataKey()) &&
                            !originalEntity.getDataValue().equals(nowEntity.getDataValue())) {
                        // Both values must be numeric strings; otherwise Integer.parseInt throws
                        // and the click ends before saveAll.
                        Behaviors.getInstance().
                                insert("编辑", "日志等级修改, 模块: " +
                                        originalEntity.getDataKey() +
                                        ", 等级: " +
                                        Level.fromInt(Integer.parseInt(originalEntity.getDataValue())).name() +
                                        " -> " +
                                        Level.fromInt(Integer.parseInt(nowEntity.getDataValue())).name());
                    }
                }
            }

            // Every entry is written, changed or not, even when the length check skipped recording
            // the changes.
            Logs.get().saveAll(saveEntityList);

            remove();
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.log_level_edit_show_save_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1-pixel gap above each row, which works as a divider.
                outRect.top = 1;
            }
        });
        logLevelAdapter = new LogLevelAdapter();
        logLevelAdapter.setOnLevelClickListener((entity) -> {
            OptionDialogUseCase off = new OptionDialogUseCase();
            List<OptionItem> optionItemList = new ArrayList<>();
            // Each option is pre-checked when the entity's stored string equals that Level's int
            // value.
            optionItemList.add(new OptionItem("VERBOSE(全部信息)", entity.getDataValue().equals("" + Level.VERBOSE.getIntValue())));
            optionItemList.add(new OptionItem("INFO(更多信息)", entity.getDataValue().equals("" + Level.INFO.getIntValue())));
            optionItemList.add(new OptionItem("WARNING(错误及警告信息)", entity.getDataValue().equals("" + Level.WARNING.getIntValue())));
            optionItemList.add(new OptionItem("ERROR(仅错误信息)", entity.getDataValue().equals("" + Level.ERROR.getIntValue())));
            off.start("请选择日志打印等级", optionItemList, (item, originalIndex) -> {
                // The chosen position plus one is stored. A value saved this way is pre-checked on
                // the next open only if it equals the matching Level's int value.
                entity.setDataValue("" + (originalIndex + 1));
                logLevelAdapter.notifyDataSetChanged();
                // createLogger returns the cached module logger or makes one, so the new level
                // takes effect before Save is pressed. Leaving with Back keeps this live level but
                // does not write the edited list.
                Logs.get().createLogger(entity.getDataKey()).setLevel(Level.fromInt(originalIndex + 1));
            }, getBox());
        });
        logLevelAdapter.setDatas(saveEntityList);

        recyclerView.setAdapter(logLevelAdapter);
    }

}
