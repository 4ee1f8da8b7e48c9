/*
 * Settings screen that shows and edits three HTTP options held in OtherConfig: connection reuse,
 * encrypted transmission and skipping verification. onCreateView binds the views and then attaches
 * listeners, so initView must run before initListener or the listeners would be set on null
 * fields. Each switch writes its new state straight into OtherConfig, and updateViews reads the
 * options back on every onShown and after a reset. When OtherConfig holds no explicit value for an
 * option, the switch shows the live state of HttpTools instead.
 */
package com.brinorix.android.http_ui.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.config.OtherConfig;
import com.brinorix.android.http_ui.R;
import com.brinorix.android.ui.switch_view.SwitchView;

import java.util.Locale;

/**
 * 其他设置
 */
public class OtherSettingPiece extends GuiPiece {
    private TextView tvOtherSettingPieceReset;
    private View tvOtherSettingPieceBack;
    /**
     * Drives OtherConfig's reuse-connection flag: on means connections are reused.
     */
    private SwitchView svOtherSettingPieceConnectionClose;
    private SwitchView svOtherSettingPieceEncryption;
    private SwitchView svOtherSettingPieceSkipVerification;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initListener();
    }

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_other_setting_piece;
    }

    private void initView() {
        tvOtherSettingPieceBack = findViewById(R.id.tv_other_setting_piece_back);
        tvOtherSettingPieceReset = (TextView) findViewById(R.id.tv_other_setting_piece_reset);
        svOtherSettingPieceConnectionClose = (SwitchView) findViewById(R.id.sv_other_setting_piece_connection_close);
        svOtherSettingPieceEncryption = (SwitchView) findViewById(R.id.sv_other_setting_piece_encryption);
        svOtherSettingPieceSkipVerification = (SwitchView) findViewById(R.id.sv_other_setting_piece_skip_verification);

    }

    private void initListener() {
        tvOtherSettingPieceBack.setOnClickListener(v -> {
            remove(Result.CANCEL);
        });
        svOtherSettingPieceConnectionClose.setOnSwitchChangeListener(on -> {
            OtherConfig.getInstance().setReuseConnection(on);
        });
        svOtherSettingPieceEncryption.setOnSwitchChangeListener(on -> {
            OtherConfig.getInstance().setEncryptedTransmission(on);
        });
        svOtherSettingPieceSkipVerification.setOnSwitchChangeListener(on -> {
            OtherConfig.getInstance().setSkipVerification(on);
        });
        // Re-reading after reset is needed because the switches keep their old positions until
        // updateViews sets them again.
        tvOtherSettingPieceReset.setOnClickListener(v -> {
            OtherConfig.getInstance().reset();
            updateViews();
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // Refreshing on every show makes changes made elsewhere to OtherConfig or HttpTools appear
        // when the piece comes back into view.
        updateViews();
    }

    private void updateViews() {
        // Each option prefers the explicitly stored value; the has* check tells whether one was
        // set, and only otherwise is the HTTP tool's current state used.
        if (OtherConfig.getInstance().hasReuseConnection()) {
            svOtherSettingPieceConnectionClose.setOn(OtherConfig.getInstance().isReuseConnection());
        } else {
            String connection = HttpTools.getInstance().getHeader("Connection");
            // Reuse is on when no Connection header is set or its value is anything but close,
            // compared after lowercasing: "Close" becomes "close" and turns the switch off, while
            // "keep-alive" or an empty header leaves it on.
            svOtherSettingPieceConnectionClose.setOn(TextUtils.isEmpty(connection) || !"close".equals(connection.toLowerCase(Locale.CHINA)));
        }
        if (OtherConfig.getInstance().hasEncryptedTransmission()) {
            svOtherSettingPieceEncryption.setOn(OtherConfig.getInstance().isEncryptedTransmission());
        } else {
            svOtherSettingPieceEncryption.setOn(HttpTools.getInstance().getHttpTool().getGlobalConfig().isEncrypt());
        }
        if (OtherConfig.getInstance().hasSkipVerification()) {
            svOtherSettingPieceSkipVerification.setOn(OtherConfig.getInstance().isSkipVerification());
        } else {
            svOtherSettingPieceSkipVerification.setOn(HttpTools.getInstance().getHttpTool().getGlobalConfig().isSkipHttps());
        }
    }

}
