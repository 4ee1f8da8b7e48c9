package com.brinorix.android.toast;

import androidx.recyclerview.widget.RecyclerView;

class ToastViewHolder extends RecyclerView.ViewHolder {
    private final ToastView toastView;

    ToastViewHolder(ToastView toastView) {
        super(toastView);
        this.toastView = toastView;
    }

    void bind(ToastViewModel model) {
        toastView.setMessage(model.getMessage());
    }
}
