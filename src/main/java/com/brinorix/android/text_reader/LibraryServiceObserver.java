/*
 * Mirrors the activity observer for services: its constructor lists the library's BuildConfig
 * group, name and version in LibraryViewer and registers TextFileOpener for text/plain and
 * application/json. get() returns this instance as the ServiceObserver.
 */
package com.brinorix.android.text_reader;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    public LibraryServiceObserver() {
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        FilesUi.getInstance().registerOpener("text/plain", TextFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("application/json", TextFileOpener.getInstance());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
