/*
 * Base for an app-store backend. Subclasses decide through checkUpdate whether an update exists,
 * and through goToApp how to open the store. showUpdateDialog shares one update dialog across all
 * stores, and its confirm button calls goToApp.
 */
package com.brinorix.android.update_app;

import android.content.Context;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.block.gui.singleton.Boxes;

import java.lang.ref.WeakReference;

public abstract class AppStore {
    /**
     * The application of the given context, held weakly so a store does not keep an activity or
     * service alive; it outlives the activity that made the store.
     */
    private WeakReference<Context> contextWeakReference;

    public AppStore(Context context) {
        contextWeakReference = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Returns null once the application context has been collected, so subclasses must cope with a
     * null here.
     */
    protected Context getContext() {
        return contextWeakReference.get();
    }

    public abstract void checkUpdate(UpdateAppCallback updateAppCallback);

    public void showUpdateDialog(UpdateAppInfo updateAppInfo, UpdateAppCallback updateAppCallback) {
        UpdateAppDialog dialog = new UpdateAppDialog(updateAppInfo);
        // A forced update makes the dialog non-cancelable; an optional one can be dismissed.
        dialog.setCancelable(!updateAppInfo.isForceUpdate());
        dialog.setYesOnclickListener(new UpdateAppDialog.OnYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                goToApp();
            }
        });
        // Whatever Result Boxes reports, the caller gets back the same UpdateAppInfo it passed in;
        // a null callback is skipped.
        Boxes.getInstance().add(dialog, new ResultCallback<UpdateAppDialog>() {
            @Override
            public void onResult(Result result, UpdateAppDialog guiPiece) {
                if (updateAppCallback != null) {
                    updateAppCallback.onResult(updateAppInfo);
                }
            }
        });
    }

    public abstract void goToApp();
}
