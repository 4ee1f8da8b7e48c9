package com.brinorix.android.boilerplate;

/**
 * 启动积木块的启动模式，由 meta-data com.brinorix.android.boilerplate.launch_mode 设置
 */
public enum LaunchMode {
    /**
     * 主屏和第二块屏幕各自显示自己的启动积木块
     */
    Normal,
    /**
     * 只有一个启动积木块，在两块屏幕之间移动
     */
    SingleInstance;

    /**
     * 不区分大小写；null 或不认识的值为 Normal
     */
    public static LaunchMode fromXml(String value) {
        for (LaunchMode mode : values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return Normal;
    }
}
