/*
 * Holds a capped list of ToastViewModel items for a RecyclerView, builds each row through a
 * ToastViewProvider and forwards row clicks to an OnToastClickListener. appendItem adds at the end
 * and evicts from the front, while addItem adds at the front and evicts from the end. Each list
 * change is paired with the matching notify call so the RecyclerView stays in step with items.
 */
package com.brinorix.android.toast;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class ToastAdapter extends RecyclerView.Adapter<ToastViewHolder> {

    private static final int DEFAULT_MAX_TOAST = 5;

    private final List<ToastViewModel> items = new ArrayList<>();
    private OnToastClickListener listener;

    private int maxItem = DEFAULT_MAX_TOAST;
    private ToastViewProvider toastViewProvider;

    public ToastAdapter() {

    }

    public void setListener(OnToastClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ToastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The provider is picked lazily on the first view creation, so a provider set later only
        // applies to rows created after that call.
        if (toastViewProvider == null) {
            toastViewProvider = new DefaultToastViewProvider();
        }
        ToastView toastView = toastViewProvider.createView(parent);
        return new ToastViewHolder(toastView);
    }

    @Override
    public void onBindViewHolder(@NonNull ToastViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reads the position at click time, not the bound position, because items may
                    // have shifted since binding; NO_POSITION means the row is leaving the
                    // adapter.
                    int position = holder.getAbsoluteAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onClickToast(position, items.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void appendItem(ToastViewModel item) {
        // Example with maxItem 5 and five items: index 0, the oldest, is removed, then the new
        // item lands at index 4.
        while (items.size() >= maxItem) {
            items.remove(0);
            notifyItemRemoved(0);
        }
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(ToastViewModel item) {
        // Example with maxItem 5 and five items: index 4 is dropped, then the new item goes in at
        // index 0, pushing the others down.
        while (items.size() >= maxItem) {
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
        }
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void removeItem(ToastViewModel item) {
        // Matches by id, scanning from the end, and removes only the first match found there; no
        // match leaves the list unchanged.
        for(int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getId() == item.getId()) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Takes effect on the next insert; items already held are not trimmed here.
     */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void setToastViewProvider(ToastViewProvider toastViewProvider) {
        this.toastViewProvider = toastViewProvider;
    }
}
