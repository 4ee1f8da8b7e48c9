/*
 * Collects the names shared by native code and the page-side script: the URL scheme, the bridge
 * interface name, script function and object names, and the prefixes that property keys are built
 * from.
 */
package com.brinorix.android.js_plugin_manager;

/**
 * The two property keys expand to yftechapp_prop_keep_method and yftechapp_prop_cancel_callback.
 * DefaultCallNativeCallback writes both into every reply, so the page must use exactly these
 * spellings.
 */
class Constant {

    // 分配来给该Native端的协议地址
    public static final String APP_SCHEME = "yftechapp";
    // 分配来给该Native端的协议地址
    public static final String APP_SCHEME_FULL = "yftechapp://";
    // 获取分配的 javascript 接口的名称
    public static final String JS_BRIDGE = "YftechappNativeBridge";
    // 即为JavaScript中的yftechapp_func_call_native
    public static final String JS_FUNC_CALL_NATIVE = "yftechapp_func_call_native";
    // 即为JavaScript中的yftechapp_func_open_url
    public static final String JS_FUNC_OPEN_URL = "yftechapp_func_open_url";
    // callback函数计数器
    public static final String JS_OBJ_CALLBACK_COUNTER = "yftechapp_obj_callback_counter";
    // javascript callback函数名称
    public static final String JS_OBJ_CALLBACKS = "yftechapp_obj_callbacks";
    // 即为JavaScript中的yftechapp_obj_
    public static final String APP_OBJ_PREFIX = "yftechapp_obj_";
    // 即为JavaScript中的yftechapp_func_
    public static final String APP_FUNC_PREFIX = "yftechapp_func_";
    // 即为JavaScript中的yftechapp_prop_
    public static final String APP_PROP_PREFIX = "yftechapp_prop_";
    // 保存字符串中的一些特殊变量
    // 该方法是否为持续调用，持续调用则不删除js callback function
    public static final String JS_PROPERTY_KEEP_METHOD = APP_PROP_PREFIX + "keep_method";
    // 该方法是否为取消调用，将删除js callback function
    public static final String JS_PROPERTY_CANCEL_CALLBACK = APP_PROP_PREFIX + "cancel_callback";
    // 同步调用，不需要callback
    public static final String JS_SYNC_CALL = "_";
}
