package com.brinorix.android.http_ui.http_test.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http_ui.R;

/**
 * 网络测试: the url, request count and method of a new test, which HttpTestResultPiece runs; or
 * the history of past tests. Tapping the method steps through GET, POST, PUT, DELETE, HEAD.
 */
public class HttpTestPiece extends GuiPiece {
    private final String title;
    private final String url;
    private HttpMethod method = HttpMethod.GET;

    /**
     * @param title shown instead of the default title when not null
     * @param url   filled in when not null
     */
    public HttpTestPiece(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_test_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        TextView urlView = findViewById(R.id.et_http_test_piece_url);
        TextView countView = findViewById(R.id.et_http_test_piece_count);
        TextView methodView = findViewById(R.id.tv_http_test_piece_method);
        if (title != null) {
            ((TextView) findViewById(R.id.tv_http_test_piece_title)).setText(title);
        }
        if (url != null) {
            urlView.setText(url);
        }
        methodView.setText("请求方法：" + method);
        methodView.setOnClickListener(v -> {
            method = HttpMethod.values()[(method.ordinal() + 1) % HttpMethod.values().length];
            methodView.setText("请求方法：" + method);
        });
        findViewById(R.id.tv_http_test_piece_back).setOnClickListener(v -> remove());
        findViewById(R.id.tv_http_test_piece_history).setOnClickListener(v -> add(new HttpTestHistoryPiece()));
        findViewById(R.id.tv_http_test_piece_start).setOnClickListener(v -> {
            String target = urlView.getText().toString().trim();
            int count = 0;
            try {
                count = Integer.parseInt(countView.getText().toString().trim());
            } catch (NumberFormatException ignored) {
            }
            if (target.isEmpty() || count <= 0) {
                showToast("请输入目标Url和请求次数");
            } else {
                add(new HttpTestResultPiece(method, target, count));
            }
        });
    }
}
