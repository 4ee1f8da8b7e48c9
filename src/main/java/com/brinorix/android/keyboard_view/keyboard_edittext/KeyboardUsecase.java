/*
 * Shows an on-screen keyboard at the bottom of a caller-supplied root view and routes its input
 * back to the caller. A KeyboardRequset supplies the views, allowed types and listeners. start()
 * picks and caches a keyboard view, adds it, then shifts the bottom view's margins once its height
 * is measured. finish() undoes this. changeType, collapse, open and reStart all run finish() and
 * then start() again. While a keyboard is shown the instance is registered with KeyEventManager,
 * and onKeyEvent forwards hardware keys to the active keyboard by key group.
 */
package com.brinorix.android.keyboard_view.keyboard_edittext;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brinorix.android.application.Applications;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.view.BaseKeyboard;
import com.brinorix.android.keyboard_view.view.BigLetterKeyboard;
import com.brinorix.android.keyboard_view.view.ChineseKeyboard;
import com.brinorix.android.keyboard_view.view.ExternalKeyboard;
import com.brinorix.android.keyboard_view.view.OnlyNumberKeyboard;
import com.brinorix.android.keyboard_view.view.SmallLetterKeyboard;
import com.brinorix.android.keyboard_view.view.SymbolKeyboard;
import com.brinorix.android.keyevent.KeyEventListener;
import com.brinorix.android.keyevent.KeyEventManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.save.Save;
import com.brinorix.android.toast.Toast;

public class KeyboardUsecase implements KeyboardInputPort, KeyEventListener {

    private static KeyboardUsecase instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares its keyboard state and current request.
     */
    public static KeyboardUsecase getInstance() {
        if (instance == null) {
            instance = new KeyboardUsecase();
        }
        return instance;
    }

    /**
     * Fraction of screen height that a standard keyboard takes. It is replaced in the constructor
     * by the saved value and read at each start().
     */
    private double heightPercent = 0.4;
    private boolean isShow = false;
    private BaseKeyboard keyboard;
    private ViewGroup rootView;
    private View bottomView;
    private KeyboardRequset keyboardRequset;
    private BigLetterKeyboard bigLetterKeyboard;
    private SmallLetterKeyboard smallLetterKeyboard;
    private OnlyNumberKeyboard onlyNumberKeyboard;
    private SymbolKeyboard symbolKeyboard;
    private ChineseKeyboard chineseKeyboard;
    /**
     * When true, start() shows the ExternalKeyboard instead of a type-based one; collapse() sets
     * it and open() clears it.
     */
    private boolean external = false;

    private ExternalKeyboard externalKeyboard;
    //外接键盘缩起时的按键事件，键盘重新显示后补发处理
    private KeyEvent collapseKeyEvent;

    /**
     * maxHeight is the display height in pixels. It stays 0 when no application or context is
     * available, and then every keyboard height computed in start() is 0.
     */
    private KeyboardUsecase() {
        heightPercent = Save.getInstance().getDouble("keyboardHeightPercent", 0.4);
        if (Applications.getInstance().getApplication() != null) {
            Context context = Applications.getInstance().getApplication().getApplicationContext();
            if (context != null) {
                maxHeight = context.getResources().getDisplayMetrics().heightPixels;
            }
        }
    }

    /**
     * Persists the value so it survives restarts; an already shown keyboard keeps its size until
     * the next start().
     */
    public void setKeyboardHeightPercent(double heightPercent) {
        this.heightPercent = heightPercent;
        Save.getInstance().setDouble("keyboardHeightPercent", heightPercent);
    }

    private int maxHeight;

    public boolean isShow() {
        return isShow;
    }

    public KeyboardRequset getKeyboardRequset() {
        return keyboardRequset;
    }

    /**
     * Dropping every cached keyboard makes start() build fresh instances for the current request;
     * nothing happens when no keyboard is showing.
     */
    public void reStart() {
        if (isShow) {
            keyboard = null;
            bigLetterKeyboard = null;
            smallLetterKeyboard = null;
            onlyNumberKeyboard = null;
            symbolKeyboard = null;
            chineseKeyboard = null;
            externalKeyboard = null;
            start(keyboardRequset);
        }
    }

