/*
 * Lists the mini apps held by MiniAppManager, except the current one, in a vertical RecyclerView,
 * in reverse of the manager's list order. The list is rebuilt each time the piece is shown and
 * again after the adapter reports a stop request for an entry, which stops that app by id first.
 * The back button removes the piece, and so does an empty rebuild, so this screen never stays open
 * with nothing to show.
 */
package com.brinorix.android.mini_app_manager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.OnRequestFinishListener;
import com.brinorix.android.mini_app_manager.databinding.MiniAppManagerMiniAppPieceBinding;

import java.util.ArrayList;
import java.util.List;

class MiniAppViewPiece extends ViewPiece<MiniAppManagerMiniAppPieceBinding>{

    /**
     * The adapter is created once per piece and keeps its listener, so every stop request from any
     * row comes back to onRequestStop below.
     */
    private final MiniAppAdapter adapter = new MiniAppAdapter(new OnRequestFinishListener(){
        @Override
        public void onRequestStop(MiniApp miniApp) {
            MiniAppViewPiece.this.onRequestStop(miniApp);
        }
    });

    public MiniAppViewPiece() {
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        binding.list.setLayoutManager(new LinearLayoutManager(context));
        binding.list.setAdapter(adapter);
        binding.libraryViewerBack.setOnClickListener(view -> remove());
    }

    @Override
    public void onShown() {
        super.onShown();
        updateMiniApps();
    }

    @Override
    protected Class<MiniAppManagerMiniAppPieceBinding> getBindingClass() {
        return MiniAppManagerMiniAppPieceBinding.class;
    }

    private void onRequestStop(MiniApp miniApp){
        MiniAppManager.getInstance().stop(miniApp.getId());
        updateMiniApps();
    }

    private void updateMiniApps(){
        List<MiniApp> miniApps = MiniAppManager.getInstance().getMiniAppList();
        List<MiniApp> list = new ArrayList<>();
        // Walks the manager's list from its last element to its first, so the displayed order is
        // reversed.
        for(int i=miniApps.size()-1;i>=0;i--){
            // Reference comparison: only the exact current instance is skipped.
            if(miniApps.get(i)!=MiniAppManager.getInstance().getCurrentMiniApp()){
                list.add(miniApps.get(i));
            }
        }

        if(list.size() == 0){
            // With no other apps left the piece closes itself, with the removal posted through the
            // UI executor.
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
        }
        else{
            // The box is handed to the adapter before the data on every rebuild.
            adapter.setBox((GuiBox) getBox());
            adapter.setData(list);
        }
    }
}
