/*
 * Edits one WorkConfigEntity on screen. onCreateView fills the views from the entity and then
 * wires the controls; edits are held in the period and disabled fields and in the text of the two
 * time-range views. That text is the working value for the ranges: it is parsed into a list when a
 * TimeRangePiece opens, and getTime rebuilds it from the confirmed list. Confirm copies everything
 * back into the entity, saves it through WorkConfigDbHelper and closes with Result.OK; back closes
 * with Result.CANCEL and saves nothing.
 */
package com.brinorix.android.work_manager_ui.work_config;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.prompt_dialog.PromptCallback;
import com.brinorix.android.prompt_dialog.PromptDialog;
import com.brinorix.android.prompt_dialog.PromptRequest;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.time_range.TimeRange;
import com.brinorix.android.work_manager.util.TimeRangeUtil;
import com.brinorix.android.work_manager_ui.R;
import com.brinorix.android.work_manager_ui.databinding.WorkConfigPieceBinding;
import com.brinorix.android.work_manager_ui.time_range.TimeRangePiece;

import java.util.List;

public class WorkConfigPiece extends ViewPiece<WorkConfigPieceBinding> {

    private final WorkConfigEntity workConfig;

    /**
     * Period in milliseconds, one minute (60,000 ms) by default; the prompt edits it in whole
     * minutes.
     */
    private long period = 1 * 60 * 1000;
    /**
     * Mirrors the state label; the state button toggles it and confirm writes it to the entity.
     */
    private boolean disabled;

    public WorkConfigPiece(WorkConfigEntity workConfig) {
        this.workConfig = workConfig;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initData and initListener both read binding, so they follow the superclass call.
        super.onCreateView(parent, context);
        initData();
        initListener();
    }

    @Override
    protected Class<WorkConfigPieceBinding> getBindingClass() {
        return WorkConfigPieceBinding.class;
    }

