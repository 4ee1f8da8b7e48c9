package com.brinorix.android.http_ui.timeout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.config.TimeoutConfig;
import com.brinorix.android.http_ui.R;

/**
 * 超时配置: the timeouts kept in TimeoutConfig, which override those of every later request. An
 * empty field leaves its value unset.
 */
public class TimeoutSettingPiece extends GuiPiece {
    private TextView timeout;
    private TextView connectTimeout;
    private TextView dnsTimeout;

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_timeout_setting_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        timeout = findViewById(R.id.et_timeout_setting_piece_timeout);
        connectTimeout = findViewById(R.id.et_timeout_setting_piece_connect);
        dnsTimeout = findViewById(R.id.et_timeout_setting_piece_dns);
        findViewById(R.id.tv_timeout_setting_piece_back).setOnClickListener(v -> remove());
        findViewById(R.id.tv_timeout_setting_piece_save).setOnClickListener(v -> {
            TimeoutConfig config = TimeoutConfig.getInstance();
            long value = parse(timeout);
            if (value > 0) {
                config.setTimeout(value);
            }
            value = parse(connectTimeout);
            if (value > 0) {
                config.setConnectTimeout(value);
            }
            value = parse(dnsTimeout);
            if (value > 0) {
                config.setDnsTimeout(value);
            }
            updateViews();
            showToast("超时配置已保存");
        });
        findViewById(R.id.tv_timeout_setting_piece_reset).setOnClickListener(v -> {
            TimeoutConfig.getInstance().clear();
            updateViews();
        });
        updateViews();
    }

    private long parse(TextView view) {
        try {
            return Long.parseLong(view.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateViews() {
        TimeoutConfig config = TimeoutConfig.getInstance();
        timeout.setText(config.hasTimeout() ? String.valueOf(config.getTimeout()) : "");
        connectTimeout.setText(config.hasConnectTimeout() ? String.valueOf(config.getConnectTimeout()) : "");
        dnsTimeout.setText(config.hasDnsTimeout() ? String.valueOf(config.getDnsTimeout()) : "");
    }
}
