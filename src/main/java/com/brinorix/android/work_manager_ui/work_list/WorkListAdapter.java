/*
 * Displays a list of Worker objects in a RecyclerView, one row per worker with a countdown number,
 * app id, task name, a colored state and the last run time. setData replaces the held rows and
 * redraws them all. onBindViewHolder asks WorkConfigDbHelper for the disabled flag on every bind,
 * so a rebind always shows the current database state. Row clicks go to the registered
 * OnClickItemListener with the worker and its position.
 */
package com.brinorix.android.work_manager_ui.work_list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.work_manager.database.WorkConfigDbHelper;
import com.brinorix.android.work_manager.worker.Worker;
import com.brinorix.android.work_manager_ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.ViewHolder> {
   /**
    * The pattern contains a newline, so the date and the time print on two lines inside the row.
    */
   private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.CHINA);
   /**
    * Holds its own copy of the list: setData copies the elements in, so later changes to the
    * caller's list are not seen until setData is called again.
    */
   private final List<Worker> data = new ArrayList<>();
   public OnClickItemListener onClickItemListener;

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_list_item, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      // A position past the end, or a null worker, gets no new text and no click listener.
      if (position < data.size()) {
         Worker worker = data.get(position);
         if (worker != null) {
            // Numbers count down from the top: with 5 workers, position 0 shows 5 and position 4
            // shows 1.
            holder.tvNumber.setText(String.valueOf(data.size() - position));
            if (worker.getWorkConfig() != null) {
               // Concatenating with an empty string turns a null value into the text "null"
               // instead of throwing.
               holder.tvAppName.setText("" + worker.getWorkConfig().getAppId());
               holder.tvTaskName.setText("" + worker.getWorkConfig().getTaskName());
               // The disabled state wins over running: the database check comes first and shows
               // red 已禁用 (disabled), then green 运行中 (running), otherwise red 未开始 (not started).
               if (WorkConfigDbHelper.getInstance().isDisabled(worker.getTaskName(), worker.getWorkConfig().getAppId())) {
                  holder.tvTaskState.setText("已禁用");
                  holder.tvTaskState.setTextColor(Color.RED);
               } else if (worker.isRun()) {
                  holder.tvTaskState.setText("运行中");
                  holder.tvTaskState.setTextColor(Color.GREEN);
               } else {
                  holder.tvTaskState.setText("未开始");
                  holder.tvTaskState.setTextColor(Color.RED);
               }
               // A last run time of 0 or less means the worker never ran and shows 无 (none). A
               // positive value is formatted by SimpleDateFormat as epoch milliseconds.
               if (worker.getLastRunTime() > 0) {
                  holder.tvLastRunTime.setText(DATE_FORMAT.format(worker.getLastRunTime()));
               } else {
                  holder.tvLastRunTime.setText("无");
               }
            }

            // The listener is read when the click happens, so a listener set after binding still
            // gets clicks. The index passed is the position captured at bind time.
            holder.itemView.setOnClickListener(v -> {
               if (onClickItemListener != null) {
                  onClickItemListener.onClickItem(worker, position);
               }
            });
         }
      }
   }

   /**
    * A null list is ignored and the current rows stay. Any other list, even an empty one, replaces
    * them and redraws every row.
    */
   public void setData(List<Worker> data) {
      if (data != null) {
         this.data.clear();
         this.data.addAll(data);
         notifyDataSetChanged();
      }
   }

   @Override
   public int getItemCount() {
      return data.size();
   }

   public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
      this.onClickItemListener = onClickItemListener;
   }

   /**
    * Caches the five row TextViews once per inflated row, so binding does not repeat findViewById.
    */
   static class ViewHolder extends RecyclerView.ViewHolder {
      TextView tvNumber;
      TextView tvAppName;
      TextView tvTaskName;
      TextView tvTaskState;
      TextView tvLastRunTime;

      public ViewHolder(View itemView) {
         super(itemView);
         tvNumber = itemView.findViewById(R.id.tv_work_list_item_number);
         tvAppName = itemView.findViewById(R.id.tv_work_list_item_app_name);
         tvTaskName = itemView.findViewById(R.id.tv_work_list_item_task_name);
         tvTaskState = itemView.findViewById(R.id.tv_work_list_item_task_state);
         tvLastRunTime = itemView.findViewById(R.id.tv_work_list_item_last_run_time);
      }
   }

   public interface OnClickItemListener {
      void onClickItem(Worker worker, int index);
   }
}
