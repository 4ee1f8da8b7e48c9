/*
 * Default on-screen form for a PromptDialog: it inflates the prompt_dialog layout, is added to a
 * Box when shown and removed when hidden. show stores the PromptRequest before adding itself to
 * the box, and onShown fills the title, input type, hint and value from it; update swaps the
 * request and refills the views. User actions go back to the owning PromptDialog: close and cancel
 * call stop, confirm passes the current text, and each text edit goes through changeValue. While
 * shown, it also listens for key events so it can pull focus into the text field.
 */
package com.brinorix.android.prompt_dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.keyevent.KeyEventListener;
import com.brinorix.android.keyevent.KeyEventManager;

public class DefaultPromptUi extends DialogGuiPiece implements PromptUi, KeyEventListener {
    private final PromptDialog promptDialog;
    private PromptRequest request;
    private View confirmButton;
    private TextView titleTextView;
    private EditText editText;
    private Box box;

    /**
     * A null box falls back to the box held by the Boxes singleton, so the one-argument
     * constructor uses that shared box.
     */
    DefaultPromptUi(PromptDialog promptDialog, Box box) {
        this.promptDialog = promptDialog;
        this.box = box;
        if(this.box == null) {
            this.box = Boxes.getInstance().getBox();
        }
    }

    DefaultPromptUi(PromptDialog promptDialog) {
        this(promptDialog, null);
    }

    @Override
    public void onCreateView(ViewGroup parent, final Context context) {
        super.onCreateView(parent, context);
        // Close and cancel both end the prompt through stop; only confirm hands a value back.
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.stop();
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.stop();
            }
        });
        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field's text at click time, so the value sent is what the user typed,
                // not the request's original value.
                promptDialog.confirm(editText.getText().toString());
            }
        });
        titleTextView = view.findViewById(R.id.title_text_view);
        editText = view.findViewById(R.id.content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is reported to the dialog, including the one setText causes in
                // updateView when the request value is loaded.
                onTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Added here and removed in onHidden, so key handling only runs while the view is shown.
        KeyEventManager.getInstance().addKeyEventListener(this);
        updateView();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        KeyEventManager.getInstance().removeKeyEventListener(this);
    }

    /**
     * Views are null-checked because update can be called before onCreateView has assigned them;
     * request must already be set, which show and update both do first.
     */
    private void updateView() {
        if(titleTextView != null) {
            titleTextView.setText(request.getTitle());
        }
        if(editText != null) {
            editText.setInputType(request.getInputType());
            editText.setHint(request.getHint());
            editText.setText(request.getValue());
        }
    }

    @Override
    public int layout() {
        return R.layout.prompt_dialog;
    }

    @Override
    public void show(PromptRequest request) {
        // Stored before box.add because onShown reads it through updateView.
        this.request = request;
        box.add(this);
    }

    @Override
    public void hide() {
        remove();
    }

    @Override
    public void enableConfirm() {
        // confirmButton is assigned in onCreateView, so this and disableConfirm expect the view to
        // exist.
        confirmButton.setEnabled(true);
    }

    @Override
    public void disableConfirm() {
        confirmButton.setEnabled(false);
    }

    @Override
    public void update(PromptRequest request) {
        this.request = request;
        updateView();
    }

    private void onTextChange(String s) {
        promptDialog.changeValue(s);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // On a D-pad key-down with nothing focused in the view, focus moves to the text
                // field and the key is consumed; otherwise false leaves the event to other
                // listeners.
                if (view.findFocus() == null) {
                    if(editText != null) {
                        editText.requestFocus();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
