/*
 * Screen piece that lists the given workers and opens a detail piece for a tapped one.
 * onCreateView first lets the superclass create the binding, then initData builds the adapter and
 * picks between the empty placeholder and the list header. initListener must run after initData
 * because it uses the adapter that initData creates.
 */
package com.brinorix.android.work_manager_ui.work_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.work_manager.worker.Worker;
import com.brinorix.android.work_manager_ui.databinding.WorkListPieceBinding;
import com.brinorix.android.work_manager_ui.work_detail.WorkDetailPiece;

import java.util.List;

public class WorkListPiece extends ViewPiece<WorkListPieceBinding> {
   private List<Worker> allWorks;
   private WorkListAdapter workListAdapter;

   public WorkListPiece(List<Worker> allWorks) {
      this.allWorks = allWorks;
   }

   @Override
   public void onCreateView(ViewGroup viewGroup, Context context) {
      super.onCreateView(viewGroup, context);
      initData();
      initListener();
   }

   @Override
   protected Class<WorkListPieceBinding> getBindingClass() {
      return WorkListPieceBinding.class;
   }

   private void initData() {
      binding.rvWorkListPiece.setHasFixedSize(true);
      binding.rvWorkListPiece.setLayoutManager(new LinearLayoutManager(getContext()));
      workListAdapter = new WorkListAdapter();
      binding.rvWorkListPiece.setAdapter(workListAdapter);
      // A null or empty list shows the empty placeholder and hides the list header. Otherwise the
      // workers go to the adapter and the header is shown.
      if (allWorks == null || allWorks.isEmpty()) {
         binding.rlWorkListPieceEmpty.setVisibility(View.VISIBLE);
         binding.llWorkListPieceListTitle.setVisibility(View.GONE);
      } else {
         workListAdapter.setData(allWorks);
         binding.rlWorkListPieceEmpty.setVisibility(View.GONE);
         binding.llWorkListPieceListTitle.setVisibility(View.VISIBLE);
      }
   }

   private void initListener() {
      binding.tvWorkListPieceBack.setOnClickListener(v -> remove(Result.CANCEL));
      // Tapping a row adds a WorkDetailPiece for that worker. When its callback reports Result.OK,
      // only that row is rebound, which re-reads the row's disabled state and run status.
      workListAdapter.setOnClickItemListener((worker, index) -> Boxes.getInstance().getBox().add(new WorkDetailPiece(worker), (result, outPiece) -> {
         if (result == Result.OK) {
            //如果结果是OK,则刷新列表
            workListAdapter.notifyItemChanged(index);
         }
      }));
   }
}
