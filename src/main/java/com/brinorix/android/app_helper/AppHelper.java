package com.brinorix.android.app_helper;

import com.brinorix.android.block.gui.GuiBox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用助手：各个库添加的菜单按分组列出，选择菜单时调用它的监听
 */
public class AppHelper {
    private static final AppHelper ourInstance = new AppHelper();

    private final List<AppHelperMenu> menus = new CopyOnWriteArrayList<>();
    private final AppHelperUi ui = new DefaultAppHelperUi();

    public static AppHelper getInstance() {
        return ourInstance;
    }

    private AppHelper() {
    }

    /**
     * 同一分组下同名的菜单只保留最后添加的一个，例如 Activity 重新创建时各个库再次添加的菜单
     */
    public synchronized void add(AppHelperMenu menu) {
        for (AppHelperMenu m : menus) {
            if (m.getGroup().equals(menu.getGroup()) && m.getTitle().equals(menu.getTitle())) {
                menus.set(menus.indexOf(m), menu);
                return;
            }
        }
        menus.add(menu);
    }

    public void add(String group, String title, OnMenuClickListener listener) {
        add(new AppHelperMenu(group, title, listener));
    }

    /**
     * 所有菜单，按添加的顺序
     */
    public List<AppHelperMenu> getMenus() {
        return new ArrayList<>(menus);
    }

    /**
     * 在盒子中显示助手
     */
    public void showLibraries(GuiBox box) {
        ui.showLibraries(box);
    }
}
