package com.brinorix.android.density_util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;

/**
 * 屏幕适配：按设计宽度改写 density，使屏幕宽度正好是设计宽度（dp）
 */
public class DensityUtil extends InitializableObject {
    private static DensityUtil instance;

    /**
     * Screen width in dp that layouts are drawn for. A 1920-pixel-wide screen gets density 2.
     */
    private static final float DESIGN_WIDTH = 960f;

    /**
     * The context last given to update(Context); update() applies the density to it again.
     */
    private WeakReference<Context> lastContext;

    private DensityUtil() {
    }

    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    public float getDesignWidth() {
        return DESIGN_WIDTH;
    }

    @Override
    protected void doInitialWork(Context context) {
        // pass.
    }

    @Override
    protected void doDestroyWork(Context context) {
        // pass.
    }

    /**
     * Sets the density of the context's resources, and of the application's, so that the screen
     * width spans the design width in dp: density = widthPixels / designWidth, densityDpi =
     * density * 160, and scaledDensity keeps the user's font scale.
     */
    public void update(Context context) {
        if (context == null) {
            return;
        }
        lastContext = new WeakReference<>(context);
        apply(context);
        if (context.getApplicationContext() != null) {
            apply(context.getApplicationContext());
        }
    }

    /**
     * Applies the density again to the context last updated (or the one given to init), for
     * when something such as a WebView has put the system density back.
     */
    public void update() {
        Context context = lastContext != null ? lastContext.get() : null;
        update(context != null ? context : getContext());
    }

    private void apply(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * context.getResources().getConfiguration().fontScale;
    }
}
