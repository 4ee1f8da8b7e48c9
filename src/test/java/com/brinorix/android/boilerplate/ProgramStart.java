package com.brinorix.android.boilerplate;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program as Android does: Robolectric creates BoilerplateApplication from the
 * manifest, then the launcher activity is created, started and resumed, and the main looper is
 * idled. Tests call {@link #stop()} afterwards, so the next start gets fresh boxes.
 */
public final class ProgramStart {
    private final ActivityController<BoilerplateActivity> controller;

    private ProgramStart() {
        controller = Robolectric.buildActivity(BoilerplateActivity.class).setup();
        idle();
    }

    public static ProgramStart start() {
        return new ProgramStart();
    }

    public BoilerplateActivity activity() {
        return controller.get();
    }

    public ActivityController<BoilerplateActivity> controller() {
        return controller;
    }

    /**
     * Destroys the activity. A permission request still waiting (file_log asks for storage at
     * start) is first answered as a person who refuses would, so the next start can ask again.
     */
    public void stop() {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity()).getLastRequestedPermission();
        if (request != null) {
            int[] denied = new int[request.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            idle();
        }
        controller.pause().stop().destroy();
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Texts of every shown TextView under the view, in drawing order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The shown TextView with this text, or null.
     */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
