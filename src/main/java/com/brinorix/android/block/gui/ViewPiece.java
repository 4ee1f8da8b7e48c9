package com.brinorix.android.block.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * 以 ViewBinding 创建视图的图形积木块，binding 在 onCreateView 返回前可用
 */
public abstract class ViewPiece<B extends ViewBinding> extends GuiPiece {
    protected B binding;

    protected abstract Class<B> getBindingClass();

    @Override
    public int layout() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        try {
            binding = (B) getBindingClass()
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + getBindingClass(), e);
        }
        view = binding.getRoot();
    }
}
