/*
 * The constructor registers this library's group, name and version from BuildConfig with
 * LibraryViewer. It also makes the shared TextFileOpener the opener for text/plain and
 * application/json files, and get() returns this same instance as the ActivityObserver.
 */
package com.brinorix.android.text_reader;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    public LibraryActivityObserver() {
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        FilesUi.getInstance().registerOpener("text/plain", TextFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("application/json", TextFileOpener.getInstance());
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
