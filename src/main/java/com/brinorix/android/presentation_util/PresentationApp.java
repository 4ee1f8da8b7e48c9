/*
 * A process-wide singleton that owns at most two presentation wrappers, one for the main display
 * and one for the second display, and decides whether a second-display presentation is wanted.
 * Initialization reads two manifest meta-data flags, then builds wrappers depending on whether the
 * context is an Activity or a Service. Later show, hide and destroy calls go to whichever wrapper
 * exists. Each wrapper reports back through a proxy listener that updates the wrapper and fans the
 * event out to that display's registered listeners. needPresentation and needVirtualDisplay are
 * read only when wrappers are built, so they must be set before initialization creates them.
 */
package com.brinorix.android.presentation_util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;

import com.brinorix.android.application.Applications;
import com.brinorix.android.density_util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示工具
 */
public class PresentationApp extends InitializableObject {

    private static PresentationApp instance;

    /**
     * Set only by setMainDisplayViewGroup; the getter returns it unchanged.
     */
    private ViewGroup mainDisplayViewGroup;

    private ViewGroup secondDisplayViewGroup;

    /**
     * Stored for callers through the getter; nothing in this class invokes it.
     */
    private KeyEventListener keyEventListener;

    /**
     * Null means unset, in which case isEnableServiceWindow falls back to checks on model and
     * brand.
     */
    private Boolean enableServiceWindow;

    /**
     * 是否需要第二屏显示
     * null: 需要自动检测
     * true: 需要第二屏显示（也就是要显示presentation）
     * false: 不需要第二屏显示。（也就是运行在一体机上面不开presentation）
     */
    private Boolean needPresentation = null;

    /**
     * 是否需要使用虚拟屏幕，默认使用虚拟屏幕
     */
    private boolean needVirtualDisplay = true;

    /**
     * Built by createPresentation(Service) only when null, replaced by setMainDisplayViewGroup,
     * and cleared by doDestroyWork.
     */
    private PresentationWrapper mainDisplayPresentation;

    /**
     * Built by either createPresentation overload only when null, replaced by
     * setSecondDisplayViewGroup, and cleared by doDestroyWork.
     */
    private PresentationWrapper secondDisplayPresentation;

    /**
     * The add methods reject null and duplicate entries; every proxy callback iterates these lists
     * in insertion order.
     */
    private final List<PresentationListener> mainDisplayPresentationListeners = new ArrayList<>();

    private final List<PresentationListener> secondDisplayPresentationListeners = new ArrayList<>();

    /**
     * Handed to every main-display wrapper; on shown and hidden it updates the current main
     * wrapper before notifying listeners.
     */
    private final PresentationListener mainDisplayPresentationListenerProxy = new PresentationListener() {

        @Override
        public void onPresentationCreated(ViewGroup rootView) {
            for (PresentationListener l : mainDisplayPresentationListeners) {
                l.onPresentationCreated(rootView);
            }
        }

        @Override
        public void onPresentationCreateFailed() {
            for (PresentationListener l : mainDisplayPresentationListeners) {
                l.onPresentationCreateFailed();
            }
        }

        @Override
        public void onPresentationShown(ViewGroup rootView) {
            if (getMainDisplayPresentation() != null) {
                getMainDisplayPresentation().presentationShown();
            }

            for (PresentationListener l : mainDisplayPresentationListeners) {
                l.onPresentationShown(rootView);
            }
        }

        @Override
        public void onPresentationHidden(ViewGroup rootView) {
            if (getMainDisplayPresentation() != null) {
                getMainDisplayPresentation().presentationHidden();
            }

            for (PresentationListener l : mainDisplayPresentationListeners) {
                l.onPresentationHidden(rootView);
            }
        }
    };

