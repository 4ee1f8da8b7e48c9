package com.brinorix.android.app_helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiPiece;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 助手界面：菜单按分组列出，点击菜单调用它的监听
 */
public class AppHelperPiece extends GuiPiece {
    private LinearLayout menuList;

    @Override
    public int layout() {
        return R.layout.app_helper_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        menuList = findViewById(R.id.app_helper_menu_list);
        findViewById(R.id.app_helper_back).setOnClickListener(v -> remove());
    }

    @Override
    public void onShown() {
        super.onShown();
        // 返回按钮只在积木块可以返回时显示，例如作为启动积木块时不显示
        findViewById(R.id.app_helper_back).setVisibility(back() ? View.VISIBLE : View.GONE);
        showMenus();
    }

    /**
     * 菜单可能在视图创建后才添加，所以每次显示时重新列出
     */
    private void showMenus() {
        menuList.removeAllViews();
        Map<String, List<AppHelperMenu>> groups = new LinkedHashMap<>();
        for (AppHelperMenu menu : AppHelper.getInstance().getMenus()) {
            List<AppHelperMenu> group = groups.get(menu.getGroup());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(menu.getGroup(), group);
            }
            group.add(menu);
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        for (Map.Entry<String, List<AppHelperMenu>> group : groups.entrySet()) {
            TextView header = new TextView(getContext());
            header.setText(group.getKey());
            header.setTextColor(Color.DKGRAY);
            header.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            header.setPadding(padding, padding / 2, padding, padding / 2);
            menuList.addView(header);
            for (AppHelperMenu menu : group.getValue()) {
                TextView item = new TextView(getContext());
                item.setText(menu.getTitle());
                item.setTextColor(Color.BLACK);
                item.setTextSize(16);
                item.setPadding(2 * padding, padding, padding, padding);
                item.setOnClickListener(v -> onMenuClick(menu));
                menuList.addView(item);
            }
        }
    }

    private void onMenuClick(AppHelperMenu menu) {
        Box box = getBox();
        if (box instanceof GuiBox && menu.getListener() != null) {
            menu.getListener().onMenuClick((GuiBox) box, menu);
        }
    }
}
