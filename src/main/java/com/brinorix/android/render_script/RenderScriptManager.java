package com.brinorix.android.render_script;

import android.renderscript.RenderScript;

import com.brinorix.android.application.Applications;

/**
 * Holds the one RenderScript context of the process, made from the application's context on
 * first use and shared by every script.
 */
@SuppressWarnings("deprecation")
public class RenderScriptManager {
    private static RenderScriptManager instance;

    private RenderScript renderScript;

    private RenderScriptManager() {
    }

    public static RenderScriptManager getInstance() {
        if (instance == null) {
            instance = new RenderScriptManager();
        }
        return instance;
    }

    public synchronized RenderScript getRenderScript() {
        if (renderScript == null) {
            renderScript = RenderScript.create(Applications.getInstance().getContext());
        }
        return renderScript;
    }
}