    private void initData() {
        // A null entity leaves the views at their layout defaults, and saveConfig then writes
        // nothing.
        if (workConfig != null) {
            // -1 marks a period that has not been configured
            if (workConfig.getPeriod() == -1L) {
                // period keeps its one-minute default here, so confirming without editing saves
                // 60,000 ms instead of -1.
                binding.tvWorkConfigPiecePeriod.setText("未配置");
            } else {
                period = workConfig.getPeriod();
                binding.tvWorkConfigPiecePeriod.setText(setTime(workConfig.getPeriod()));
            }
            binding.tvWorkConfigPieceTaskName.setText(!TextUtils.isEmpty(workConfig.getTaskName()) ? workConfig.getTaskName() : "未知");
            binding.tvWorkConfigPieceAppName.setText(!TextUtils.isEmpty(workConfig.getAppId()) ? workConfig.getAppId() : "未知");
            // Delay is only displayed, in setTime's rounded units, and is never written back.
            binding.tvWorkConfigPieceDelay.setText(setTime(workConfig.getDelay()));
            // Empty stored ranges show the "未配置" placeholder, which saveConfig turns back into an
            // empty string.
            binding.tvWorkConfigPieceProhibitTime.setText(!TextUtils.isEmpty(workConfig.getProhibitTimeRange()) ? workConfig.getProhibitTimeRange() : "未配置");
            binding.tvWorkConfigPieceAllowTime.setText(!TextUtils.isEmpty(workConfig.getAllowTimeRange()) ? workConfig.getAllowTimeRange() : "未配置");

            // Sets the label, colour and button to match the stored flag, so the toggle below
            // starts from it.
            if (workConfig.isDisabled()) {
                disabled = true;
                binding.tvWorkConfigPieceState.setText("已禁用");
                binding.tvWorkConfigPieceState.setTextColor(Color.RED);
                binding.tvWorkConfigPieceStateDisabled.setText("启用任务");
                binding.tvWorkConfigPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_green);
            } else {
                disabled = false;
                binding.tvWorkConfigPieceState.setText("已启用");
                binding.tvWorkConfigPieceState.setTextColor(Color.GREEN);
                binding.tvWorkConfigPieceStateDisabled.setText("手动禁用");
                binding.tvWorkConfigPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_red);
            }
        }
    }

    private void initListener() {
        binding.tvWorkConfigPieceBack.setOnClickListener(v -> remove(Result.CANCEL));

        // Pre-fills the prompt with the period in whole minutes, so 5,400,000 ms shows as 90.
        binding.tvWorkConfigPiecePeriodConfig.setOnClickListener(v -> PromptDialog.show(PromptRequest.create()
                .title("执行频率（单位：分钟）")
                .hint("请输入需要修改的频率")
                .value(String.valueOf(period / (60 * 1000)))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .build(), new PromptCallback() {
                    @Override
                    public void onPromptConfirm(String content) {
                        // Empty input changes nothing. A number above zero is taken as minutes, so
                        // 90 gives 5,400,000 ms, and zero or a negative number falls back to one
                        // minute. Non-numeric text throws NumberFormatException, which is caught,
                        // and period stays as it was.
                        try {
                            if (!TextUtils.isEmpty(content)) {
                                long time = Long.parseLong(content);
                                if (time > 0) {
                                    period = time * 60 * 1000;
                                } else {
                                    period = 1 * 60 * 1000;
                                }
                                binding.tvWorkConfigPiecePeriod.setText(setTime(period));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPromptCancel() {

                    }
                }, getBox()));

        binding.tvWorkConfigPieceStateDisabled.setOnClickListener(v -> {
            // Only the in-memory flag and the labels change here; the entity is updated on
            // confirm.
            if (!disabled) {
                disabled = true;
                binding.tvWorkConfigPieceState.setText("已禁用");
                binding.tvWorkConfigPieceState.setTextColor(Color.RED);
                binding.tvWorkConfigPieceStateDisabled.setText("恢复启用");
                binding.tvWorkConfigPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_green);
            } else {
                disabled = false;
                binding.tvWorkConfigPieceState.setText("已启用");
                binding.tvWorkConfigPieceState.setTextColor(Color.GREEN);
                binding.tvWorkConfigPieceStateDisabled.setText("手动禁用");
                binding.tvWorkConfigPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_red);
            }
        });

        binding.tvWorkConfigPieceProhibitConfig.setOnClickListener(v -> {
            // The current text, which may be the placeholder, is handed to TimeRangeUtil to build
            // the editor's starting list.
            String timeRange = binding.tvWorkConfigPieceProhibitTime.getText().toString();
            // The confirm callback writes the edited list back as text; an empty list yields the
            // placeholder.
            TimeRangePiece piece = new TimeRangePiece("禁止执行时间范围", TimeRangeUtil.getTimeRangeList(timeRange), list -> {
                binding.tvWorkConfigPieceProhibitTime.setText(getTime(list));
            });
            // The editor is added to the first box from the Boxes singleton.
            Boxes.getInstance().getFirstBox().add(piece);
        });
        // Reset only changes the text; the stored value is cleared when confirm is pressed.
        binding.tvWorkConfigPieceProhibitReset.setOnClickListener(v -> binding.tvWorkConfigPieceProhibitTime.setText("未配置"));

        binding.tvWorkConfigPieceAllowConfig.setOnClickListener(v -> {
            String timeRange = binding.tvWorkConfigPieceAllowTime.getText().toString();
            TimeRangePiece piece = new TimeRangePiece("允许执行时间范围", TimeRangeUtil.getTimeRangeList(timeRange), list -> {
                binding.tvWorkConfigPieceAllowTime.setText(getTime(list));
            });
            Boxes.getInstance().getFirstBox().add(piece);
        });
        binding.tvWorkConfigPieceAllowReset.setOnClickListener(v -> binding.tvWorkConfigPieceAllowTime.setText("未配置"));

        // Result.OK is returned even when workConfig is null and nothing was saved.
        binding.tvWorkConfigPieceConfirm.setOnClickListener(v -> {
            saveConfig();
            remove(Result.OK);
        });
    }

    private void saveConfig() {
        if (workConfig != null) {
            // The text views are read as they stand, and placeholder or empty text is stored as an
            // empty string.
            workConfig.setDisabled(disabled);
            workConfig.setPeriod(period);
            String prohibitTime = binding.tvWorkConfigPieceProhibitTime.getText().toString();
            if (!TextUtils.isEmpty(prohibitTime) && !prohibitTime.equals("未配置")) {
                workConfig.setProhibitTimeRange(prohibitTime);
            } else {
                workConfig.setProhibitTimeRange("");
            }
            String allowTime = binding.tvWorkConfigPieceAllowTime.getText().toString();
            if (!TextUtils.isEmpty(allowTime) && !allowTime.equals("未配置")) {
                workConfig.setAllowTimeRange(allowTime);
            } else {
                workConfig.setAllowTimeRange("");
            }
            WorkConfigDbHelper.getInstance().saveConfigDb(workConfig);
        }
    }

    private String getTime(List<TimeRange> list) {
        // Each range becomes "start-end" with ";" before it, giving ";a-b;c-d", and replaceFirst
        // then drops the leading ";" to leave "a-b;c-d". A null or empty list gives the
        // placeholder.
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                TimeRange range = list.get(i);
                builder.append(";").append(TimeRangeUtil.getTime(range.getStartDate())).append("-").append(TimeRangeUtil.getTime(range.getEndDate()));
            }
            String result = builder.toString();
            result = result.replaceFirst(";","");
            return new StringBuilder(result).toString();
        } else {
            return "未配置";
        }
    }

    /**
     * Picks the largest whole unit and truncates: 90,000 ms is 90 seconds and shows as "1 分钟",
     * 5,400,000 ms is 90 minutes and shows as "1 小时", and anything below 1,000 is shown in
     * milliseconds.
     */
    private String setTime(long time) {
        if (time >= 1000) {
            long second = time / 1000;
            if (second >= 60) {
                long minute = second / 60;
                if (minute >= 60) {
                    long h = minute / 60;
                    return (h + " 小时");
                } else {
                    return (minute + " 分钟");
                }
            } else {
                return (second + " 秒");
            }
        } else {
            return (time + " 毫秒");
        }
    }
}
