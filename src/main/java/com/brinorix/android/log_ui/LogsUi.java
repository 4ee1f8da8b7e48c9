package com.brinorix.android.log_ui;

import com.brinorix.android.block.Box;

/**
 * 日志等级设置界面的入口；界面由观察者设置
 */
public class LogsUi {
    private static LogsUi instance;
    private DefaultLogUi ui;

    public static LogsUi getInstance() {
        if (instance == null) {
            instance = new LogsUi();
        }
        return instance;
    }

    public void setUi(DefaultLogUi ui) {
        this.ui = ui;
    }

    public void show(Box box) {
        if (ui != null) {
            ui.show(box);
        }
    }
}
