/*
 * Activity-side observer whose constructor records this library and its GIF dependency in
 * LibraryViewer. It also registers the shared ImageFileOpener for GIF, JPEG, PNG and two BMP MIME
 * types, so the file UI can open those images. get hands the observer itself to IAutoArrow.
 */
package com.brinorix.android.image_reader;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    public LibraryActivityObserver() {
        super();
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        LibraryViewer.getInstance().add(BuildConfig.LIB_GIF_ARTIFACT_ID, BuildConfig.LIB_GIF_VERSION_NAME);
        // Two BMP types are listed so that a file reported as either image/bmp or image/x-ms-bmp
        // reaches the same opener.
        FilesUi.getInstance().registerOpener("image/gif", ImageFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("image/jpeg", ImageFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("image/png", ImageFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("image/bmp", ImageFileOpener.getInstance());
        FilesUi.getInstance().registerOpener("image/x-ms-bmp", ImageFileOpener.getInstance());
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
