package com.brinorix.android.block.gui.singleton;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.block.Table;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.StubBox;
import com.brinorix.android.toast.Toast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有显示屏的盒子：下标 0 为主屏（Activity 的内容视图或主屏的演示窗口），下标 1 为第二块屏幕
 */
public class Boxes {
    private static final Boxes ourInstance = new Boxes();

    private final List<Box> boxes = new CopyOnWriteArrayList<>();
    private final StubBox stubBox = new StubBox();

    public static Boxes getInstance() {
        return ourInstance;
    }

    private Boxes() {
    }

    /**
     * Activity 的内容视图成为盒子 0；Service 没有视图，盒子由 {@link #setRootView} 交给它的显示屏
     */
    public void init(Context context) {
        if (context instanceof Activity) {
            setRootView(0, ((Activity) context).findViewById(android.R.id.content));
        }
    }

    /**
     * 把显示屏的根视图交给下标 index 的盒子：已有的盒子把台面移到新的根视图上，否则创建新的盒子。
     * 例如第二块屏幕的演示窗口创建后以 index 1 调用。
     */
    public GuiBox setRootView(int index, ViewGroup rootView) {
        if (index < boxes.size() && boxes.get(index) instanceof GuiBox) {
            GuiBox box = (GuiBox) boxes.get(index);
            Table table = box.getTable();
            if (table instanceof GuiTable) {
                ((GuiTable) table).setRootView(rootView);
            } else {
                box.setTable(new GuiTable(rootView, box));
            }
            return box;
        }
        if (index != boxes.size()) {
            throw new IllegalArgumentException("Box " + index + " must follow box " + (boxes.size() - 1));
        }
        GuiBox box = new GuiBox(rootView);
        boxes.add(box);
        return box;
    }

    /**
     * 主屏的盒子
     */
    public Box getBox() {
        return getBox(0);
    }

    /**
     * 下标 index 的盒子；没有这块屏幕时返回不显示的 {@link StubBox}
     */
    public Box getBox(int index) {
        if (index >= 0 && index < boxes.size()) {
            return boxes.get(index);
        }
        return stubBox;
    }

    public Box getFirstBox() {
        return getBox(0);
    }

    /**
     * 最后一块屏幕的盒子，只有一块屏幕时即是第一个盒子
     */
    public Box getLastBox() {
        return getBox(boxes.size() - 1);
    }

    public int getSize() {
        return boxes.size();
    }

    public List<Box> getBoxes() {
        return Collections.unmodifiableList(boxes);
    }

    public int indexOf(Box box) {
        return boxes.indexOf(box);
    }

    public void add(Piece piece) {
        getBox().add(piece);
    }

    public <T extends Piece> void add(T piece, ResultCallback<T> callback) {
        getBox().add(piece, callback);
    }

    public void showToast(String msg) {
        Toast.getInstance().show(msg);
    }

    public void onResume() {
        for (Box box : boxes) {
            box.onResume();
        }
    }

    public void onPause() {
        for (Box box : boxes) {
            box.onPause();
        }
    }

    /**
     * 销毁所有盒子，之后的 init 重新创建盒子
     */
    public void onDestroy() {
        for (Box box : boxes) {
            box.onDestroy();
        }
        boxes.clear();
    }

    /**
     * 返回键交给主屏的盒子，没有积木块处理时返回 false
     */
    public boolean onBackPressed() {
        return boxes.size() > 0 && boxes.get(0).back();
    }

    /**
     * 积木块不处理按键，按键由 KeyEventManager 分发
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
