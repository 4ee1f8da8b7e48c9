package com.brinorix.android.boilerplate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.application.Applications;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 启动界面：每一步生命周期、返回键、按键和触摸事件都在系统处理的前后交给各个库的 ActivityObserver，
 * 然后在盒子 0 中显示启动积木块
 */
public class BoilerplateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 收集各个库的 ActivityObserver（已收集的不会重复添加）
        new LibraryObserverCollector().gatherActivityObservers();

        Applications.getInstance().beforeCreate(this);
        super.onCreate(savedInstanceState);
        Applications.getInstance().afterCreate(this);

        showStartPiece();
    }

    /**
     * 盒子 0 为空时，启动用例或 meta-data 中的启动积木块，启动积木块不响应返回键
     */
    private void showStartPiece() {
        Box box = Boxes.getInstance().getBox(0);
        if (box.getPieces().size() == 0 && !StartUseCaseLoader.load(this)) {
            GuiPiece piece = PieceLoader.loadByMetaData(this);
            if (piece != null) {
                piece.setBack(false);
                box.add(piece);
            }
        }
    }

    @Override
    protected void onResume() {
        Applications.getInstance().beforeResume(this);
        super.onResume();
        Applications.getInstance().afterResume(this);
    }

    @Override
    protected void onPause() {
        Applications.getInstance().beforePause(this);
        super.onPause();
        Applications.getInstance().afterPause(this);
    }

    @Override
    protected void onDestroy() {
        Applications.getInstance().beforeDestroy(this);
        super.onDestroy();
        Applications.getInstance().afterDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Applications.getInstance().afterNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Applications.getInstance().afterConfigChange(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activities.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 有库处理了返回键（例如盒子移除了顶部的积木块）时，不再交给系统
        if (!Applications.getInstance().onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return Applications.getInstance().beforeDispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return Applications.getInstance().beforeDispatchTouchEvent(this, ev) || super.dispatchTouchEvent(ev);
    }
}
