package com.brinorix.android.http_ui.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http_ui.R;

/**
 * 代理配置: shows the client's HTTP proxy and sets or removes it for the requests that follow.
 */
public class ProxySettingPiece extends GuiPiece {
    private TextView address;
    private TextView port;
    private TextView user;
    private TextView password;

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_proxy_setting_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        address = findViewById(R.id.et_proxy_setting_piece_address);
        port = findViewById(R.id.et_proxy_setting_piece_port);
        user = findViewById(R.id.et_proxy_setting_piece_user);
        password = findViewById(R.id.et_proxy_setting_piece_password);
        findViewById(R.id.tv_proxy_setting_piece_back).setOnClickListener(v -> remove());
        findViewById(R.id.tv_proxy_setting_piece_save).setOnClickListener(v -> {
            int portNumber = 0;
            try {
                portNumber = Integer.parseInt(port.getText().toString().trim());
            } catch (NumberFormatException ignored) {
            }
            String host = address.getText().toString().trim();
            if (TextUtils.isEmpty(host) || portNumber <= 0) {
                showToast("请输入代理地址和端口");
                return;
            }
            HttpTools.getInstance().getHttpTool().setProxy(host, portNumber, user.getText().toString(), password.getText().toString());
            showToast("代理已保存");
        });
        findViewById(R.id.tv_proxy_setting_piece_remove).setOnClickListener(v -> {
            HttpTools.getInstance().getHttpTool().removeProxy();
            updateViews();
            showToast("代理已取消");
        });
        updateViews();
    }

    private void updateViews() {
        BaseHttp http = HttpTools.getInstance().getHttpTool();
        HttpRequestConfig config = http != null ? http.getGlobalConfig() : null;
        boolean hasProxy = config != null && !TextUtils.isEmpty(config.getProxyAddress()) && config.getProxyPort() > 0;
        address.setText(hasProxy ? config.getProxyAddress() : "");
        port.setText(hasProxy ? String.valueOf(config.getProxyPort()) : "");
        user.setText(config != null && config.getProxyUserName() != null ? config.getProxyUserName() : "");
        password.setText(config != null && config.getProxyPassWord() != null ? config.getProxyPassWord() : "");
    }
}
