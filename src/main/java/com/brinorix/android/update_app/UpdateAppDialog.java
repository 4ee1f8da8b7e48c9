/*
 * Update prompt shown through the Boxes GUI system. The constructor builds the version and content
 * text from an UpdateAppInfo. onCreateView binds the views of update_app_dialog, copies the stored
 * strings and visibility flags onto them and wires the buttons. Setters therefore only show up if
 * called before the view is created. Each button calls its listener, if set, and then removes the
 * dialog.
 */
package com.brinorix.android.update_app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.BackgroundType;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.ui.widget.CheckButton;

class UpdateAppDialog extends GuiPiece {
    private final boolean ignore = false;//是否可以忽略更新
    private final UpdateAppInfo updateAppInfo;
    private CheckButton ignoreButton;
    private TextView title;//标题文本
    private TextView yes;//确定按钮文本
    private TextView no;//取消按钮文本
    private TextView message;//提示消息
    private OnYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private OnNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private String titleStr = "检测到更新";
    private String messageStr = "更新内容：";
    private String yesStr = "立即更新";//确定按钮文字
    private boolean showNo = true;//是否显示取消按钮
    private boolean showYes = true;//是否显示确定按钮
    private boolean showTitle = true;//是否显示标题
    private boolean cancelable = true;//是否可取消
    private String noStr = "取消";//取消按钮文字
    private TextView version;
    private String versionStr = "版本名称：";


    public UpdateAppDialog(UpdateAppInfo updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
        // Overwrites the field defaults: version 2.0 gives 版本名称：2.0, and a null version or content
        // shows as the text null through string concatenation.
        versionStr = "版本名称：" + updateAppInfo.getVersion();
        messageStr = "更新内容：" + updateAppInfo.getContent();
    }

    public void setNoOnclickListener(OnNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(OnYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        ignoreButton = findViewById(R.id.ignore_check);
        title = findViewById(R.id.title);//标题文本
        yes = findViewById(R.id.yes);//确定按钮文本
        no = findViewById(R.id.no);//取消按钮文本
        message = findViewById(R.id.message);//提示消息
        this.version = findViewById(R.id.version);
        // initData and initEvent dereference the views looked up above, so they must run after
        // those lookups.
        initData();
        initEvent();
        updateIgnoreCheck();
    }

    private void updateIgnoreCheck() {
        // The ignore check starts unselected every time the view is created.
        ignoreButton.setSelected(false);
    }

    @Override
    public int layout() {
        return R.layout.update_app_dialog;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Blur;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private void initEvent() {
        yes.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before remove(), so AppStore's goToApp starts before the
                // dialog is taken away.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
                remove();
            }
        }));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                remove();
            }
        });
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public void setShowNo(boolean showNo) {
        this.showNo = showNo;
    }

    public void setShowYes(boolean showYes) {
        this.showYes = showYes;
    }

    private void initData() {
        title.setText(titleStr);
        message.setText(messageStr);
        version.setText(versionStr);
        yes.setText(yesStr);
        no.setText(noStr);
        // GONE drops a hidden button from the layout instead of leaving an empty gap.
        yes.setVisibility(showYes ? View.VISIBLE : View.GONE);
        no.setVisibility(showNo ? View.VISIBLE : View.GONE);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public interface OnYesOnclickListener {
        void onYesOnclick();
    }

    public interface OnNoOnclickListener {
        void onNoClick();
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    public boolean isIgnore() {
        return false;
    }
}
