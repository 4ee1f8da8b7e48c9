/*
 * Keeps an ordered stack of pieces and shows its visible top on a Table, with add placing a
 * background from the BackgroundProvider directly below each non-exclusive piece it adds. Adding,
 * moving and removing pieces happen inside Runnables given to Executors.tryUi; each one edits the
 * pieces list and the callbacks map, calls updateTable and notifies the output ports.
 * findTopPieces walks down from the top to the first exclusive piece, and updateTable makes the
 * table match that slice. Removal hands its Result to the piece's ResultCallback. Parent links
 * form a tree of boxes, and the root of that tree picks the toast channel showToast uses.
 */
package com.brinorix.android.block;

import android.content.Context;
import android.content.Intent;

import com.brinorix.android.activity.ActivityResultReceiver;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.toast.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有积木块组成的基本盒子，<code>{@link Table}</code>可以是任何种类的<code>{@link Table}</code>对象，例如<code>{@link GuiTable}</code>。
 *
 */
public class Box {

    /**
     * Builds the background that sits under each non-exclusive piece; it must be set before such a
     * piece is added or updateBackground runs, because both call it directly.
     */
    protected BackgroundProvider backgroundProvider;
    /**
     * Display target; while null the box still keeps its stack but updateTable does nothing, as
     * after removeTable or recreateViews(true).
     */
    protected Table table;

    //存储积木块对应的Result回调
    private final Map<Piece,ResultCallback<? extends Piece>> callbacks = new ConcurrentHashMap<>();

    //盒子内的所有积木块顺序维护
    private final List<Piece> pieces = new CopyOnWriteArrayList<>();

    //存储盒子输出端口，这些端口将在当前盒子数据改变的时候得到通知
    private final List<BoxOutputPort> outputPorts = new CopyOnWriteArrayList<>();

    /**
     * Held weakly so a child box does not keep its parent alive; getRootBox follows these links
     * upward.
     */
    private WeakReference<Box> parentBox;

    private boolean subBox;

    //标示当前Box正在销毁
    private boolean finishing = false;


    /*
     ***************************************************
     *************Constructors & Factory****************
     ***************************************************
     */
    public Box(){

    }

    //静默添加积木块（表示添加的积木块不参与Result回调)
    public synchronized void add(final Piece piece){
        // A null callback means addPieceToStacks stores no entry, so a later removal notifies
        // nobody.
        add(piece, null);
    }

