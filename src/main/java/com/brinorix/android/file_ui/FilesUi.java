/*
 * Process-wide entry point of the file UI library, reached through a lazily created single
 * instance. init and registerOpener forward to the OpenFileManager singleton, and setUi stores the
 * FileUi factory that createManagerUi delegates to. Every showFileManager overload ends in the
 * four-argument form, which builds a new FileManager for the directory, asks it to show its UI and
 * returns that manager to the caller.
 */
package com.brinorix.android.file_ui;

import android.content.Context;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.manage.FileManager;
import com.brinorix.android.file_ui.manage.ui.FileManagerUi;
import com.brinorix.android.file_ui.manage.ui.FileUi;
import com.brinorix.android.file_ui.open_file.FileOpener;
import com.brinorix.android.file_ui.open_file.OpenFileManager;

public class FilesUi {
    private FileUi ui;

    private static FilesUi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FilesUi getInstance() {
        if (instance == null) {
            instance = new FilesUi();
        }
        return instance;
    }

    public void init(Context context) {
        OpenFileManager.getInstance().init(context);
    }

    public void setUi(FileUi ui) {
        this.ui = ui;
    }

    public void registerOpener(String mimeType, FileOpener opener) {
        OpenFileManager.getInstance().register(mimeType, opener);
    }

    /**
     * Returns null until setUi has been given a factory, so callers must handle a missing UI.
     */
    public FileManagerUi createManagerUi(FileManager fileManager, Box invokingBox) {
        if (ui != null) {
            return ui.createManagerUi(fileManager, invokingBox);
        }
        return null;
    }

    /**
     * Uses the first Box known to Boxes as the invoking box and passes a null directory.
     */
    public FileManager showFileManager() {
        return showFileManager(Boxes.getInstance().getFirstBox());
    }

    /**
     * Overloads without flags pass true for both holdingScreen and good2Return, and a missing
     * directory or box is passed on as null.
     */
    public FileManager showFileManager(Box invokingBox) {
        return showFileManager(null, invokingBox, true);
    }

    public FileManager showFileManager(FileWrapper dir) {
        return showFileManager(dir, null, true);
    }

    public FileManager showFileManager(FileWrapper dir, Box invokingBox) {
        return showFileManager(dir, invokingBox, true);
    }

    public FileManager showFileManager(FileWrapper dir, Box invokingBox, boolean holdingScreen) {
        return showFileManager(dir, invokingBox, holdingScreen, true);
    }

    public FileManager showFileManager(FileWrapper dir, Box invokingBox, boolean holdingScreen,
            boolean good2Return) {
        FileManager manager = new FileManager(dir);
        manager.showUi(invokingBox, holdingScreen, good2Return);
        return manager;
    }

    public String getLibraryName() {
        return "FilesUi";
    }
}