    /**
     * Handed to every second-display wrapper; on hidden, unlike shown, listeners are notified
     * before the wrapper's presentationHidden runs.
     */
    private final PresentationListener secondDisplayPresentationListenerProxy = new PresentationListener() {

        @Override
        public void onPresentationCreated(ViewGroup rootView) {
            for (PresentationListener l : secondDisplayPresentationListeners) {
                l.onPresentationCreated(rootView);
            }
        }

        @Override
        public void onPresentationCreateFailed() {
            for (PresentationListener l : secondDisplayPresentationListeners) {
                l.onPresentationCreateFailed();
            }
        }

        @Override
        public void onPresentationShown(ViewGroup rootView) {
            if (getSecondDisplayPresentation() != null) {
                getSecondDisplayPresentation().presentationShown();
            }

            for (PresentationListener l : secondDisplayPresentationListeners) {
                l.onPresentationShown(rootView);
            }
        }

        @Override
        public void onPresentationHidden(ViewGroup rootView) {
            for (PresentationListener l : secondDisplayPresentationListeners) {
                l.onPresentationHidden(rootView);
            }

            if (getSecondDisplayPresentation() != null) {
                getSecondDisplayPresentation().presentationHidden();
            }
        }
    };

    private PresentationApp() {
        // pass
    }

    public static PresentationApp getInstance() {
        synchronized (PresentationApp.class) {
            // Lazily created under the class lock, so concurrent first calls still produce a
            // single instance.
            if (instance == null) {
                instance = new PresentationApp();
            }
        }

        return instance;
    }

    public boolean isMainDisplayPresentationShown() {
        // False while no wrapper exists, for example before init or after destroy.
        return mainDisplayPresentation != null && mainDisplayPresentation.isShown();
    }

    public boolean isSecondDisplayPresentationShown() {
        return secondDisplayPresentation != null && secondDisplayPresentation.isShown();
    }

    /**
     * 是否需要使用虚拟屏幕。（请在创建之前调用）
     *
     * @param virtualDisplay true:需要使用虚拟屏。false:不需要使用虚拟屏。
     * @see #setNeedVirtualDisplay(boolean)
     * @deprecated
     */
    @Deprecated
    public void setVirtualDisplay(boolean virtualDisplay) {
        setNeedVirtualDisplay(virtualDisplay);
    }

    /**
     * 是否要使用虚拟屏
     *
     * @return true:需要。false:不需要。
     * @see #isNeedVirtualDisplay()
     * @deprecated
     */
    @Deprecated
    private boolean isVirtualDisplay() {
        return isNeedVirtualDisplay();
    }

    /**
     * 是否需要使用虚拟屏幕。（请在创建之前调用）
     *
     * @return true:需要使用虚拟屏。false:不需要使用虚拟屏。
     */
    public boolean isNeedVirtualDisplay() {
        // One fixed model string forces false whatever the setting; all other devices use
        // needVirtualDisplay, which defaults to true.
        if ("F639D".equals(Build.MODEL)) {
            return false;
        } else {
            return needVirtualDisplay;
        }
    }

    /**
     * 是否需要使用虚拟屏幕。（请在创建之前调用）
     *
     * @param needVirtualDisplay true:需要使用虚拟屏。false:不需要使用虚拟屏。
     */
    public void setNeedVirtualDisplay(boolean needVirtualDisplay) {
        this.needVirtualDisplay = needVirtualDisplay;
    }

    /**
     * 设置是否需要显示第二屏的界面（也就是presentation）
     * （此方法应该在服务启动前调用）
     * @param needPresentation
     */
    public void setNeedPresentation(boolean needPresentation) {
        this.needPresentation = needPresentation;
    }

    /**
     * 是否需要显示第二屏界面
     */
    public boolean doesNeedPresentation() {
        // Decisions are made in order: an explicit false wins, then the model and serial list
        // forces false even when set to true, and only an unset value consults the displays. That
        // result is cached; for example, with null set and no presentation display switched on,
        // the value becomes false and is never checked again.
        if (needPresentation != null && !needPresentation) {
            return false;
        }
        if (isSingleScreenDeviceByModel()) {
            return false;
        }
        if (needPresentation == null) {
            needPresentation = !isSingleScreenDeviceByDisplay();
        }
        return needPresentation;
    }

    /**
     * 根据型号和序列号判断是否为单屏设备。
     *
     * @return true:单屏设备。false:双屏设备。
     */
    private boolean isSingleScreenDeviceByModel() {
        // Matches exact model strings or serial prefixes; the serial check is skipped when
        // Build.SERIAL is null.
        return "7122".equals(Build.MODEL)
                || "G1".equals(Build.MODEL)
                || "GC127".equals(Build.MODEL)
                || "F818".equals(Build.MODEL)
                || "V2_PRO".equals(Build.MODEL)
                || (Build.SERIAL != null && (
                Build.SERIAL.startsWith("G3G01")
                        || Build.SERIAL.startsWith("G06YDC236")
                        || Build.SERIAL.startsWith("G3PF8")
                        || Build.SERIAL.startsWith("G01GC127")
        ));
    }

