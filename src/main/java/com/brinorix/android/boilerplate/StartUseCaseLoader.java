package com.brinorix.android.boilerplate;

import android.content.Context;

/**
 * 启动用例：meta-data 中的类名是一个 Runnable，运行它代替显示启动积木块
 */
public class StartUseCaseLoader {
    static final String META_KEY_START_USE_CASE = "com.brinorix.android.boilerplate.start_use_case";
    static final String META_KEY_SECOND_START_USE_CASE = "com.brinorix.android.boilerplate.second_start_use_case";

    /**
     * 主屏：运行了启动用例时返回 true，此时不再加载启动积木块
     */
    public static boolean load(Context context) {
        return run(MetaDataUtil.get(context, META_KEY_START_USE_CASE));
    }

    /**
     * 第二块屏幕：运行了启动用例时返回 true
     */
    public static boolean loadSecond(Context context) {
        return run(MetaDataUtil.get(context, META_KEY_SECOND_START_USE_CASE));
    }

    private static boolean run(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            ((Runnable) Class.forName(className).getConstructor().newInstance()).run();
            return true;
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }
}
