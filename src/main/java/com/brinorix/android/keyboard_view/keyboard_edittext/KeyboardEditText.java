/*
 * An EditText that never shows the system input method and opens the shared in-app keyboard
 * through KeyboardUsecase instead. A touch-down, or an enter or centre key from KeyEventManager
 * while the field is focused, calls openKeyboard. openKeyboard closes a keyboard owned by another
 * field, waits 100 ms, and then maps the input type to keyboard type codes. It also measures the
 * distance to the bottom of the root view, finds the hosting box and starts a KeyboardRequset that
 * names this view as its OnActionListener. The keyboard then edits the field through insert,
 * delete, finish and clear.
 */
package com.brinorix.android.keyboard_view.keyboard_edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.keyboard_view.EditUtils;
import com.brinorix.android.keyevent.KeyEventListener;
import com.brinorix.android.keyevent.KeyEventManager;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEditText extends EditText implements KeyEventListener, OnActionListener {
    /**
     * Allowed keyboard type codes, rebuilt on every open. In each branch of initKeyboardType the
     * first entry equals inputType.
     */
    private List<Integer> canUseType;
    private int inputType;
    /**
     * Both fields are set only when a box root matches this view's root. Otherwise they keep the
     * values from the previous open, which are null the first time.
     */
    private View view;
    private ViewGroup viewGroup;

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditUtils.disableCopyAndPaste(this);
        // Focus alone never brings up the system keyboard. The in-app one is opened from touch and
        // key handling.
        setShowSoftInputOnFocus(false);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EditUtils.disableCopyAndPaste(this);
        setShowSoftInputOnFocus(false);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call runs first so the usual focus and cursor handling still happens. Its
        // result is returned whether or not the keyboard opens.
        boolean b = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            openKeyboard();
        }
        return b;
    }

    private void openKeyboard() {
        // If the keyboard is already showing for this field, nothing happens. If it is showing for
        // another field, that keyboard is closed before this one opens.
        Executors.getInstance().ui(() -> {
            if (KeyboardUsecase.getInstance().isShow()) {
                if (KeyboardUsecase.getInstance().getKeyboardRequset().getOnActionListener() == this) {
                    return;
                } else {
                    KeyboardUsecase.getInstance().close();
                }

            }
            // The delayed task posts back to the UI thread before it touches the view.
            Executors.getInstance().delay(() -> {
                Executors.getInstance().ui(() -> {
                    // The cursor moves to the end, so insert() adds text after the existing
                    // content.
                    setSelection(getText().length());

                    initKeyboardType();

                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int y = location[1];
                    int height = getHeight();

                    // The margin is measured from the root view's bottom. For example, y=1500 and
                    // height=100 in a root of height 2000 give marginBottom 400.
                    int screenHeight = getRootView().getHeight();
                    int bottom = y + height;

                    // Attach the keyboard to whichever box hosts this view
                    if (((GuiTable) Boxes.getInstance().getBox(0).getTable()).getRootView() != null
                            && getRootView() == ((GuiTable) Boxes.getInstance().getBox(0).getTable()).getRootView().getRootView()) {
                        // Box 0 is checked before box 1. A box whose root view is null is skipped.
                        viewGroup = ((GuiTable) Boxes.getInstance().getBox(0).getTable()).getTopView();
                        view = ((GuiTable) Boxes.getInstance().getBox(0).getTable()).getView();
                    } else if (((GuiTable) Boxes.getInstance().getBox(1).getTable()).getRootView() != null
                            && getRootView() == ((GuiTable) Boxes.getInstance().getBox(1).getTable()).getRootView().getRootView()) {
                        viewGroup = ((GuiTable) Boxes.getInstance().getBox(1).getTable()).getTopView();
                        view = ((GuiTable) Boxes.getInstance().getBox(1).getTable()).getView();
                    }

                    // The Builder ignores null views, so when no box matched, rootView and
                    // bottomView stay unset in the request.
                    KeyboardUsecase.getInstance().start(KeyboardRequset.create()
                            .currentType(inputType)
                            .canUseType(canUseType)
                            .onActionListener(this)
                            .bottomView(view)
                            .marginBottom(screenHeight - bottom)
                            .rootView(viewGroup)
                            .onRequestFocusListener(() -> {
                                // The keyboard calls this to pull focus back onto the field, and
                                // it does nothing if the field already has focus.
                                if (!isFocused()) {
                                    requestFocus();
                                }
                            })
                            .content(getText() == null ? "" : getText().toString())
                            .hint(getHint() != null ? getHint().toString() : "")
                            .build()
                    );
                });
            }, 100);

        });
    }

    /**
     * The checks compare the input type for exact equality, so a value with extra flags falls to
     * the last branch. Example: TYPE_CLASS_NUMBER gives inputType 3 with only [3], which is the
     * number branch.
     */
    private void initKeyboardType() {
        canUseType = new ArrayList<>();
        if (getInputType() == InputType.TYPE_CLASS_NUMBER || getInputType() == InputType.TYPE_CLASS_PHONE || getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            inputType = 3;
            canUseType.add(3);
        } else if (getInputType() == InputType.TYPE_CLASS_TEXT || getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE) || getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)) {
            // The text value is rewritten to TEXT plus NO_SUGGESTIONS. That value is also listed
            // in this branch, so the next open still lands here. Any multi-line flag is dropped.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            inputType = 2;
            canUseType.add(2);
            canUseType.add(1);
            canUseType.add(5);
            canUseType.add(4);
        } else if (getInputType() == 129) {
            //文字-密码
            inputType = 2;
            canUseType.add(2);
            canUseType.add(1);
            canUseType.add(4);
        } else if (getInputType() == 18) {
            //数字-密码
            inputType = 4;
            canUseType.add(4);
        } else if (getInputType() == 33) {
            inputType = 5;
            canUseType.add(5);
            canUseType.add(2);
            canUseType.add(1);
            canUseType.add(4);
        } else {
            inputType = 2;
            canUseType.add(2);
            canUseType.add(1);
            canUseType.add(5);
            canUseType.add(4);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the removal in onDetachedFromWindow, so a detached
        // field gets no key events.
        KeyEventManager.getInstance().addKeyEventListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyEventManager.getInstance().removeKeyEventListener(this);
        // The keyboard is closed whichever field owns it at the time.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                KeyboardUsecase.getInstance().close();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // This runs on gaining and on losing focus, and hides the system input method whenever it
        // is active for this view.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive(this)) {
            manager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super keeps key events out of EditText's own dispatch.
        // Enter-type keys reach this field through onKeyEvent instead.
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only a focused field reacts, and only to enter, numpad enter and d-pad centre. When its
        // own keyboard is already open, the key is left unconsumed. Otherwise both the down and
        // the up event are consumed, and the keyboard opens on the up event.
        if (isFocused()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (KeyboardUsecase.getInstance().isShow() && KeyboardUsecase.getInstance().getKeyboardRequset() != null) {
                    if (KeyboardUsecase.getInstance().getKeyboardRequset().getOnActionListener() == this) {
                        return false;
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    openKeyboard();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void insert(String value, String extra) {
        // Text goes in at the selection start. Selected text is not replaced, and extra is
        // ignored.
        getText().insert(getSelectionStart(), value);
    }

    @Override
    public void delete(String extra) {
        // One character before the cursor is removed. With the cursor at 3 the range [2,3) goes,
        // and at 0 nothing happens.
        if (getSelectionStart() > 0)
            getText().delete(getSelectionStart() - 1, getSelectionStart());
    }

    @Override
    public void finish(String extra) {
        // The field drops focus and cannot take it again for 500 ms. After that it is made
        // focusable again on the UI thread.
        Executors.getInstance().ui(() -> {
            clearFocus();
            setFocusable(false);
            setFocusableInTouchMode(false);
            Executors.getInstance().delay(() -> {
                Executors.getInstance().ui(() -> {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                });
            }, 500);

        });
    }

    @Override
    public void clear() {
        if (getText() != null)
            getText().clear();
    }
}