    @Override
    public void start(KeyboardRequset keyboardRequset) {
        // Tears down any shown keyboard first, so its view is removed and the key listener is not
        // registered twice.
        if (isShow) {
            finish();
        }
        // Returns before any state changes, so a request lacking either view leaves the use case
        // hidden and unregistered.
        if (keyboardRequset.getRootView() == null || keyboardRequset.getBottomView() == null) {
            return;
        }
        this.rootView = keyboardRequset.getRootView();
        this.bottomView = keyboardRequset.getBottomView();
        KeyEventManager.getInstance().addKeyEventListener(this);
        isShow = true;
        this.keyboardRequset = keyboardRequset;
        if (rootView == null) {
            return;
        }
        if (external) {
            if (externalKeyboard == null) {
                externalKeyboard = new ExternalKeyboard(this, this.keyboardRequset.getOnRequestFocusListener());
            } else {
                externalKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
            }
            keyboard = externalKeyboard;
        } else {
            keyboard = getKeyboard(keyboardRequset.getCurrentType(), this);
        }
        // getKeyboard returns null when the requested type is not allowed, so the listener
        // registered above is removed again.
        if (keyboard == null) {
            KeyEventManager.getInstance().removeKeyEventListener(this);
            return;
        }
        currentView = keyboard.getKeyboard();

        // With maxHeight 2000 and heightPercent 0.4, a standard keyboard gets 800 px, the Chinese
        // one 2000*0.4*1.25 = 1000 px, and the external one 2000*0.4*0.41 = 328 px after the int
        // cast.
        FrameLayout.LayoutParams currentViewParams = null;
        if (keyboard instanceof ChineseKeyboard) {
            currentViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (maxHeight * heightPercent * 1.25));
        } else if (keyboard instanceof ExternalKeyboard) {
            currentViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (maxHeight * heightPercent * 0.41));
        } else {
            currentViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (maxHeight * heightPercent));
        }

        currentViewParams.gravity = Gravity.BOTTOM;
        rootView.addView(currentView, currentViewParams);
        keyboard.show();

        // The key that triggered collapse() is replayed only after the new keyboard is shown, then
        // cleared so a later start() does not replay it.
        if (collapseKeyEvent != null) {
            onKeyEvent(collapseKeyEvent);
            collapseKeyEvent = null;
        }
        // The bottom view's current margins are saved here so the layout pass and finish() can
        // restore them.
        final ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        localTopMargin = bottomLayoutParams.topMargin;
        localBottomMargin = bottomLayoutParams.bottomMargin;
        reload = true;
        final View layoutView = currentView;
        // The keyboard's real height is only known after layout, so the margin adjustment waits
        // for the first global layout and then removes this listener so it runs once.
        currentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // isShow guards against a callback arriving after finish(), and reload limits the
                // adjustment to the first layout after this start().
                if (isShow && reload) {
                    reload = false;
                    keyboardHeight = currentView.getHeight();
                    KeyboardRequset request = KeyboardUsecase.this.keyboardRequset;
                    // Example: keyboard 800 px and marginBottom 300 give topMargin -500 and
                    // bottomMargin 500, moving the bottom view up by 500 px.
                    if (keyboardHeight > request.getMarginBottom()) {
                        // 只有上下边距都与目标值不同时才调整
                        if (bottomLayoutParams.topMargin == request.getMarginBottom() - keyboardHeight || bottomLayoutParams.bottomMargin == keyboardHeight - request.getMarginBottom()) {
                            return;
                        }
                        bottomLayoutParams.topMargin = request.getMarginBottom() - keyboardHeight;
                        bottomLayoutParams.bottomMargin = keyboardHeight - request.getMarginBottom();
                        bottomView.setLayoutParams(bottomLayoutParams);
                        Logs.get().i("键盘弹起，需要顶起布局，键盘高度：" + keyboardHeight + "  接受到的输入框高度：" + request.getMarginBottom());
                    } else if (keyboardHeight <= request.getMarginBottom()) {
                        // When the keyboard does not reach past marginBottom, the margins saved at
                        // start are put back.
                        if (bottomLayoutParams.topMargin == localTopMargin || bottomLayoutParams.bottomMargin == localBottomMargin) {
                            return;
                        }
                        bottomLayoutParams.topMargin = localTopMargin;
                        bottomLayoutParams.bottomMargin = localBottomMargin;
                        bottomView.setLayoutParams(bottomLayoutParams);
                        Logs.get().i("键盘弹起，不需要顶起布局，键盘高度：" + keyboardHeight + "  接受到的输入框高度：" + request.getMarginBottom());
                    }
                }
            }
        });

        // Focus is requested last, after the view is attached and the layout listener is set.
        if (this.keyboardRequset.getOnRequestFocusListener() != null) {
            this.keyboardRequset.getOnRequestFocusListener().requestFocus();
        }
    }

    /**
     * Set true by each start() and cleared by the first layout callback that adjusts margins.
     */
    private boolean reload;

    /**
     * keyboardHeight keeps the last measured height, and finish() reads it to decide whether
     * margins need restoring.
     */
    private int localTopMargin, localBottomMargin, keyboardHeight;
    private View currentView;

    /**
     * getKeyboard is called here only to check that the type is allowed. The merged request then
     * drives the rebuild through finish() and start().
     */
    @Override
    public void changeType(int type) {
        BaseKeyboard keyboard = getKeyboard(type, this);
        if (keyboard != null) {
            keyboardRequset = keyboardRequset.merge(KeyboardRequset.create().currentType(type).build());
            finish();
            start(keyboardRequset);
        }
    }

    /**
     * Switches to the external keyboard and keeps the triggering event so start() can replay it to
     * that keyboard.
     */
    public void collapse(KeyEvent event) {
        external = true;
        collapseKeyEvent = event;
        finish();
        start(keyboardRequset);
    }

    /**
     * Switches back to the on-screen keyboard chosen by the request's current type.
     */
    public void open() {
        external = false;
        finish();
        start(keyboardRequset);
    }

    /**
     * Forwards text to the caller's action listener; needs a request from an earlier start().
     */
    @Override
    public void input(String input) {
        if (keyboardRequset.getOnActionListener() != null) {
            keyboardRequset.getOnActionListener().insert(input, "");
        }
    }

    @Override
    public void delete() {
        if (keyboardRequset.getOnActionListener() != null) {
            keyboardRequset.getOnActionListener().delete("");
        }
    }

    public void clear() {
        if (keyboardRequset.getOnActionListener() != null) {
            keyboardRequset.getOnActionListener().clear();
        }
    }

    /**
     * Unregisters from key events, clears the keyboard and detaches its view. The bottom view gets
     * its saved margins back only when the last measured height pushed it up.
     */
    @Override
    public void finish() {
        isShow = false;
        KeyEventManager.getInstance().removeKeyEventListener(this);

        if (keyboard != null) {
            keyboard.clear();
        }
        if (rootView != null && currentView != null) {
            rootView.removeView(currentView);
        }
        if (keyboardHeight > keyboardRequset.getMarginBottom()) {
            View bottomView = keyboardRequset.getBottomView();
            ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            bottomLayoutParams.topMargin = localTopMargin;
            bottomLayoutParams.bottomMargin = localBottomMargin;
            bottomView.setLayoutParams(bottomLayoutParams);
        }
    }

    /**
     * Unlike finish(), this first tells the caller's action listener that input is done; with no
     * request yet it does nothing.
     */
    @Override
    public void close() {
        if (keyboardRequset == null) {
            return;
        }
        if (keyboardRequset.getOnActionListener() != null) {
            keyboardRequset.getOnActionListener().finish("");
        }
        finish();
    }

    /**
     * With no allowed-type set, the small-letter keyboard is always used. Otherwise type must be
     * in the allowed set, and the instance is picked by the request's current type: 1 big letters,
     * 3 numbers only, 4 symbols, 5 Chinese, anything else small letters. Each instance is built
     * once and reused, with only its focus listener replaced. A disallowed type shows a toast and
     * returns null.
     */
    public BaseKeyboard getKeyboard(int type, KeyboardInputPort inputPort) {
        if (keyboardRequset.getCanUseType() == null) {
            if (smallLetterKeyboard == null) {
                smallLetterKeyboard = new SmallLetterKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
            } else {
                smallLetterKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
            }
            return smallLetterKeyboard;
        } else {
            if (keyboardRequset.getCanUseType().contains(type)) {
                switch (keyboardRequset.getCurrentType()) {
                    case 1:
                        if (bigLetterKeyboard == null) {
                            bigLetterKeyboard = new BigLetterKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
                        } else {
                            bigLetterKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
                        }
                        return bigLetterKeyboard;
                    case 5:
                        if (chineseKeyboard == null) {
                            chineseKeyboard = new ChineseKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
                        } else {
                            chineseKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
                        }
                        return chineseKeyboard;
                    case 4:
                        if (symbolKeyboard == null) {
                            symbolKeyboard = new SymbolKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
                        } else {
                            symbolKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
                        }
                        return symbolKeyboard;
                    case 3:
                        if (onlyNumberKeyboard == null) {
                            onlyNumberKeyboard = new OnlyNumberKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
                        } else {
                            onlyNumberKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
                        }
                        return onlyNumberKeyboard;
                    default:
                        if (smallLetterKeyboard == null) {
                            smallLetterKeyboard = new SmallLetterKeyboard(inputPort, keyboardRequset.getOnRequestFocusListener());
                        } else {
                            smallLetterKeyboard.setRequsetFocusListener(keyboardRequset.getOnRequestFocusListener());
                        }
                        return smallLetterKeyboard;
                }
            } else {
                Toast.getInstance().show("该输入模式不可用");
                return null;
            }
        }
    }


    /**
     * Sorts a hardware key into a group and hands it to the matching handler of the active
     * keyboard, whose result is returned. Tab returns false so it is not consumed, and any key not
     * listed returns true.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DEL:
                return keyboard.eventBackSpace(event);
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return keyboard.eventShift(event);
            case KeyEvent.KEYCODE_ESCAPE:
                return keyboard.eventEsc(event);
            case KeyEvent.KEYCODE_STAR: //*
            case KeyEvent.KEYCODE_POUND: //#
            case KeyEvent.KEYCODE_COMMA: //,
            case KeyEvent.KEYCODE_PERIOD: //.
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_GRAVE: //`
            case KeyEvent.KEYCODE_MINUS: //-
            case KeyEvent.KEYCODE_EQUALS: //=
            case KeyEvent.KEYCODE_LEFT_BRACKET: //[
            case KeyEvent.KEYCODE_RIGHT_BRACKET: //]
            case KeyEvent.KEYCODE_BACKSLASH: //\
            case KeyEvent.KEYCODE_SEMICOLON: //;
            case KeyEvent.KEYCODE_APOSTROPHE: //'
            case KeyEvent.KEYCODE_SLASH: ///
            case KeyEvent.KEYCODE_AT: //@
            case KeyEvent.KEYCODE_PLUS: //+
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
            case KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN:
            case KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN:
                return keyboard.eventSymbol(event);
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_0:
            case KeyEvent.KEYCODE_NUMPAD_1:
            case KeyEvent.KEYCODE_NUMPAD_2:
            case KeyEvent.KEYCODE_NUMPAD_3:
            case KeyEvent.KEYCODE_NUMPAD_4:
            case KeyEvent.KEYCODE_NUMPAD_5:
            case KeyEvent.KEYCODE_NUMPAD_6:
            case KeyEvent.KEYCODE_NUMPAD_7:
            case KeyEvent.KEYCODE_NUMPAD_8:
            case KeyEvent.KEYCODE_NUMPAD_9:
                return keyboard.eventNumber(event);
            case KeyEvent.KEYCODE_Q:
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_E:
            case KeyEvent.KEYCODE_R:
            case KeyEvent.KEYCODE_T:
            case KeyEvent.KEYCODE_Y:
            case KeyEvent.KEYCODE_U:
            case KeyEvent.KEYCODE_I:
            case KeyEvent.KEYCODE_O:
            case KeyEvent.KEYCODE_P:
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_S:
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_F:
            case KeyEvent.KEYCODE_G:
            case KeyEvent.KEYCODE_H:
            case KeyEvent.KEYCODE_J:
            case KeyEvent.KEYCODE_K:
            case KeyEvent.KEYCODE_L:
            case KeyEvent.KEYCODE_Z:
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_V:
            case KeyEvent.KEYCODE_B:
            case KeyEvent.KEYCODE_N:
            case KeyEvent.KEYCODE_M:
                return keyboard.eventLetter(event);
            case KeyEvent.KEYCODE_TAB: //Tab
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                return keyboard.eventTop(event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return keyboard.eventBottom(event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return keyboard.eventLeft(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return keyboard.eventRight(event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_ENTER:
                return keyboard.eventEnter(event);
        }
        return true;
    }

}
