/*
 * Represents one piece of business logic placed in a box, holding weak references to that box and
 * to the table showing it, plus the sub-boxes it declares by id. Its lifecycle callbacks walk the
 * sub-box ids in reverse registration order. onCreate builds each sub-box from its delegate and
 * makes this piece's box the sub-box's parent. onShown gives each sub-box a table or refreshes it,
 * onHidden removes it, and onDestroy destroys the sub-boxes. Sub-boxes must be declared in a
 * constructor, before the box contains the piece, and onShown and onHidden only reach sub-boxes
 * that onCreate already stored. Navigation, removal and activity calls are passed on to the
 * current box and do nothing once it is gone.
 */
package com.brinorix.android.block;

import android.content.Intent;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.toast.Toast;
import com.google.errorprone.annotations.OverridingMethodsMustInvokeSuper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 片<br>
 * 一个独立的业务碎片
 */
public abstract class Piece {
    /**
     * Delegates keyed by sub-box id, filled only by addSubBox and created lazily by
     * getSubBoxDelegateMap.
     */
    private Map<String, SubBoxDelegate> delegateMap;
    /**
     * Sub-boxes actually built by their delegates in onCreate, keyed by the same ids as the
     * delegate map.
     */
    private Map<String, Box> subBoxMap;
    /**
     * Weak, so the piece does not keep the table it is shown on alive.
     */
    private WeakReference<Table> tableReference;

    /**
     * Weak, so a piece alone never keeps its box from being collected; getBox can return null
     * later.
     */
    private WeakReference<Box> boxReference;
    /**
     * Registration order of sub-box ids; lifecycle callbacks and consumeBack walk it from last to
     * first, getSubBoxes from first to last.
     */
    private List<String> subBoxIds;
    /**
     * Own visibility flag set by onShown and cleared by onHidden; isShown also checks the root
     * box.
     */
    private boolean shown;
    /**
     * Returned as is by back(); set only through setBack.
     */
    private boolean back;
    private boolean background;
    private WeakReference<Piece> frontPiece;

    /**
     * 是否独占（不允许多个片共存）
     */
    public boolean isExclusive() {
        // Default answer; subclasses override it to allow coexistence.
        return true;
    }

    @OverridingMethodsMustInvokeSuper
    public void onCreate() {
        // Reverse order means the sub-box registered last is created first.
        iterateSubBoxesBackward(new SubBoxDelegateRunner() {
            @Override
            public void run(String id, SubBoxDelegate subBoxDelegate) {
                // Ids already in the map are skipped, so calling onCreate again does not replace
                // existing sub-boxes or report them twice.
                if (!getSubBoxMap().containsKey(id)) {
                    Box subBox = subBoxDelegate.createBox();
                    if (subBox != null) {
                        subBox.setSubBox(true);
                        getSubBoxMap().put(id, subBox);
                        // Parent is whatever box this piece holds at this moment, which may be
                        // null.
                        subBox.setParentBox(getBox());
                    }
                    // When createBox returned null nothing is stored and onBoxCreated is skipped,
                    // so the id is retried on the next onCreate.
                    if (getSubBoxMap().get(id) != null) {
                        subBoxDelegate.onBoxCreated(getSubBoxMap().get(id));
                    }
                }
            }
        });
    }

