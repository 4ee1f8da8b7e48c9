/*
 * Shows and edits the settings of one Worker on a detail screen. initData fills the labels from
 * the worker and its own config, then lets a WorkConfigEntity saved under the same task name and
 * app id override the period, time ranges and disabled state. The listeners change the shared
 * period and disabled fields, or the time-range label text, through a prompt dialog, a toggle and
 * TimeRangePiece pickers. On confirm, saveConfig reads those fields and labels back into a new
 * entity, saves it through WorkConfigDbHelper, and the piece removes itself with Result.OK.
 */
package com.brinorix.android.work_manager_ui.work_detail;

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
import com.brinorix.android.work_manager.worker.Worker;
import com.brinorix.android.work_manager_ui.R;
import com.brinorix.android.work_manager_ui.databinding.WorkDetailPieceBinding;
import com.brinorix.android.work_manager_ui.time_range.TimeRangePiece;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WorkDetailPiece extends ViewPiece<WorkDetailPieceBinding> {
    private final Worker worker;
    /**
     * Mirrors the enable/disable toggle. initData sets it from a saved config, the state button
     * flips it, and saveConfig writes it out.
     */
    private boolean disabled;
    /**
     * Run period in milliseconds, defaulting to 60_000 (one minute) when neither the worker config
     * nor a saved config supplies one. The period prompt shows it divided by 60_000, so 120_000
     * appears as "2".
     */
    private long period = 60_000;

    public WorkDetailPiece(Worker worker) {
        this.worker = worker;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context ctx) {
        // initData and initListener both use binding, so they run after the super call.
        super.onCreateView(parent, ctx);
        initData();
        initListener();
    }

    @Override
    protected Class<WorkDetailPieceBinding> getBindingClass() {
        return WorkDetailPieceBinding.class;
    }

    private void initData() {
        if (null == worker) {
            return;
        }
        binding.tvWorkDetailPieceTaskName.setText(TextUtils.isEmpty(worker.getTaskName()) ? "未知" : worker.getTaskName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        binding.tvWorkDetailPieceCreateTime.setText(format.format(worker.getCreateTime()));
        binding.tvWorkDetailPieceLastTime.setText(format.format(worker.getLastRunTime()));
        // setTime picks a single unit and truncates, as traced at setTime below.
        binding.tvWorkDetailPieceLastDuration.setText(setTime(worker.getLastRunDuration()));
        if (worker.isRun()) {
            binding.tvWorkDetailPieceState.setText("运行中");
            binding.tvWorkDetailPieceState.setTextColor(Color.GREEN);
        } else {
            binding.tvWorkDetailPieceState.setText("未开始");
            binding.tvWorkDetailPieceState.setTextColor(Color.RED);
        }
        binding.tvWorkDetailPieceStateDisabled.setText("手动禁用");
        binding.tvWorkDetailPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_red);

        // Without a worker config, the app, period, delay and time-range labels keep their layout
        // text and no saved config is looked up. The displayed period is then never set, although
        // period still holds 60_000 for the prompt.
        if (null != worker.getWorkConfig()) {
            binding.tvWorkDetailPieceAppName.setText(TextUtils.isEmpty(worker.getWorkConfig().getAppId()) ? "未知" : worker.getWorkConfig().getAppId());
            Long workPeriod = worker.getWorkConfig().getPeriod();
            if (null != workPeriod) {
                // Stored in the field as well as shown, so the prompt and saveConfig start from
                // this value.
                period = workPeriod;
                binding.tvWorkDetailPiecePeriod.setText(setTime(workPeriod));
            } else {
                binding.tvWorkDetailPiecePeriod.setText(setTime(period));
            }
            Long delay = worker.getWorkConfig().getDelay();
            // A missing delay is shown as 0, which setTime renders as "0 毫秒".
            binding.tvWorkDetailPieceDelay.setText(setTime(null != delay ? delay : 0L));
            binding.tvWorkDetailPieceProhibitTime.setText(TextUtils.isEmpty(worker.getWorkConfig().getProhibitTimeRange()) ? "未配置" : worker.getWorkConfig().getProhibitTimeRange());
            binding.tvWorkDetailPieceAllowTime.setText(TextUtils.isEmpty(worker.getWorkConfig().getAllowTimeRange()) ? "未配置" : worker.getWorkConfig().getAllowTimeRange());

            // A saved configuration overrides the worker's own settings
            if (!TextUtils.isEmpty(worker.getWorkConfig().getAppId())) {
                // Only runs with a non-empty app id, because the lookup is keyed by task name and
                // app id together.
                WorkConfigEntity workConfig = WorkConfigDbHelper.getInstance().getWorkConfig(worker.getTaskName(), worker.getWorkConfig().getAppId());
                if (null != workConfig) {
                    period = workConfig.getPeriod();
                    binding.tvWorkDetailPiecePeriod.setText(setTime(workConfig.getPeriod()));
                    binding.tvWorkDetailPieceProhibitTime.setText(TextUtils.isEmpty(workConfig.getProhibitTimeRange()) ? "未配置" : workConfig.getProhibitTimeRange());
                    binding.tvWorkDetailPieceAllowTime.setText(TextUtils.isEmpty(workConfig.getAllowTimeRange()) ? "未配置" : workConfig.getAllowTimeRange());
                    // Only a saved disabled flag changes the state labels. Otherwise the running
                    // or not-started text set above stays.
                    if (workConfig.isDisabled()) {
                        disabled = true;
                        binding.tvWorkDetailPieceState.setText("已禁用");
                        binding.tvWorkDetailPieceState.setTextColor(Color.RED);
                        binding.tvWorkDetailPieceStateDisabled.setText("启用任务");
                        binding.tvWorkDetailPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_green);
                    }
                }
            }
        }
    }

    private void initListener() {
        binding.tvWorkDetailPieceBack.setOnClickListener(v -> {
            remove(Result.CANCEL);
        });
        binding.tvWorkDetailPiecePeriodConfig.setOnClickListener(v -> {
            // The dialog takes whole minutes, while period is kept in milliseconds. The callback
            // converts back.
            PromptDialog.show(PromptRequest.create()
                            .title("执行频率（单位：分钟）")
                            .hint("请输入需要修改的频率")
                            .value(String.valueOf(period / 60_000))
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .build()
                    , new PromptCallback() {
                        @Override
                        public void onPromptConfirm(String value) {
                            try {
                                if (!TextUtils.isEmpty(value)) {
                                    // A number too large for a long throws NumberFormatException,
                                    // which the catch below swallows, leaving period and its label
                                    // unchanged.
                                    long later = Long.parseLong(value);
                                    // Zero is clamped to one minute, e.g. "0" gives 60_000 and "3"
                                    // gives 180_000, shown as "3 分钟". Empty input changes nothing.
                                    if (0 < later) {
                                        period = later * 60 * 1000;
                                    } else {
                                        period = 60_000L;
                                    }
                                    binding.tvWorkDetailPiecePeriod.setText(setTime(period));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPromptCancel() {
                        }
                    }, getBox());
        });
        binding.tvWorkDetailPieceStateDisabled.setOnClickListener(v -> {
            // The toggle only updates the field and labels. Nothing is stored until confirm calls
            // saveConfig. Re-enabling always shows the running state, whatever worker.isRun()
            // reported.
            if (!disabled) {
                disabled = true;
                binding.tvWorkDetailPieceState.setText("已禁用");
                binding.tvWorkDetailPieceState.setTextColor(Color.RED);
                binding.tvWorkDetailPieceStateDisabled.setText("恢复启用");
                binding.tvWorkDetailPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_green);
            } else {
                disabled = false;
                binding.tvWorkDetailPieceState.setText("运行中");
                binding.tvWorkDetailPieceState.setTextColor(Color.GREEN);
                binding.tvWorkDetailPieceStateDisabled.setText("手动禁用");
                binding.tvWorkDetailPieceStateDisabled.setBackgroundResource(R.drawable.bg_round_angle_red);
            }
        });
        binding.tvWorkDetailPieceProhibitConfig.setOnClickListener(v -> {
            // The picker is seeded by parsing the label's current text, so a range chosen earlier
            // on this screen and not yet saved carries forward.
            String prohibitory = binding.tvWorkDetailPieceProhibitTime.getText().toString();
            TimeRangePiece prohibitoryPicker = new TimeRangePiece("禁止执行时间范围", TimeRangeUtil.getTimeRangeList(prohibitory), list -> {
                // An empty or null list comes back from getTime as the "未配置" placeholder.
                binding.tvWorkDetailPieceProhibitTime.setText(getTime(list));
            });
            // Pushed onto the first box from the Boxes singleton, unlike the prompt above, which
            // uses this piece's getBox().
            Boxes.getInstance().getFirstBox().add(prohibitoryPicker);
        });
        binding.tvWorkDetailPieceProhibitReset.setOnClickListener(v -> {
            // The placeholder text is what saveConfig treats as "no range" and stores as "".
            binding.tvWorkDetailPieceProhibitTime.setText("未配置");
        });
        binding.tvWorkDetailPieceAllowConfig.setOnClickListener(v -> {
            String allowance = binding.tvWorkDetailPieceAllowTime.getText().toString();
            TimeRangePiece allowancePicker = new TimeRangePiece("允许执行时间范围", TimeRangeUtil.getTimeRangeList(allowance), list -> {
                binding.tvWorkDetailPieceAllowTime.setText(getTime(list));
            });
            Boxes.getInstance().getFirstBox().add(allowancePicker);
        });
        binding.tvWorkDetailPieceAllowReset.setOnClickListener(v -> {
            binding.tvWorkDetailPieceAllowTime.setText("未配置");
        });
        binding.tvWorkDetailPieceConfirm.setOnClickListener(v -> {
            // Saved before removal so the stored config already reflects the edits when the OK
            // result is delivered.
            saveConfig();
            remove(Result.OK);
        });
    }

    private void saveConfig() {
        if (null != worker) {
            // A fresh entity is built on each save. If the worker has no config, only the task
            // name is set before it is saved.
            WorkConfigEntity workConfigEntity = new WorkConfigEntity();
            workConfigEntity.setTaskName(worker.getTaskName());
            if (null != worker.getWorkConfig()) {
                workConfigEntity.setAppId(worker.getWorkConfig().getAppId());
                // Delay is copied from the worker config, since this screen has no control to edit
                // it.
                workConfigEntity.setDelay(null != worker.getWorkConfig().getDelay() ? worker.getWorkConfig().getDelay() : 0);
                workConfigEntity.setDisabled(disabled);
                workConfigEntity.setPeriod(period);
                String prohibitTime = binding.tvWorkDetailPieceProhibitTime.getText().toString();
                // Both an empty label and the "未配置" placeholder are stored as "", which initData
                // later shows as the placeholder again.
                if (!TextUtils.isEmpty(prohibitTime) && !prohibitTime.equals("未配置")) {
                    workConfigEntity.setProhibitTimeRange(prohibitTime);
                } else {
                    workConfigEntity.setProhibitTimeRange("");
                }
                String allowTime = binding.tvWorkDetailPieceAllowTime.getText().toString();
                if (!TextUtils.isEmpty(allowTime) && !allowTime.equals("未配置")) {
                    workConfigEntity.setAllowTimeRange(allowTime);
                } else {
                    workConfigEntity.setAllowTimeRange("");
                }
            }
            WorkConfigDbHelper.getInstance().saveConfigDb(workConfigEntity);
        }
    }

    /**
     * Joins ranges as start-end pairs separated by ";", using TimeRangeUtil.getTime for each
     * endpoint. This is the same text the pickers parse back through
     * TimeRangeUtil.getTimeRangeList.
     */
    private String getTime(List<TimeRange> list) {
        if (null == list || list.isEmpty()) {
            return "未配置";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            TimeRange timeRange = list.get(i);
            builder.append(";");
            builder.append(TimeRangeUtil.getTime(timeRange.getStartDate()));
            builder.append("-");
            builder.append(TimeRangeUtil.getTime(timeRange.getEndDate()));
        }
        // Each pair is prefixed with ";", so only the leading one is stripped. For example,
        // ";a-b;c-d" becomes "a-b;c-d".
        StringBuilder result = new StringBuilder(builder.toString().replaceFirst(";", ""));
        return result.toString();
    }

    /**
     * Chooses the largest whole unit and drops the remainder. For example, 90_000 gives 90
     * seconds, then 1 minute, so "1 分钟". 5_400_000 gives 90 minutes, so "1 小时". 500 stays "500
     * 毫秒".
     */
    private String setTime(long aLong) {
        String textTime;
        if (1000 <= aLong) {
            long seconds = aLong / 1000;
            if (60 <= seconds) {
                long minutes = seconds / 60;
                if (60 <= minutes) {
                    textTime = minutes / 60 + " 小时";
                } else {
                    textTime = minutes + " 分钟";
                }
            } else {
                textTime = seconds + " 秒";
            }
        } else {
            textTime = aLong + " 毫秒";
        }
        return textTime;
    }
}
