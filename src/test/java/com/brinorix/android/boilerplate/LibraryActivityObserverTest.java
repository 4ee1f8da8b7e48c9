package com.brinorix.android.boilerplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.block.AppConfig;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityObserverTest {
    private ProgramStart program;
    private Box box;
    private View helper;

    @Before
    public void setUp() {
        program = ProgramStart.start();
        box = Boxes.getInstance().getBox(0);
        AppHelper.getInstance().showLibraries((com.brinorix.android.block.gui.GuiBox) box);
        ProgramStart.idle();
        helper = ((GuiPiece) box.getTopPiece()).getView();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private Intent choose(String title) {
        ProgramStart.find(helper, title).performClick();
        ProgramStart.idle();
        ShadowApplication application = Shadows.shadowOf(program.activity().getApplication());
        Intent intent = application.getNextStartedActivity();
        return intent != null ? intent : Shadows.shadowOf(program.activity()).getNextStartedActivity();
    }

    @Test
    public void boilerplateEntriesAreListedUnderTheirGroup() {
        assertTrue(ProgramStart.texts(helper).containsAll(java.util.Arrays.asList(
                "Boilerplate", "打开系统设置", "关闭助手", "返回桌面", "查看应用版本")));
    }

    @Test
    public void settingsOpensThisAppsDetails() {
        Intent intent = choose("打开系统设置");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + program.activity().getPackageName(), intent.getDataString());
    }

    @Test
    public void homeStartsTheLauncher() {
        // the device's home screen
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Home";
        Shadows.shadowOf(program.activity().getPackageManager()).addResolveInfoForIntent(home, launcher);

        Intent intent = choose("返回桌面");
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void versionShowsAToastOnBoxZero() {
        ProgramStart.find(helper, "查看应用版本").performClick();
        ProgramStart.idle();
        View top = ((GuiTable) box.getTable()).getTopView();
        assertTrue(ProgramStart.texts(top).contains("当前应用版本：1.0.403"));
    }

    @Test
    public void closingTheHelperHidesTheFloatingViewForGood() {
        ProgramStart.find(helper, "关闭助手").performClick();
        ProgramStart.idle();
        assertFalse(AppConfig.getInstance().isShowAppHelper());
        View top = ((GuiTable) box.getTable()).getTopView();
        assertFalse(ProgramStart.texts(top).contains("助手"));

        // the next start shows no floating view either
        program.stop();
        program = ProgramStart.start();
        top = ((GuiTable) Boxes.getInstance().getBox(0).getTable()).getTopView();
        assertFalse(ProgramStart.texts(top).contains("助手"));
    }
}
