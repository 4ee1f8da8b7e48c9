/*
 * Singleton that hands text input to registered listeners, newest first, stopping at the first one
 * that reports the input handled. Keyevent-type listeners are wrapped in TextInputListenerCompat
 * and matched by the object they wrap, so they can be added and removed alongside direct
 * listeners. Initialization only notifies LifeCycleManager under the library name.
 */
package com.brinorix.android.text_input;

import android.content.Context;
import android.content.IntentFilter;

import com.brinorix.android.life_cycle.LifeCycleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextInputManager extends InitializableObject implements TextInputListener {
    private static TextInputManager instance;

    /**
     * Copy-on-write, so adding or removing a listener during delivery does not disturb an
     * iteration in progress.
     */
    private final List<TextInputListener> textInputListeners = new CopyOnWriteArrayList<>();
    @Deprecated
    private TextInputReceiver inputReceiver;

    private TextInputManager() {
    }

    public static TextInputManager getInstance() {
        if (instance == null) {
            instance = new TextInputManager();
        }
        return instance;
    }

    @Deprecated
    public void addTextInputListener(com.brinorix.android.keyevent.TextInputListener listener) {
        // Duplicates are found by the wrapped listener, because a fresh wrapper never equals an
        // existing one.
        if (listener == null || contains(listener)) {
            return;
        }

        addListener(new TextInputListenerCompat(listener));
    }

    private boolean contains(com.brinorix.android.keyevent.TextInputListener textInputListener) {
        List<TextInputListener> listeners = new ArrayList<>(textInputListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) instanceof TextInputListenerCompat) {
                if (((TextInputListenerCompat) listeners.get(i)).getTextInputListener().equals(textInputListener)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Deprecated
    public void removeTextInputListener(com.brinorix.android.keyevent.TextInputListener listener) {
        if (listener == null) {
            return;
        }

        List<TextInputListener> listeners = new ArrayList<>(textInputListeners);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) instanceof TextInputListenerCompat) {
                // Removes every wrapper around an equal listener, not just the first.
                if (((TextInputListenerCompat) listeners.get(i)).getTextInputListener().equals(listener)) {
                    removeListener(listeners.get(i));
                }
            }
        }
    }

    public void addListener(TextInputListener listener) {
        try {
            // Direct listeners are deduplicated by their own equals, and null is ignored.
            if (listener != null && !textInputListeners.contains(listener)) {
                textInputListeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeListener(TextInputListener listener) {
        if (listener == null) {
            return;
        }

        try {
            textInputListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTextInput(String text, int type) {
        if (text == null) {
            return false;
        }

        List<TextInputListener> listeners = new ArrayList<>(textInputListeners);
        // Walks a snapshot from the end, so the latest listener is asked first. For example, with
        // A then B added, B runs and A is asked only if B returns false. Null text returns false
        // without calling anyone.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) != null && listeners.get(i).onTextInput(text, type)) {
                return true;
            }
        }

        return false;
    }

    @Deprecated
    public void sendTextInputBroadcast(Context context, String text) {
        // The context is unused; the text goes straight to onTextInput with type 0.
        this.onTextInput(text, 0);
    }

    @Deprecated
    public void registerBroadcastReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            // One receiver instance is reused for every context passed in.
            if (inputReceiver == null) {
                inputReceiver = new TextInputReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brinorix.android.textInput");
            context.registerReceiver(inputReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void unregisterBroadcastReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            if (inputReceiver != null) {
                context.unregisterReceiver(inputReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void disableKeyEventProcessor() {
    }

    @Deprecated
    public void enableKeyEventProcessor() {
    }

    @Override
    protected void doInitialWork(Context context) {
        // Initialization does nothing else; it only notifies LifeCycleManager under the name from
        // getLibraryName.
        LifeCycleManager.getInstance().notify(getLibraryName());
    }

    public String getLibraryName() {
        return "TextInputManager";
    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}
