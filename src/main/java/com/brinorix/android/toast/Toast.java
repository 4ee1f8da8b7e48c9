package com.brinorix.android.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;


/**
 * 显示在盒子顶层视图中的吐司，主屏和第二块屏幕各自最多显示 maxNumber 条（默认 5 条），
 * 超出时最早的一条被移除。没有根视图时使用系统吐司。
 */
public class Toast {
    private static final Toast ourInstance = new Toast();
    private static final long DEFAULT_DURATION = 2000;

    private final ToastList first = new ToastList();
    private final ToastList second = new ToastList();
    private ToastRootViewProvider rootViewProvider;
    private Context context;
    private int maxNumber = 5;
    private int nextId;

    public static Toast getInstance() {
        return ourInstance;
    }

    private Toast() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRootViewProvider(ToastRootViewProvider rootViewProvider) {
        this.rootViewProvider = rootViewProvider;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        for (ToastList list : new ToastList[]{first, second}) {
            if (list.adapter != null) {
                list.adapter.setMaxItem(maxNumber);
            }
        }
    }

    public void show(String message) {
        show(message, DEFAULT_DURATION);
    }

    public void show(String message, long duration) {
        Executors.getInstance().tryUi(() -> first.show(
                rootViewProvider != null ? rootViewProvider.getRootView() : null, message, duration));
    }

    public void showSecond(String message) {
        showSecond(message, DEFAULT_DURATION);
    }

    public void showSecond(String message, long duration) {
        Executors.getInstance().tryUi(() -> second.show(
                rootViewProvider != null ? rootViewProvider.getSecondRootView() : null, message, duration));
    }

    /**
     * 在盒子所在的屏幕上显示
     */
    public void show(String message, Box box) {
        show(message, DEFAULT_DURATION, box);
    }

    public void show(String message, long duration, Box box) {
        if (box == null || box.isFirstBox()) {
            show(message, duration);
        } else {
            showSecond(message, duration);
        }
    }

    /**
     * 一块屏幕上的吐司列表
     */
    private class ToastList {
        private FrameLayout root;
        private RecyclerView list;
        private ToastAdapter adapter;

        void show(FrameLayout rootView, String message, long duration) {
            if (rootView == null) {
                if (context != null) {
                    android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (rootView != root || list == null || list.getParent() != rootView) {
                create(rootView);
            }
            ToastViewModel item = new ToastViewModel(++nextId, message);
            ToastAdapter current = adapter;
            current.appendItem(item);
            Executors.getInstance().ui(() -> current.removeItem(item), duration);
        }

        private void create(FrameLayout rootView) {
            root = rootView;
            adapter = new ToastAdapter();
            adapter.setMaxItem(maxNumber);
            ToastAdapter current = adapter;
            // 点击吐司即关闭
            adapter.setListener((position, item) -> current.removeItem(item));
            list = new RecyclerView(rootView.getContext());
            list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            list.setAdapter(adapter);
            int margin = (int) (48 * rootView.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = margin;
            rootView.addView(list, lp);
        }
    }
}
