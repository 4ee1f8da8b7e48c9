package com.brinorix.android.app_helper;

/**
 * 助手中的一个菜单，列在 group 分组下
 */
public class AppHelperMenu {
    private final String group;
    private final String title;
    private final OnMenuClickListener listener;

    public AppHelperMenu(String group, String title, OnMenuClickListener listener) {
        this.group = group;
        this.title = title;
        this.listener = listener;
    }

    public String getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public OnMenuClickListener getListener() {
        return listener;
    }
}
