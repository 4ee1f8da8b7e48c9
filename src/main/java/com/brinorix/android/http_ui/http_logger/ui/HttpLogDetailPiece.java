package com.brinorix.android.http_ui.http_logger.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.http_logger.HttpLogEntity;
import com.brinorix.android.http_ui.R;

/**
 * One logged request: the request and the response as they were logged.
 */
public class HttpLogDetailPiece extends GuiPiece {
    private final HttpLogEntity entity;

    public HttpLogDetailPiece(HttpLogEntity entity) {
        this.entity = entity;
    }

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_log_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.tv_http_log_detail_piece_back).setOnClickListener(v -> remove());
        TextView content = findViewById(R.id.tv_http_log_detail_piece_content);
        content.setText(entity.getRequest() + "\n\n" + (entity.getResponse() != null ? entity.getResponse() : ""));
    }
}