    //添加积木块，添加完成后，将piece已返回结果的形式来执行callback回调
    public synchronized <T extends Piece> void add(final T piece, final ResultCallback<T> callback){
        // All stack changes happen inside this Runnable given to tryUi, matching addPieceToStacks,
        // which expects to run on the UI thread.
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                //如果没有当前积木块，则添加该积木块，否则做替换操作
                if(!contains(piece)){
                    /**创建背景，调用onCreate方法（包含相关资源的申请）*/
                    if(!piece.isExclusive()){
                        // The background is stacked first so it sits just below its piece: stack
                        // [A] plus non-exclusive B becomes [A, bgB, B], and remove later relies on
                        // bgB being at index pos-1.
                        Piece bg = backgroundProvider.createBackgroundForPiece(piece, Box.this);
                        // Marking it as a background linked to its front piece lets
                        // updateBackground rebuild it later for the same piece.
                        bg.setBackground(true);
                        bg.setFrontPiece(piece);
                        // Backgrounds are stored with no callback, so they never receive a result.
                        addPieceToStacks(bg, null);
                        bg.setBox(Box.this);
                        bg.onCreate();
                    }
                    addPieceToStacks(piece, callback);
                    piece.setBox(Box.this);
                    // onCreate runs after setBox, so the piece can already reach its box while
                    // creating.
                    piece.onCreate();
                    updateTable();
                    notifyOutputPorts();
                }else{//替换背景
                    // A piece that is already present is moved to the top instead of being added
                    // again, and onCreate is not called a second time.
                    int pos = pieces.indexOf(piece);

                    if(pos >= 0){
                        // The entry below a non-exclusive piece is taken as its background and
                        // moved up with it. For example, re-adding B to [bgB, B, C] gives [C, bgB,
                        // B]. pos > 0 keeps a bottom piece from reaching index -1.
                        if(!piece.isExclusive() && pos > 0){
                            //从pieces中移除背景积木块（callbacks中没有背景积木块的记录）
                            Piece previous = pieces.remove(pos-1);
                            //将背景积木块重新放到顶部
                            addPieceToStacks(previous, null);
                            previous.setBox(Box.this);
                        }

                        //将当前将要显示的piece放到顶部显示
                        pieces.remove(piece);
                        // A non-null callback replaces the earlier one for this piece; a null
                        // callback leaves the old entry in place.
                        addPieceToStacks(piece, callback);
                        piece.setBox(Box.this);
                        updateTable();
                        notifyOutputPorts();
                    }
                }
            }
        });
    }

    /**
     * Swaps each background for a fresh one made for the same front piece, keeping its position,
     * so [bgB, B] becomes [bgB', B]. The table is updated before the old backgrounds are destroyed
     * and detached, so it switches to the new ones first.
     */
    public void updateBackground(){
        List<Piece> tmpPieces = new ArrayList<>(pieces);
        List<Piece> oldBackgrounds = new ArrayList<>();
        pieces.clear();
        for(Piece p: tmpPieces){
            if(p.isBackground()){
                Piece p2 = backgroundProvider.createBackgroundForPiece(p.getFronPiece(),p.getBox());
                p2.setBackground(true);
                p2.setFrontPiece(p.getFronPiece());
                pieces.add(p2);
                p2.setBox(Box.this);
                p2.onCreate();
                oldBackgrounds.add(p);
            }else{
                pieces.add(p);
            }
        }
        updateTable();
        for(Piece old: oldBackgrounds){
            old.onDestroy();
            old.removeBox();
        }
    }

    //this function is invoked in ui
    private void addPieceToStacks(Piece piece, ResultCallback<? extends Piece> callback){
        pieces.add(piece);
        if(callback != null){
            callbacks.put(piece, callback);
        }
    }

    public void setBackgroundProvider(BackgroundProvider provider){
        this.backgroundProvider = provider;
    }

    public synchronized void remove(final Piece p){
        remove(p, Result.CANCEL);
    }

    //移除积木块
    public void remove(final Piece p , final Result result){
        remove(p, result, null);
    }

    //移除积木块，并将resultData传给回调
    public void remove(final Piece p , final Result result, final Object resultData){
        remove(p, result, resultData, true);
    }

    /**
     * With updateTable false, removeAllPieces can take out many pieces and refresh the table once
     * at the end.
     */
    public void remove(final Piece p , final Result result, final Object resultData, final boolean updateTable){
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // An absent piece is ignored, so a second removal of the same piece does nothing
                // and fires no callback.
                int pos = pieces.indexOf(p);

                if(pos >= 0){
                    //如果积木块不是exclusive的，则退出其背景
                    if(!p.isExclusive() && pos > 0){
                        Piece background = pieces.remove(pos -1);
                        background.onDestroy();
                        background.removeBox();
                    }

                    //将当前积木块移出
                    pieces.remove(p);

                    //更新Table( while this call will be ignored when <code>finishing</code> is true)
                    if(!finishing && updateTable) {
                        updateTable();
                    }

                    p.onDestroy();
                    p.removeBox();
                    notifyOutputPorts();
                    // The callback runs last, after the piece has been destroyed, detached and
                    // reported to the ports.
                    notifyCallbackResult(p, result, resultData);
                }
            }
        });
    }

    //通知ResultCallback
    private <T extends Piece> void  notifyCallbackResult(Piece p, Result result, Object resultData){
        // remove takes the entry out of the map, so a registered callback fires once; a
        // ResultDataCallback gets resultData before onResult.
        if(callbacks.get(p) != null){
            ResultCallback<T> c = (ResultCallback<T>)callbacks.remove(p);
            if(c instanceof ResultDataCallback){
                ((ResultDataCallback)c).setData(resultData);
            }
            c.onResult(result, (T)p);
        }
    }

    public boolean contains(Piece piece){
        return pieces.contains(piece);
    }

    /**
     * Counts from the top. In [A, bgB, B], B is 0 and A is 2; a missing piece gives the size, here
     * 3.
     */
    public int orderOf(final Piece piece){
        return pieces.size() - pieces.indexOf(piece) - 1;
    }

    public void recreateViews(){
        recreateViews(false);
    }

    //重新创建积木块View
    public void recreateViews(boolean removeTable){
        Logs.get().w("Block Debug:" + (isSubBox() ? "SubBox" : "MainBox") + " recreate all views");
        // Empties the table first so updateTable re-adds the recreated views; with removeTable
        // true the table is dropped and updateTable then does nothing.
        if(table != null){
            table.removeAllPieces();
            if(removeTable){
                table = null;
            }
        }
        for(Piece piece : pieces) {
            piece.recreateView();
        }
        updateTable();
    }

    /**
     * 在盒子的背景变化的时候更新Table的相关数据（在相关背景变化的时候）
     */
    public void updateTable(){
        // Syncs the table with findTopPieces in two passes. The first walks backwards and removes
        // shown pieces that are no longer wanted, and the second inserts missing ones. For
        // example, with wanted [bgB, B] and shown [A], A is removed, then bgB goes to 0 and B to
        // 1.
        if(table != null){
            List<Piece> tablePieces = findTopPieces();//需要显示的
            List<Piece> displayPieces = table.getPieces();//已经显示的
            if(displayPieces.size() > 0){
                for(int i = displayPieces.size()-1; i >= 0; --i){
                    Piece p = displayPieces.get(i);
                    if(!tablePieces.contains(p)){
                        table.remove(p);
                    }
                }
            }
            // Re-read after the removals so the contains check sees the current table.
            displayPieces = table.getPieces();
            int i = 0;
            for(int j = 0;j < tablePieces.size();j++){
                Piece p = tablePieces.get(j);
                if(!displayPieces.contains(p)){
                    p.setBox(this);
                    table.add(p, i);
                }
                // i advances for every wanted piece, including ones already shown, so it tracks
                // the position in tablePieces.
                i++;
            }
        }
    }

    //查找需要展现到桌头的积木块（可能包含背景积木块）
    List<Piece> findTopPieces(){
        List<Piece> nodes = new ArrayList<Piece>();
        //从后往前遍历
        List<Piece> pieces = getPieces();
        if(pieces != null){
            Piece tmp;
            // Walks down from the top, stops after the first exclusive piece, then reverses into
            // bottom-to-top order. With A and C exclusive and D not, [A, C, D] gives [C, D]; with
            // no exclusive piece the whole stack is returned.
            for(int i = pieces.size() -1; i >= 0; --i){
                tmp = pieces.get(i);
                nodes.add(tmp);
                //如果不能被背景覆盖掉,加入并终止遍历
                if(tmp.isExclusive()){
                    break;
                }
            }
        }
        Collections.reverse(nodes);
        return nodes;
    }

    /**
     * Returns the field itself, a CopyOnWriteArrayList, so callers iterating it see a snapshot.
     */
    public List<Piece> getPieces() {
        return pieces;
    }

    /**
     * (Background" can not get)
     */
    public Piece getTopPiece(){
        if(pieces != null && pieces.size() > 0){
            return pieces.get(pieces.size()-1);
        }
        return null;
    }

    /**
     * (Background" can get)
     */
    public Piece getTopPieceOnTable() {
        // Reads the table's own last entry, so the result is null whenever no table is set.
        if (table != null) {
            List<Piece> p = table.getPieces();
            if(p != null && p.size() > 0){
                return p.get(p.size()-1);
            }
        }
        return null;
    }

    /**
     * Clears the table's pieces, and for a GuiTable its root view, before dropping the reference;
     * the stack is kept and fills a later setTable.
     */
    public void removeTable(){
        if(table != null){
            removePiecesFromTable(table);
            if(table instanceof GuiTable){
                ((GuiTable)table).removeRootView();
            }
        }
        table = null;
    }

    public Table getTable(){
        return table;
    }

    /**
     * Empties the old table before switching, then fills the new one from the current stack.
     */
    public void setTable(Table table) {
        if(this.table != null){
            removePiecesFromTable(this.table);
        }
        this.table = table;
        updateTable();
    }

    public void removeAllPieces(){
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // Removes from the top down on a copy, each with updateTable false, then refreshes
                // the table once; a background already taken out with its front piece is skipped
                // by remove's pos check.
                List<Piece> removePieces = new ArrayList<>(getPieces());
                if(removePieces.size() > 0){
                    for(int i = removePieces.size() -1; i>=0 ; --i){
                        Piece p = removePieces.get(i);
                        remove(p, Result.CANCEL,null, false);
                    }
                    if(!finishing) {
                        updateTable();
                    }
                }
            }
        });
    }

    public void addOutputPort(BoxOutputPort port){
        // Duplicates are ignored, so a port is notified once per change.
        if(!this.outputPorts.contains(port)){
            this.outputPorts.add(port);
        }
    }

    public void removeOutputPort(BoxOutputPort port){
        this.outputPorts.remove(port);
    }

    private void removePiecesFromTable(Table table){
        table.removeAllPieces();
    }

    private void notifyOutputPorts(){
        // Iterates a copy so a port may add or remove ports inside onPiecesChanged.
        List<BoxOutputPort> tmpPorts = new ArrayList<>(outputPorts);
        for(BoxOutputPort port: tmpPorts){
            port.onPiecesChanged(this);
        }
    }

    /**
     * Acts only on the top entry, removing it with CANCEL when its back() returns true.
     */
    public void onClickBackground() {
        List<Piece> tmpPieces = getPieces();
        if(tmpPieces.size() > 0){
            Piece p = tmpPieces.get(tmpPieces.size()-1);
            if(p.back()){
                remove(p);
            }
        }
    }

    /**
     * consumeBack is asked first; if it returns true the key is handled without removing the
     * piece. The method returns false on an empty stack, or when the top piece neither consumes
     * the key nor allows back.
     */
    public boolean back() {
        List<Piece> tmpPieces = getPieces();
        if(tmpPieces.size() > 0){
            Piece p = tmpPieces.get(tmpPieces.size()-1);
            if(p.consumeBack()){
                return true;
            }
            if(p.back()){
                remove(p);
                return true;
            }
        }
        return false;
    }

    public void startActivity(android.content.Intent args){
        Activities.getInstance().start(args);
    }

    public void startActivityForResult(Intent args, ActivityResultReceiver activityResultReceiver){
        // Uses request code 0.
        Activities.getInstance().startForResult(args,0, activityResultReceiver);
    }

    public void startActivityForResult(Intent args, int requestCode, ActivityResultReceiver activityResultReceiver){
        Activities.getInstance().startForResult(args,requestCode, activityResultReceiver);
    }

    public ResultCallback<? extends Piece> getResultCallback(Piece p) {
        if(p != null){
            return callbacks.get(p);
        }
        return null;
    }

    //life circle
    public void onPause(){
        if(getTable() != null){
            getTable().onPause();
        }
    }

    public void onResume(){
        if(getTable() != null){
            getTable().onResume();
        }
    }

    /**
     * finishing makes removals skip updateTable while the box is torn down; it is cleared through
     * tryUi after removeAllPieces has been scheduled.
     */
    public void onDestroy(){
        finishing = true;
        if(getTable() != null){
            getTable().onDestroy();
        }
        removeAllPieces();
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                finishing = false;
            }
        });
    }

    public boolean isFirstBox(){
        // A box whose root box is at index 0 in Boxes uses the main toast, and any other box
        // uses the second toast.
        return Boxes.getInstance().indexOf(getRootBox()) == 0;
    }

    @Deprecated
    public void setMaxToast(int maxNumber){
        Toast.getInstance().setMaxNumber(maxNumber);
    }

    /**
     * The channel follows isFirstBox, so every box under the first root box shares the main toast.
     */
    public void showToast(String msg){
        if(isFirstBox()){
            Toast.getInstance().show(msg);
        }else{
            Toast.getInstance().showSecond(msg);
        }
    }

    public void showToast(String msg, long duration){
        if(isFirstBox()){
            Toast.getInstance().show(msg, duration);
        }else{
            Toast.getInstance().showSecond(msg, duration);
        }
    }

    /*
     ************************************************
     ******************** Box Tree ******************
     ************************************************
     */

    public Box getParentBox(){
        if(parentBox != null){
            return parentBox.get();
        }
        return null;
    }

    public void setParentBox(Box box){
        parentBox = new WeakReference<>(box);
    }

    /**
     * Follows the weak parent links to the top; a box with no parent, or whose parent has been
     * collected, is its own root.
     */
    public Box getRootBox(){
        Box root = null;
        Box parent = getParentBox();
        if(parent != null){
            while((root = parent.getParentBox()) != null){
                parent = root;
            }
            return parent;
        }else{
            return this;
        }
    }

    /**
     * False when no table is set.
     */
    public boolean isShown(){
        if(table != null){
            return table.isShown();
        }
        return false;
    }


    public void setSubBox(boolean subBox) {
        this.subBox = subBox;
    }

    public boolean isSubBox() {
        return subBox;
    }

    public void setFloatingViewListener(OnFloatingViewClickListener onFloatingViewClickListener) {}

    public void showFloatingView(Context context) {}

    public void hideFloatingView() {}
}
