package com.brinorix.android.update_app_huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.update_app.UpdateApp;
import com.brinorix.android.update_app.UpdateAppInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAppStoreTest {

    @Test
    public void reportsWhatAppGallerySays() {
        ProgramStart program = ProgramStart.start();
        UpdateApp.getInstance().setAppStore(new HuaweiAppStore(program.activity()));
        List<UpdateAppInfo> results = new ArrayList<>();

        UpdateApp.getInstance().checkUpdate(results::add);
        ProgramStart.idle();
        assertFalse(results.get(0).hasUpdate());

        AppUpdateClient.offeredUpdate = new ApkUpgradeInfo("3.1.0", "2024-05-01", "https://example.invalid/a.apk", "新功能");
        try {
            UpdateApp.getInstance().checkUpdate(results::add);
            ProgramStart.idle();
        } finally {
            AppUpdateClient.offeredUpdate = null;
        }
        UpdateAppInfo info = results.get(1);
        assertTrue(info.hasUpdate());
        assertEquals("3.1.0", info.getVersion());
        assertEquals("2024-05-01", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(info.getDate()));
        assertEquals("新功能", info.getContent());
        assertEquals("https://example.invalid/a.apk", info.getUrl());
        program.stop();
    }

    @Test
    public void aSecondCheckBeforeTheFirstResultKeepsTheFirstUpdate() {
        ProgramStart program = ProgramStart.start();
        UpdateApp.getInstance().setAppStore(new HuaweiAppStore(program.activity()));
        List<UpdateAppInfo> results = new ArrayList<>();
        AppUpdateClient.offeredUpdate = new ApkUpgradeInfo("3.1.0", "2024-05-01", "https://example.invalid/a.apk", "新功能");
        UpdateApp.getInstance().checkUpdate(results::add);
        // queued after the store's answer, so it runs before that answer's result is delivered
        new Handler(Looper.getMainLooper()).post(() -> {
            AppUpdateClient.offeredUpdate = null;
            UpdateApp.getInstance().checkUpdate(results::add);
        });
        ProgramStart.idle();
        assertEquals("3.1.0", results.get(0).getVersion());
        assertFalse(results.get(1).hasUpdate());
        program.stop();
    }
}
