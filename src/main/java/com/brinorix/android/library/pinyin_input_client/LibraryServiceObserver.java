/*
 * Does for services what the activity observer does for activities: registers the pinyin client
 * and initializes the shared PinyinInputClient after creation, and leaves it running when the
 * service is destroyed.
 */
package com.brinorix.android.library.pinyin_input_client;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("PinyinInputClient", "1.0.9");
        PinyinInputClient.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
