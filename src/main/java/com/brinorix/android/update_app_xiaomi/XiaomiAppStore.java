/*
 * AppStore backed by the Xiaomi market update agent. checkUpdate sets the agent's global options
 * and requests a check using the Activities context rather than the constructor's. It then turns
 * the agent's reply into an UpdateAppInfo for the callback. goToApp opens this app's market
 * listing.
 */
package com.brinorix.android.update_app_xiaomi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.market.sdk.Constants;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.update_app.AppStore;
import com.brinorix.android.update_app.UpdateAppCallback;
import com.brinorix.android.update_app.UpdateAppInfo;

import java.util.Date;

class XiaomiAppStore extends AppStore {
    XiaomiAppStore(Context context) {
        super(context);
    }

    @Override
    public void checkUpdate(UpdateAppCallback callback) {
        //  [mark] 关闭自动弹出界面
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        //  [mark] 不限于 wifi 下检查更新
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(false);
        //  [mark] 通过应用商店更新
        XiaomiUpdateAgent.setUpdateMethod(Constants.UpdateMethod.MARKET);
        //  [mark] 请求检查更新
        XiaomiUpdateAgent.update(Activities.getInstance().getContext(), false);
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                // [mark] 非 0 表示没有可用更新或检查失败
                if (i != 0) {
                    // callback may be null; the result is then dropped.
                    if (callback != null) {
                        callback.onResult(new UpdateAppInfo(false));
                    }
                    return;
                } else {
                    // On code 0 the response fills the info: path becomes the URL, updateLog the
                    // content, versionName the version. The date is when the reply arrived, not
                    // one taken from the response.
                    UpdateAppInfo info = new UpdateAppInfo(true);
                    info.setDate(new Date());
                    info.setUrl(updateResponse.path);
                    info.setContent(updateResponse.updateLog);
                    info.setVersion(updateResponse.versionName);
                    if (callback != null) {
                        callback.onResult(info);
                    }
                }
            }
        });
    }

    @Override
    public void goToApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activities.getInstance().start(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
