package com.brinorix.android.behavior_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.behavior.database.BehaviorEntity;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.executor.singleton.Executors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行为记录: the newest records of Behaviors, one row each: time, action, detail and view.
 */
class BehaviorsPiece extends GuiPiece {
    private static final int MAX_RECORDS = 200;

    @Override
    public int layout() {
        return R.layout.behavior_ui_behaviors_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        findViewById(R.id.back).setOnClickListener(v -> remove());
    }

    @Override
    public void onShown() {
        super.onShown();
        // Read off the UI thread; the rows are rebuilt on every show.
        Executors.getInstance().background(() -> {
            List<BehaviorEntity> records = Behaviors.getInstance().getBehaviors(MAX_RECORDS);
            Executors.getInstance().ui(() -> show(records));
        });
    }

    private void show(List<BehaviorEntity> records) {
        ViewGroup list = findViewById(R.id.list);
        if (list == null) {
            return;
        }
        list.removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (BehaviorEntity record : records) {
            View row = LayoutInflater.from(list.getContext()).inflate(R.layout.behavior_ui_behavior_item, list, false);
            ((TextView) row.findViewById(R.id.time)).setText(format.format(new Date(record.getCreateTime())));
            ((TextView) row.findViewById(R.id.action)).setText(record.getAction());
            ((TextView) row.findViewById(R.id.detail)).setText(record.getView() == null
                    ? record.getDetail() : record.getView() + " " + record.getDetail());
            list.addView(row);
        }
    }
}