    private boolean isSingleScreenDeviceByDisplay() {

        Context applicationContext = Applications.getInstance().getApplication();
        if (applicationContext != null) {
            DisplayManager displayManager = (DisplayManager) applicationContext.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                // Only presentation-category displays count, and only when valid and in STATE_ON,
                // so an attached display that is switched off still means single-screen.
                Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
                if (displays != null) {
                    for (Display display : displays) {
                        if (display.isValid() && display.getState() == Display.STATE_ON) {
                            return false;
                        }
                    }
                }
            }
        }
        // Also reached when the application context or the display manager is unavailable, so
        // doubt resolves to single-screen.
        return true;
    }

    private void setMainDisplayPresentation(PresentationWrapper presentation) {
        this.mainDisplayPresentation = presentation;
    }

    private PresentationWrapper getMainDisplayPresentation() {
        return mainDisplayPresentation;
    }

    private void setSecondDisplayPresentation(PresentationWrapper presentation) {
        this.secondDisplayPresentation = presentation;
    }

    private PresentationWrapper getSecondDisplayPresentation() {
        return secondDisplayPresentation;
    }

    /**
     * 添加一个副屏界面监听器。
     *
     * @param l the listener.
     * @deprecated 建议使用{@link #addSecondDisplayPresentationListener}
     */
    @Deprecated
    public void addPresentationListener(PresentationListener l) {
        addSecondDisplayPresentationListener(l);
    }

    /**
     * 从全局中删除之前添加的{@see PresentationApp#addPresentationListener(PresentationListener)}
     *
     * @param l the listener.
     * @deprecated 建议使用{@link #removeSecondDisplayPresentationListener}
     */
    @Deprecated
    public void removePresentationListener(PresentationListener l) {
        removeSecondDisplayPresentationListener(l);
    }

    /**
     * 添加一个主屏界面监听器。
     */
    public void addMainDisplayPresentationListener(PresentationListener l) {
        // Null and already-registered listeners are ignored, so each listener receives each event
        // once.
        if (l == null) {
            return;
        }
        if (mainDisplayPresentationListeners.contains(l)) {
            return;
        }
        mainDisplayPresentationListeners.add(l);

    }

    /**
     * 从全局中删除之前添加的{@see PresentationApp#addMainDisplayPresentationListener(PresentationListener)}
     *
     * @param l the listener.
     */
    public void removeMainDisplayPresentationListener(PresentationListener l) {
        if (l == null) {
            return;
        }

        // Removing a listener that was never added changes nothing.
        mainDisplayPresentationListeners.remove(l);
    }

    /**
     * 添加一个副屏界面监听器。
     */
    public void addSecondDisplayPresentationListener(PresentationListener l) {
        if (l == null) {
            return;
        }
        if (secondDisplayPresentationListeners.contains(l)) {
            return;
        }
        secondDisplayPresentationListeners.add(l);

    }

    /**
     * 从全局中删除之前添加的{@see PresentationApp#addSecondDisplayPresentationListener(PresentationListener)}
     *
     * @param l the listener.
     */
    public void removeSecondDisplayPresentationListener(PresentationListener l) {
        if (l == null) {
            return;
        }

        secondDisplayPresentationListeners.remove(l);
    }

    /**
     * 展示主屏幕的presentation
     *
     * @deprecated 建议使用{@link #showMainDisplayPresentation()}
     */
    @Deprecated
    public void show() {
        showMainDisplayPresentation();
    }

    /**
     * 隐藏主屏幕的presentation
     *
     * @deprecated 建议使用{@link #hideMainDisplayPresentation()}
     */
    @Deprecated
    public void hide() {
        hideMainDisplayPresentation();
    }

    /**
     * 展示副屏幕的presentation
     *
     * @deprecated 建议使用{@link #showSecondDisplayPresentation()}
     */
    @Deprecated
    public void showVice() {
        showSecondDisplayPresentation();
    }

    /**
     * 隐藏副屏幕的presentation
     *
     * @deprecated 建议使用{@link #hideSecondDisplayPresentation()}
     */
    @Deprecated
    public void hideVice() {
        hideSecondDisplayPresentation();
    }

    /**
     * 展示主屏幕的presentation
     */
    public void showMainDisplayPresentation() {
        // Does nothing when no main wrapper has been created.
        PresentationWrapper presentation = getMainDisplayPresentation();
        if (presentation != null) {
            presentation.requestShowPresentation();
        }
    }

    /**
     * 隐藏主屏幕的presentation
     */
    public void hideMainDisplayPresentation() {
        PresentationWrapper presentation = getMainDisplayPresentation();
        if (presentation != null) {
            presentation.requestDismissPresentation();
        }
    }

    /**
     * 展示副屏幕的presentation
     */
    public void showSecondDisplayPresentation() {
        // Does nothing when no second wrapper exists, which is the case on single-screen devices.
        PresentationWrapper presentation = getSecondDisplayPresentation();
        if (presentation != null) {
            presentation.requestShowPresentation();
        }
    }

    /**
     * 隐藏副屏幕的presentation
     */
    public void hideSecondDisplayPresentation() {
        PresentationWrapper presentation = getSecondDisplayPresentation();
        if (presentation != null) {
            presentation.requestDismissPresentation();
        }
    }

    /**
     * 销毁主屏和副屏的presentation
     */
    public void destroy() {
        // Only destroy requests are sent; the fields keep the wrappers until destroy(Context)
        // drops them.
        PresentationWrapper mainDisplayPresentation = getMainDisplayPresentation();
        if (mainDisplayPresentation != null) {
            mainDisplayPresentation.requestDestroy();
        }
        PresentationWrapper secondDisplayPresentation = getSecondDisplayPresentation();
        if (secondDisplayPresentation != null) {
            secondDisplayPresentation.requestDestroy();
        }
    }

    @Override
    protected void doInitialWork(Context context) {
        // Boolean.parseBoolean does not throw; any value other than "true", in any case, gives
        // false, so a value such as "yes" turns the presentation off. A missing or empty value
        // keeps the current setting.
        String value = MetaDataUtil.get(context.getApplicationContext(), "com.brinorix.android.boilerplate.presentation");
        if (!TextUtils.isEmpty(value)) {
            boolean flag = false;
            try {
                flag = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Overrides any setNeedPresentation call made before initialization.
            setNeedPresentation(flag);
        }

        value = MetaDataUtil.get(context.getApplicationContext(), "com.brinorix.android.boilerplate.virtual_display");
        if (!TextUtils.isEmpty(value)) {
            boolean flag = false;
            try {
                flag = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same parsing rule as above; this overrides an earlier setNeedVirtualDisplay call.
            setNeedVirtualDisplay(flag);
        }

        // Any other context type only gets the flags read; no wrapper is built for it.
        if (context instanceof Activity) {
            createPresentation((Activity) context);
        } else if (context instanceof Service) {
            createPresentation((Service) context);
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
        // The wrappers hold the destroyed context, so the next init creates new ones.
        destroy();
        mainDisplayPresentation = null;
        secondDisplayPresentation = null;
    }

    private void createPresentation(Activity activity) {
        if (!doesNeedPresentation()) {
            return;
        }

        // An existing second wrapper is reused and simply re-initialized; an activity never gets a
        // main-display wrapper.
        PresentationWrapper presentation = getSecondDisplayPresentation();
        if (presentation == null) {
            presentation = new ActivityPresentationWrapper(activity
                    , secondDisplayPresentationListenerProxy
                    , DensityUtil.getInstance().getDesignWidth(), isNeedVirtualDisplay());

            setSecondDisplayPresentation(presentation);
        }

        presentation.requestInitialize();
    }

    private void createPresentation(Service service) {
        if (doesNeedPresentation()) {
            // The second-display wrapper is created only when doesNeedPresentation allows it and
            // none exists yet.
            PresentationWrapper secondDisplayPresentationWrapper = getSecondDisplayPresentation();
            if (secondDisplayPresentationWrapper == null) {
                secondDisplayPresentationWrapper =
                        new ServicePresentationWrapper(service
                                , secondDisplayPresentationListenerProxy
                                , DensityUtil.getInstance().getDesignWidth(), isNeedVirtualDisplay()
                                , -1);
                setSecondDisplayPresentation(secondDisplayPresentationWrapper);
            }
            secondDisplayPresentationWrapper.requestInitialize();
        }

        // The main-display wrapper is built for every service whether or not a second display is
        // wanted.
        PresentationWrapper mainDisplayPresentationWrapper = getMainDisplayPresentation();
        if (mainDisplayPresentationWrapper == null) {
            // Chooses an activity-based or a view-based window wrapper; both are built with
            // virtual display disabled.
            if (getInstance().isEnableServiceWindow()) {
                mainDisplayPresentationWrapper = new ServiceWindowActivityWrapper(service
                        , mainDisplayPresentationListenerProxy
                        , DensityUtil.getInstance().getDesignWidth(), false, 0);
            } else {
                mainDisplayPresentationWrapper = new ServiceWindowViewWrapper(service
                        , mainDisplayPresentationListenerProxy
                        , DensityUtil.getInstance().getDesignWidth(), false, 0);
            }
            setMainDisplayPresentation(mainDisplayPresentationWrapper);
        }
        mainDisplayPresentationWrapper.requestInitialize();
    }

    /**
     * 是否允许主屏幕的服务通过Window来显示某些界面，而不是通过Presentation来显示
     *
     * @param enableServiceWindow true为允许，false为不允许
     */
    public void setEnableServiceWindow(boolean enableServiceWindow) {
        this.enableServiceWindow = enableServiceWindow;
    }

    public boolean isEnableServiceWindow() {
        // An explicit setting wins. Otherwise a model containing "TV" or "Box", or a fixed brand
        // string, defaults to true.
        if (enableServiceWindow != null) {
            return enableServiceWindow;
        }

        // FIXME 目前这里先默认TCL的电视返回true
        if (Build.MODEL != null && (Build.MODEL.contains("TV") || Build.MODEL.contains("Box"))) {
            return true;
        }

        if (Build.BRAND != null && Build.BRAND.contains("TCL")) {
            return true;
        }

        return false;
    }

    /* ************************************************************************************************************
     ************************ 针对只通过Service来使用presentation的一些公共的方法。
     ************************************************************************************************************
     */

    public ViewGroup getMainDisplayViewGroup() {
        return mainDisplayViewGroup;
    }

    public ViewGroup getSecondDisplayViewGroup() {
        return secondDisplayViewGroup;
    }

    /**
     * 设置用于展示在主屏的界面
     *
     * @param viewGroup 设置用于展示在主屏的界面
     */
    public void setMainDisplayViewGroup(ViewGroup viewGroup) {
        // Any existing main wrapper gets a destroy request and is replaced by a frame-layout
        // wrapper around viewGroup, built with the base class context and initialized at once.
        this.mainDisplayViewGroup = viewGroup;
        if (mainDisplayPresentation != null) {
            mainDisplayPresentation.requestDestroy();
        }
        this.mainDisplayPresentation = new ServiceFrameLayoutWrapper(getContext()
                , mainDisplayPresentationListenerProxy
                , viewGroup);
        this.mainDisplayPresentation.requestInitialize();
    }

    /**
     * 设置用于展示在副屏的界面
     *
     * @param viewGroup 用于展示在副屏的界面
     */
    public void setSecondDisplayViewGroup(ViewGroup viewGroup) {
        // Same replacement as for the main display, using the second-display proxy so
        // second-display listeners get the events.
        this.secondDisplayViewGroup = viewGroup;
        if (secondDisplayPresentation != null) {
            secondDisplayPresentation.requestDestroy();
        }
        this.secondDisplayPresentation = new ServiceFrameLayoutWrapper(getContext()
                , secondDisplayPresentationListenerProxy
                , viewGroup);
        this.secondDisplayPresentation.requestInitialize();
    }

    public KeyEventListener getKeyEventListener() {
        return keyEventListener;
    }

    public void setKeyEventListener(KeyEventListener l) {
        // Passing null clears the listener.
        keyEventListener = l;
    }
}
