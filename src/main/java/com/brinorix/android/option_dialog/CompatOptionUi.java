package com.brinorix.android.option_dialog;

/**
 * 把旧版界面和输入端口接到OptionUi上
 */
@Deprecated
public class CompatOptionUi implements OptionUi {
    private final OptionDialogUi ui;
    private final OptionDialogIntputPort inputPort;

    public CompatOptionUi(OptionDialogUi ui, OptionDialogIntputPort inputPort) {
        this.ui = ui;
        this.inputPort = inputPort;
    }

    @Override
    public void show(OptionRequest request, OptionDialog dialog) {
        ui.show(request, inputPort);
    }

    @Override
    public void update(OptionRequest request) {
        ui.update(request);
    }

    @Override
    public void hide() {
        ui.hide();
    }
}