    /**
     * 当片被销毁时调用
     */
    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        iterateSubBoxesBackward(new SubBoxDelegateRunner() {
            @Override
            public void run(String id, SubBoxDelegate subBoxDelegate) {
                if (getSubBoxMap().containsKey(id)) {
                    Box subBox = getSubBoxMap().get(id);
                    if (subBox != null) {
                        subBox.onDestroy();
                    }
                }
            }
        });
    }

    /**
     * 当片显示出来时调用
     */
    @OverridingMethodsMustInvokeSuper
    public void onShown() {
        // The flag is set before sub-box tables are handled.
        shown = true;
        iterateSubBoxesBackward(new SubBoxDelegateRunner() {
            @Override
            public void run(String id, SubBoxDelegate subBoxDelegate) {
                if (getSubBoxMap().containsKey(id)) {
                    Box subBox = getSubBoxMap().get(id);
                    // A sub-box without a table gets a new one from its delegate, created with
                    // this piece, and the delegate is told; otherwise the existing table is
                    // refreshed.
                    if (subBox.getTable() == null) {
                        Table table = subBoxDelegate.createTable(Piece.this);
                        subBox.setTable(table);
                        subBoxDelegate.onTableCreated(table);
                    } else {
                        subBox.updateTable();
                    }
                }
            }
        });
    }

    /**
     * 当片隐藏时调用
     */
    @OverridingMethodsMustInvokeSuper
    public void onHidden() {
        shown = false;
        iterateSubBoxesBackward(new SubBoxDelegateRunner() {
            @Override
            public void run(String id, SubBoxDelegate subBoxDelegate) {
                if (getSubBoxMap().containsKey(id)) {
                    Box subBox = getSubBoxMap().get(id);
                    subBox.removeTable();
                    subBoxDelegate.onTableRemoved();
                }
            }
        });
    }

    /**
     * 是否显示出来
     */
    public boolean isShown() {
        // All three must hold: e.g. after onShown but with the root box hidden or the box
        // reference gone, the result is false.
        return shown && getRootBox() != null && getRootBox().isShown();
    }

    /**
     * 以后向前方式迭代所有盒子
     */
    private void iterateSubBoxesBackward(SubBoxDelegateRunner runner) {
        Map<String, SubBoxDelegate> subBoxDelegateMap = getSubBoxDelegateMap();
        List<String> subBoxIds = getSubBoxIds();

        // With no delegates or no ids the runner is never called.
        if (subBoxDelegateMap.size() > 0 && subBoxIds.size() > 0) {
            ListIterator<String> listIterator = subBoxIds.listIterator(subBoxIds.size());
            while (listIterator.hasPrevious()) {
                String id = listIterator.previous();
                // Ids whose delegate is missing are skipped rather than passed on as null.
                SubBoxDelegate delegate = subBoxDelegateMap.get(id);
                if (delegate != null) {
                    runner.run(id, delegate);
                }
            }
        }
    }

    /**
     * 清除盒子引用
     */
    public void removeBox() {
        if (boxReference != null) {
            // The reference is cleared before the field is dropped.
            boxReference.clear();
        }
        boxReference = null;
    }

    /**
     * 获取盒子
     */
    public Box getBox() {
        return boxReference != null ? boxReference.get() : null;
    }

    /**
     * 设置盒子
     */
    public void setBox(Box box) {
        // The old reference is always dropped first, so setBox(null) leaves the piece with no box.
        removeBox();
        if (box != null) {
            this.boxReference = new WeakReference<>(box);
        }
    }

    /**
     * 清除台面引用
     */
    public void removeTable() {
        if (tableReference != null) {
            tableReference.clear();
        }
        tableReference = null;
    }

    /**
     * 获取台面
     */
    public Table getTable() {
        return tableReference != null ? tableReference.get() : null;
    }

    /**
     * 设置台面
     */
    public void setTable(Table table) {
        removeTable();
        if (table != null) {
            this.tableReference = new WeakReference<>(table);
        }
    }

    /**
     * 删除自己
     */
    public void remove() {
        // Plain removal reports CANCEL as the result.
        remove(Result.CANCEL);
    }

    /**
     * 删除自己，并返回结果
     */
    public void remove(Result result) {
        remove(result, null);
    }

    /**
     * 删除自己，并返回结果
     */
    public void remove(Result result, Object extra) {
        // The box performs the actual removal; with no box, or a collected one, nothing happens.
        if (boxReference != null) {
            Box box = boxReference.get();
            if (box != null) {
                box.remove(this, result, extra);
            }
        }
    }

    /**
     * 增加子盒子<br>
     * 只能在构造方法中使用
     */
    public void addSubBox(String id, SubBoxDelegate delegate) {
        // Checks the current thread's stack: the call passes if any frame is a constructor, named
        // "<init>", of whatever class.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // An empty stack trace skips the constructor check altogether.
        if (stackTrace.length > 0) {
            boolean allow = false;
            for (StackTraceElement stackTraceElement : stackTrace) {
                if (stackTraceElement.getMethodName().contentEquals("<init>")) {
                    allow = true;
                    break;
                }
            }
            if (!allow) {
                throw new IllegalStateException("addSubBox only available in constructor method!");
            }
        }

        // Once the box already holds this piece, the sub-box set is fixed.
        if (boxReference != null) {
            Box box = boxReference.get();
            if (box != null && box.contains(this)) {
                throw new IllegalStateException("Cannot add subBox after been created!");
            }
        }

        // An id already present in any of the three stores is rejected, so each id maps to exactly
        // one delegate.
        if (getSubBoxDelegateMap().containsKey(id)
                || getSubBoxMap().containsKey(id)
                || getSubBoxIds().contains(id)) {
            //如果已经包含了这个id的box，就不能再添加了
            throw new IllegalArgumentException("Box id cannot be the same!");
        }
        // Both stores are updated together so the id order and the delegate lookup stay in step.
        getSubBoxDelegateMap().put(id, delegate);
        getSubBoxIds().add(id);
    }

    /**
     * 已废弃，空实现
     */
    @Deprecated
    private void removeSubBox(String id) {
    }

    /**
     * 子盒子代理
     */
    private Map<String, SubBoxDelegate> getSubBoxDelegateMap() {
        // Lazy creation, shared with the two getters below, so the collections are never null to
        // callers.
        if (delegateMap == null) {
            this.delegateMap = new HashMap<>();
        }
        return delegateMap;
    }

    /**
     * 子盒子
     */
    private Map<String, Box> getSubBoxMap() {
        if (subBoxMap == null) {
            this.subBoxMap = new HashMap<>();
        }
        return subBoxMap;
    }

    /**
     * 子盒子ID
     */
    private List<String> getSubBoxIds() {
        if (subBoxIds == null) {
            this.subBoxIds = new ArrayList<>();
        }
        return subBoxIds;
    }

    /**
     * Returns a new list in registration order, leaving out ids whose sub-box was never created.
     */
    public List<Box> getSubBoxes() {
        List<Box> boxes = new ArrayList<>();
        for (String subBoxId : getSubBoxIds()) {
            Box box = getSubBoxMap().get(subBoxId);
            if (box != null) {
                boxes.add(box);
            }
        }
        return boxes;
    }

    /**
     * 通过id获取子盒子
     */
    public Box getSubBox(String id) {
        return getSubBoxMap().get(id);
    }

    /**
     * 由后向前让子盒子消费back事件，有子盒子消费则返回true
     */
    public boolean consumeBack() {
        // Walks from last to first so the most recently registered sub-box gets the back event
        // first; the first one whose back() returns true stops the search.
        List<String> subBoxIds = getSubBoxIds();
        for (int i = subBoxIds.size() - 1; i >= 0; i--) {
            String subBoxId = subBoxIds.get(i);
            if (getSubBoxMap().containsKey(subBoxId)) {
                if (getSubBoxMap().get(subBoxId).back()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否由片处理返回键
     */
    public boolean back() {
        // Only the flag set through setBack is reported; sub-boxes are asked separately by
        // consumeBack.
        return this.back;
    }

    /**
     * 设置返回键由片处理
     */
    public void setBack(boolean back) {
        this.back = back;
    }

    /**
     * 启动Activity<br>
     * 如果启动的Activity需要获得结果，请使用{@link #startActivityForResult}
     */
    public void startActivity(Intent intent) {
        // Dropped silently when the box is gone.
        Box box = getBox();
        if (box != null) {
            box.startActivity(intent);
        }
    }

    /**
     * 获得指定request的结果<br>
     */
    public void startActivityForResult(Intent intent, ActivityResultReceiver resultReceiver) {
        Box box = getBox();
        if (box != null) {
            box.startActivityForResult(intent, resultReceiver);
        }
    }

    /**
     * 获得指定request的结果<br>
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver resultReceiver) {
        Box box = getBox();
        if (box != null) {
            box.startActivityForResult(intent, requestCode, resultReceiver);
        }
    }

    /**
     * 添加片<br>
     */
    public void add(Piece piece) {
        Box box = getBox();
        if (box != null) {
            box.add(piece);
        }
    }

    /**
     * 添加一个获得某种结果的片<br>
     */
    public <T extends Piece> void add(T piece, ResultCallback<T> callback) {
        // The callback type is tied to the piece's own type, so the box hands the callback the
        // same kind of piece.
        Box box = getBox();
        if (box != null) {
            box.add(piece, callback);
        }
    }

    /**
     * 是否显示在第一个盒子上
     */
    public boolean isOnFirstBox() {
        Box box = getBox();
        // The global list of boxes comes from the Boxes singleton; the check compares against this
        // piece's root box, not its own box.
        List<Box> boxes = Boxes.getInstance().getBoxes();
        // True only when this piece's root box is at index 0 of the global box list.
        return boxes != null && boxes.size() > 0 && box != null && boxes.indexOf(box.getRootBox()) == 0;
    }

    public Box getParentBox() {
        Box box = getBox();
        if (box != null) {
            return box.getParentBox();
        }
        return null;
    }

    public Box getRootBox() {
        Box box = getBox();
        if (box != null) {
            return box.getRootBox();
        }
        return null;
    }

    /**
     * 展示吐司信息
     */
    public void showToast(String content) {
        // Toasts go through the primary channel only when this piece sits on the first root box;
        // every other case uses the secondary channel.
        if (isOnFirstBox()) {
            Toast.getInstance().show(content);
        } else {
            Toast.getInstance().showSecond(content);
        }
    }

    /**
     * 展示吐司信息，指定时长
     */
    public void showToast(String content, long delay) {
        if (isOnFirstBox()) {
            Toast.getInstance().show(content, delay);
        } else {
            Toast.getInstance().showSecond(content, delay);
        }
    }

    /**
     * 重新构建视图
     */
    public void recreateView() {
        // Works on a snapshot of the created sub-boxes and asks each to rebuild its views with
        // true.
        List<Box> subBoxes = getSubBoxes();
        for (Box subBox : subBoxes) {
            subBox.recreateViews(true);
        }
    }

    /**
     * Package-private flag with no logic, read and written only by classes in this package.
     */
    boolean isBackground() {
        return background;
    }

    void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * Any previous weak reference is cleared before being replaced.
     */
    void setFrontPiece(Piece piece) {
        if (this.frontPiece != null) {
            this.frontPiece.clear();
        }
        this.frontPiece = new WeakReference<>(piece);
    }

    /**
     * Returns the referent, which is null once the front piece has been collected.
     */
    Piece getFronPiece() {
        return frontPiece.get();
    }
}
