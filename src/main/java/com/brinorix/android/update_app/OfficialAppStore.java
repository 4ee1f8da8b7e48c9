/*
 * Default store used when none is set: it always reports no update, and goToApp opens a market
 * details link for the app's own package.
 */
package com.brinorix.android.update_app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinorix.android.activity.singleton.Activities;

public class OfficialAppStore extends AppStore {
    public OfficialAppStore(Context context) {
        super(context);
    }

    @Override
    public void checkUpdate(UpdateAppCallback updateAppCallback) {
        updateAppCallback.onResult(new UpdateAppInfo(false));
    }

    @Override
    public void goToApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activities.getInstance().start(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
