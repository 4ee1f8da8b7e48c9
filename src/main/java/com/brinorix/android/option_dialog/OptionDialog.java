/*
 * Shows a list of OptionItem entries through an OptionUi and routes the chosen entries back to
 * callbacks. Static show and showSpinner factories turn strings or mapper-converted objects into
 * items, build an OptionRequest, pick an overlay Box, and then call start, startPro or
 * startSpinner. Those store the request, callbacks and UI, then post ui.show(request, this)
 * through the executor. select, confirm and cancel work on the stored request, the UI and the
 * shared selectedItems list, so a start method must run before any of them.
 */
package com.brinorix.android.option_dialog;

import android.view.View;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionDialog {

    /**
     * Single-choice listener, given the item and its index on confirm; it is never called in
     * multi-option mode or on cancel.
     */
    private OptionCallback callback;
    /**
     * The only listener called in both modes, and the only one told about cancel.
     */
    private OptionProCallback callbackPro;
    /**
     * Receives the whole selection, and only in multi-option mode.
     */
    private OptionMultiCallback multiCallback;
    private OptionRequest request;
    private OptionUi ui;
    /**
     * Current selection in the order chosen; it is final, so the unmodifiable views passed to
     * callbacks read this same list.
     */
    private final List<OptionItem> selectedItems = new ArrayList<>();

    public static OptionDialog showSpinner(final List<String> items, OptionCallback callback, Box overlay) {
        return showSpinner(items, null, callback, overlay);
    }

    public static OptionDialog showSpinner(final List<String> items, OptionCallback callback) {
        return showSpinner(items, null, callback);
    }

    public static OptionDialog showSpinner(final List<String> items, View anchorView, OptionCallback callback) {
        return showSpinner(items, anchorView, callback, Boxes.getInstance().getBox());
    }

    /**
     * Each string becomes an unselected item, and anchorView may be null.
     */
    public static OptionDialog showSpinner(final List<String> items, View anchorView, OptionCallback callback, Box overlay) {
        List<OptionItem> options = new ArrayList<>();
        for (String it : items) {
            final OptionItem option = new OptionItem(it, false);
            options.add(option);
        }
       // A null overlay is allowed here, because startSpinner(request, callback) falls back to the
       // shared Boxes box when request.getBox() is null.
       return showSpinner(OptionRequest.create().anchorView(anchorView).box(overlay).items(options).build(), callback);
    }

    public static OptionDialog showSpinner(OptionRequest request, OptionCallback callback) {
        OptionDialog dialog = new OptionDialog();
        dialog.startSpinner(request, callback);
        return dialog;
    }

    public static OptionDialog show(final List<String> options, OptionCallback callback) {
        OptionDialog dialog = new OptionDialog();
        List<OptionItem> items = new ArrayList<>();
        for (String option : options) {
            items.add(new OptionItem(option, false));
        }
        // The title is left empty, and the overlay comes from Boxes through the three-argument
        // start.
        dialog.start("", items, callback);
        return dialog;
    }

    public static OptionDialog show(final List<String> options, OptionCallback callback, Box overlay) {
        OptionDialog dialog = new OptionDialog();
        List<OptionItem> items = new ArrayList<>();
        for (String option : options) {
            items.add(new OptionItem(option, false));
        }
        dialog.start("", items, callback, overlay);
        return dialog;
    }

    public static <T> OptionDialog show(String title, List<T> items, OptionConverter<T> mapper, OptionCallback callback) {
        return show(title, items, mapper, callback, Boxes.getInstance().getBox());
    }

    /**
     * Items are converted in list order, so the index reported on confirm matches the position in
     * the caller's list.
     */
    public static <T> OptionDialog show(String title, List<T> items, OptionConverter<T> mapper, OptionCallback callback, Box overlay) {
        OptionDialog dialog = new OptionDialog();
        List<OptionItem> options = new ArrayList<>();
        for (T item : items) {
            options.add(mapper.convert(item));
        }
        dialog.start(title, options, callback, overlay);
        return dialog;
    }

    /**
     * Same conversion as above, but results go to an OptionProCallback through startPro, which
     * also reports cancel.
     */
    public static <T> OptionDialog show(String title, List<T> items, OptionConverter<T> mapper, OptionProCallback callbackPro, Box overlay) {
        OptionDialog dialog = new OptionDialog();
        List<OptionItem> options = new ArrayList<>();
        for (T item : items) {
            options.add(mapper.convert(item));
        }
        dialog.startPro(title, options, callbackPro, overlay);
        return dialog;
    }

    public void startSpinner(List<OptionItem> options, OptionCallback callback) {
        startSpinner(options, null, callback);
    }

    public void startSpinner(List<OptionItem> options, View anchorView, OptionCallback callback) {
        startSpinner(OptionRequest.create().items(options).anchorView(anchorView).build(), callback);
    }

    public void startSpinner(OptionRequest request, OptionCallback callback) {
        startSpinner(request, callback, request.getBox() != null ? request.getBox() : Boxes.getInstance().getBox());
    }

    public void startSpinner(OptionRequest request, OptionCallback callback, Box box) {
        startSpinner(request, callback, new SpinnerOptionUi(box));
    }

    public void startSpinner(OptionRequest request, OptionCallback callback, OptionUi ui) {
        this.request = request;
        this.callback = callback;
        this.ui = ui;
        // The fields are assigned before the show task is posted, so the UI can call back into
        // this dialog as soon as it appears.
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                OptionDialog.this.ui.show(request, OptionDialog.this);
            }
        });
    }

    public void start(String title, List<OptionItem> options, OptionCallback callback) {
        start(title, options, callback, Boxes.getInstance().getBox());
    }

    public void start(String title, List<OptionItem> options, OptionCallback callback, Box overlay) {
        start(title, options, callback, new DefaultOptionUi(overlay));
    }

    public void start(String title, List<OptionItem> options, OptionCallback callback, OptionUi ui) {
        start(OptionRequest.create().title(title).items(options).build(), callback, ui);
    }

    public void start(OptionRequest request, OptionCallback callback, OptionDialogUi ui, OptionDialogIntputPort inputPort) {
        start(request, callback, new CompatOptionUi(ui, inputPort));
    }

    public void start(OptionRequest request, OptionMultiCallback callback, OptionDialogUi ui, OptionDialogIntputPort inputPort) {
        start(request, null, callback, new CompatOptionUi(ui, inputPort));
    }

    public void start(OptionRequest request, OptionCallback callback, OptionUi ui) {
        start(request, callback, null, ui);
    }

    /**
     * The selection is seeded from items already flagged selected, skipping nulls. For items
     * A(selected), B, C(selected), selectedItems becomes [A, C], and in single mode confirm then
     * reports A at index 0 without any select call.
     */
    public void start(OptionRequest request1, OptionCallback callback, OptionMultiCallback multiCallback, OptionUi ui) {
        this.request = request1;
        selectedItems.clear();
        for (OptionItem item : request.getItems()) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        this.callback = callback;
        this.multiCallback = multiCallback;
        this.ui = ui;
        // A null ui falls back to a DefaultOptionUi on the shared Boxes box.
        if (this.ui == null) {
            this.ui = new DefaultOptionUi(Boxes.getInstance().getBox());
        }
        Executors.getInstance().tryUi(() -> OptionDialog.this.ui.show(request, OptionDialog.this));
    }

    public void startPro(String title, List<OptionItem> options, OptionProCallback callbackPro, Box overlay) {
        startPro(OptionRequest.create().title(title).items(options).build(), callbackPro, null, new DefaultOptionUi(overlay));
    }

    /**
     * Mirrors start but stores callbackPro; the plain callback field keeps whatever it held
     * before.
     */
    public void startPro(OptionRequest request1, OptionProCallback callbackPro, OptionMultiCallback multiCallback, OptionUi ui) {
        this.request= request1;
        selectedItems.clear();
        for (OptionItem item : request.getItems()) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        this.callbackPro = callbackPro;
        this.multiCallback = multiCallback;
        this.ui = ui;
        if (this.ui == null) {
            this.ui = new DefaultOptionUi(Boxes.getInstance().getBox());
        }
        Executors.getInstance().tryUi(() -> OptionDialog.this.ui.show(request, OptionDialog.this));
    }

    public void stop() {
        // cancel is posted through the executor, so the UI is hidden and callbackPro.onCancel runs
        // in that task.
        Executors.getInstance().tryUi(OptionDialog.this::cancel);
    }

    /**
     * Replaces the request and rebuilds the selection from the new items' flags; unlike start,
     * null items are not skipped.
     */
    public void update(OptionRequest request1) {
        request = request1;
        selectedItems.clear();
        // Items must be non-null here; only the first selected item is kept unless the request
        // is multi-option.
        for (OptionItem option : request.getItems()) {
            if (option.isSelected()) {
                selectedItems.add(option);
                if (!request.isMultiOption()) {
                    break;
                }
            }
        }
        // The ui field is read inside the task and null-checked, so update before any start only
        // stores the request.
        Executors.getInstance().ui(() -> {
            OptionUi ui = this.ui;
            if (ui != null) {
                ui.update(request);
            }
        });
    }

    public List<OptionItem> getItems() {
        // Read-only view over the request's own list, so later changes to that list show through.
        return Collections.unmodifiableList(request.getItems());
    }

    public void select(int index) {
        select(getOption(index));
    }

    /**
     * In multi-option mode select toggles the item: with selection [A], select(B) gives [A, B],
     * then select(A) gives [B]. In single mode the selection is replaced, so select(B) gives [B].
     * Membership uses equals.
     */
    public void select(OptionItem option) {
        if (request.isMultiOption()) {
            if (selectedItems.contains(option)) {
                selectedItems.remove(option);
            } else {
                selectedItems.add(option);
            }
        } else {
            selectedItems.clear();
            selectedItems.add(option);
        }
        updateSelectedItems();
        ui.update(request);
    }

    public void confirm() {
        // With an empty selection nothing is called and the UI stays open, in either mode.
        if (request.isMultiOption()) {
            if (!selectedItems.isEmpty()) {
                if (multiCallback != null) {
                    multiCallback.onConfirmOption(Collections.unmodifiableList(selectedItems));
                }
                if (callbackPro != null) {
                    callbackPro.onConfirmOption(Collections.unmodifiableList(selectedItems));
                }
                ui.hide();
            }
        } else {
            if (!selectedItems.isEmpty()) {
                if (callback != null) {
                    // The index comes from indexOf, so it is the first equal item's position, or
                    // -1 if the item is not in the request's list.
                    callback.onConfirmOption(selectedItems.get(0), request.getItems().indexOf(selectedItems.get(0)));
                }
                if (callbackPro != null) {
                    callbackPro.onConfirmOption(selectedItems.get(0), request.getItems().indexOf(selectedItems.get(0)));
                }
                ui.hide();
            }
        }
    }

    @Deprecated
    public void confirm(int index) {
        confirm(getOption(index));
    }

    /**
     * Hides first and then reports the given option directly, without checking the mode or
     * touching selectedItems.
     */
    @Deprecated
    public void confirm(OptionItem option) {
        ui.hide();
        if (callback != null) {
            callback.onConfirmOption(option, request.getItems().indexOf(option));
        }
        if (callbackPro != null) {
            callbackPro.onConfirmOption(option, request.getItems().indexOf(option));
        }
    }

    @Deprecated
    public void confirm(List<OptionItem> options) {
        // A null list is ignored; otherwise the selection is replaced and confirm() applies its
        // usual checks, so an empty list does nothing.
        if (options != null) {
            selectedItems.clear();
            selectedItems.addAll(options);
            confirm();
        }
    }

    /**
     * Only callbackPro hears about cancel; callback and multiCallback get nothing.
     */
    public void cancel() {
        ui.hide();
        if (callbackPro != null) {
            callbackPro.onCancel();
        }
    }

    /**
     * Sets each item's flag to whether selectedItems holds it, so the UI redraw in select reflects
     * toggles and removals; items must be non-null.
     */
    private void updateSelectedItems() {
        for (OptionItem item : request.getItems()) {
            item.setSelected(selectedItems.contains(item));
        }
    }

    /**
     * An index outside the item list makes List.get throw IndexOutOfBoundsException.
     */
    private OptionItem getOption(int index) {
        return request.getItems().get(index);
    }

}
