package com.brinorix.android.update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers choose the store: Xiaomi's, set last.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
    private ProgramStart program;
    private View screen;
    private final List<UpdateAppInfo> results = new ArrayList<>();

    @Before
    public void setUp() {
        program = ProgramStart.start();
        screen = program.activity().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        XiaomiUpdateAgent.offeredUpdate = null;
        program.stop();
    }

    @Test
    public void noUpdateWhenTheStoreHasNone() {
        UpdateApp.getInstance().checkUpdate(true, results::add);
        assertNotNull(ProgramStart.find(screen, "正在检测更新"));
        ProgramStart.idle();

        assertFalse(results.get(0).hasUpdate());
        assertNull(ProgramStart.find(screen, "正在检测更新"));
        assertNull(ProgramStart.find(screen, "检测到更新"));
    }

    @Test
    public void showsTheUpdateDialogWhenTheStoreOffersOne() {
        UpdateResponse offered = new UpdateResponse();
        offered.versionName = "2.0.0";
        offered.updateLog = "修复问题";
        offered.path = "https://example.invalid/app.apk";
        XiaomiUpdateAgent.offeredUpdate = offered;

        UpdateApp.getInstance().checkUpdate(true, results::add);
        ProgramStart.idle();
        assertNotNull(ProgramStart.find(screen, "检测到更新"));
        assertNotNull(ProgramStart.find(screen, "版本名称：2.0.0"));
        assertNotNull(ProgramStart.find(screen, "更新内容：修复问题"));
        assertTrue(results.isEmpty());

        ProgramStart.find(screen, "立即更新").performClick();
        ProgramStart.idle();
        Intent market = Shadows.shadowOf(program.activity()).getNextStartedActivity();
        assertEquals("market://details?id=com.brinorix.android.shell", market.getDataString());
        assertTrue(results.get(0).hasUpdate());
        assertEquals("https://example.invalid/app.apk", results.get(0).getUrl());
        assertNull(ProgramStart.find(screen, "检测到更新"));

        // a store still opens the market once the context that made it is gone
        AppStore store = new OfficialAppStore(new ContextWrapper(program.activity()));
        System.gc();
        store.goToApp();
        assertEquals(market.getDataString(), Shadows.shadowOf(program.activity()).getNextStartedActivity().getDataString());
    }
}
