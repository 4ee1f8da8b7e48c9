/*
 * Keeps an ordered list of key-event listeners and offers each key event to them from the most
 * recently added back to the first, stopping at the first one that consumes it. Registration
 * ignores null and already-present listeners, and addFirstIndexKeyEventListener puts a listener at
 * index 0 so it is asked last. The activity observer in this package feeds events in through
 * dispatchKeyEvent and drives init and destroy. Initialization signals LifeCycleManager under this
 * library's name.
 */
package com.brinorix.android.keyevent;

import android.content.Context;
import android.view.KeyEvent;

import com.brinorix.android.life_cycle.LifeCycleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyEventManager extends InitializableObject {
    private static KeyEventManager instance;

    /**
     * Index 0 has the lowest priority and the last index has the highest; copy-on-write keeps add
     * and remove calls from disturbing a list being read elsewhere.
     */
    private final List<KeyEventListener> keyEventListeners = new CopyOnWriteArrayList<>();

    private KeyEventManager() {
    }

    public static KeyEventManager getInstance() {
        if (instance == null) {
            instance = new KeyEventManager();
        }
        return instance;
    }

    /**
     * 当前页面获取键盘事件优先级最高的监听器（将监听器添加到原生按键盘消息队列的最底部即可）
     */
    public void addKeyEventListener(KeyEventListener listener) {
        try {
            if (listener != null) {
                // The contains check means re-adding a registered listener does not move it to the
                // end, so it keeps the priority it was first given.
                if (!keyEventListeners.contains(listener)) {
                    keyEventListeners.add(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将监听器添加到原生按键盘消息队列的最顶部（优先级最低）
     */
    public void addFirstIndexKeyEventListener(KeyEventListener listener) {
        try {
            if (listener != null) {
                if (!keyEventListeners.contains(listener)) {
                    keyEventListeners.add(0, listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeKeyEventListener(KeyEventListener listener) {
        try {
            if (listener != null) {
                // Removing a listener that was never added leaves the list unchanged.
                keyEventListeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将键盘事件交给监听器处理。
     * 键盘事件会优先交给“添加的最后一个监听器”处理，如果最后一个监听器处理时返回了false，再按照倒序的顺序交给前面的监听器依次处理（返回false相当于拒绝处理）。
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            if (!keyEventListeners.isEmpty()) {
                // Snapshot so that listeners added or removed from inside onKeyEvent do not change
                // this pass; with [A, B, C], C is asked first, then B, and if B returns true A
                // never sees the event.
                List<KeyEventListener> listeners = new ArrayList<>(this.keyEventListeners);
                for (int reserveIndex = listeners.size() - 1; reserveIndex >= 0; reserveIndex--) {
                    if (listeners.get(reserveIndex) != null) {
                        // 只要遇到一个拦截事件的监听器，就直接return
                        if (listeners.get(reserveIndex).onKeyEvent(event)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Also reached for a null event, an empty list, or when every listener returns false.
        return false;
    }

    @Override
    protected void doInitialWork(Context context) {
        LifeCycleManager.getInstance().notify(getLibraryName());
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public String getLibraryName() {
        return "KeyEventManager";
    }
}
