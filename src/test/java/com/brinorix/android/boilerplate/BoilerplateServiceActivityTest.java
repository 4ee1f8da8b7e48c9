package com.brinorix.android.boilerplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoilerplateServiceActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private BoilerplateServiceActivity activity;

    @Before
    public void setUp() {
        // a box: the process is kept after the service is started
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        activity = Robolectric.buildActivity(BoilerplateServiceActivity.class).setup().get();
    }

    @Test
    public void grantedStartsTheServiceWhichShowsTheStartPiece() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(STORAGE), List.of(request.requestedPermissions));

        activity.onRequestPermissionsResult(request.requestCode, STORAGE, GRANTED);

        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BoilerplateService.class.getName(), intent.getComponent().getClassName());
        ServiceStart program = ServiceStart.start(intent);
        try {
            List<Piece> pieces = Boxes.getInstance().getBox(0).getPieces();
            Piece start = pieces.get(pieces.size() - 1);
            assertTrue(start instanceof AppHelperPiece);
            View view = ((GuiPiece) start).getView();
            assertTrue(view.isAttachedToWindow() && view.isShown());
        } finally {
            program.stop();
        }
    }

    @Test
    public void aDenialThatCanStillBeAskedAsksAgain() {
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);

        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceStart.idle();

        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, again.requestCode);
        assertEquals(List.of(STORAGE), List.of(again.requestedPermissions));
    }

    @Test
    public void aDenialForGoodEndsWithTheWarning() {
        activity.onRequestPermissionsResult(1, STORAGE, DENIED);

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceStart.idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
