/*
 * Keeps one shared list of WebViewFactory objects and picks which one should build a WebView.
 * Factories are appended in registration order, and duplicates and nulls are skipped.
 * getDefaultFactory looks for a factory type by platform level and falls back to the
 * highest-priority factory. The forced factory is only stored and returned here; none of the
 * selection methods consult it. The initialization hooks do no work.
 */
package com.brinorix.android.web_view;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * WebView工厂中心。
 */
public class WebViewFactoryCenter extends InitializableObject {
    /**
     * 单例对象。
     */
    private static final WebViewFactoryCenter instance;
    /**
     * 存放工厂的列表。
     */
    private final List<WebViewFactory> factories;
    /**
     * 强制使用的工厂对象。
     */
    private WebViewFactory forcedFactory;

    static {
        // Created once in the static initializer, so getInstance needs no lock.
        instance = new WebViewFactoryCenter();
    }

    /**
     * 构造器。
     */
    private WebViewFactoryCenter() {
        factories = new ArrayList<WebViewFactory>();
    }

    /**
     * 获得单例对象。
     *
     * @return WebViewFactoryCenter单例对象。
     */
    public static WebViewFactoryCenter getInstance() {
        return instance;
    }

    /**
     * 获得工厂列表。
     *
     * @return 工厂列表。
     */
    public List<WebViewFactory> getFactories() {
        return factories;
    }

    /**
     * 添加工厂。
     *
     * @param factory 工厂对象。
     */
    public void addFactory(WebViewFactory factory) {
        // contains compares with equals, so registering the same factory twice keeps a single
        // entry.
        if (factory != null && !factories.contains(factory)) {
            System.out.println("添加WebViewFactory:" + factory.getClass().getSimpleName());
            factories.add(factory);
        }
    }

    /**
     * 设置强制工厂可以强制使用某个工厂。
     *
     * @param factory 强制工厂。
     */
    public void setForcedFactory(WebViewFactory factory) {
        // Passing null clears any forced factory.
        this.forcedFactory = factory;
    }

    /**
     * 获得强制工厂。
     *
     * @return 强制工厂。
     */
    public WebViewFactory getForcedFactory() {
        return forcedFactory;
    }

    /**
     * 获得高优先级工厂。
     *
     * @return 优先级最高的工厂。
     */
    public WebViewFactory getFactoryByPriority() {
        if (factories.size() > 0) {
            // Sorts the shared list in place, so the new order shows through getFactories and
            // changes what getLastFactory returns afterwards.
            Collections.sort(factories, new Comparator<WebViewFactory>() {
                @Override
                public int compare(WebViewFactory o1, WebViewFactory o2) {
                    // Descending order: for priorities 1 and 5, o2 minus o1 is 4, so the
                    // priority-5 factory moves ahead.
                    return o2.getPriority() - o1.getPriority();
                }
            });
            return factories.get(0);
        }
        return null;
    }

    /**
     * 获得最后一个工厂。
     *
     * @return 最后一个工厂。
     */
    public WebViewFactory getLastFactory() {
        if (factories.size() > 0) {
            // This is the last one added unless getFactoryByPriority has sorted the list, in which
            // case it is the lowest priority.
            return factories.get(factories.size() - 1);
        }
        return null;
    }

    /**
     * 获得默认的工厂，依据安卓版本获得。
     */
    public WebViewFactory getDefaultFactory() {
        // On API 24 (N) and above, the first factory whose type is "Webkit" wins; below that, the
        // first whose type is "X5" wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (WebViewFactory factory : factories) {
                if (factory.getType().contentEquals("Webkit")) {
                    return factory;
                }
            }
        } else {
            for (WebViewFactory factory : factories) {
                if (factory.getType().contentEquals("X5")) {
                    return factory;
                }
            }
        }
        // Reached when no factory has the wanted type; returns null if the list is empty.
        return getFactoryByPriority();
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}
