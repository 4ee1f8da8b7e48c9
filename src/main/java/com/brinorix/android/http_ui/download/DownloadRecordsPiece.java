package com.brinorix.android.http_ui.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.converter.DownLoadStatusConverter;
import com.brinorix.android.http.download_file.manager.DownloadCallback;
import com.brinorix.android.http.response.format.ByteLengthFormatter;
import com.brinorix.android.http_ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载记录 (all records, a page of 10 at a time, newest first) or 下载列表 (the downloads not yet
 * ended, each with a stop button, kept up to date while they run).
 */
public class DownloadRecordsPiece extends GuiPiece {
    private final boolean downloading;
    private final List<DownloadEntity> records = new ArrayList<>();
    private final Set<String> watched = new HashSet<>();
    private final Adapter adapter = new Adapter();
    private int page;

    private final DownloadCallback refresher = new DownloadCallback() {
        @Override
        public void start(DownloadEntity entity) {
            refresh();
        }

        @Override
        public void downloading(DownloadEntity entity, long speed) {
            refresh();
        }

        @Override
        public void complete(DownloadEntity entity) {
            watched.remove(entity.getUrl());
            refresh();
        }

        @Override
        public void failed(DownloadEntity entity, String msg) {
            refresh();
        }

        @Override
        public void stop(DownloadEntity entity, String msg) {
            watched.remove(entity.getUrl());
            refresh();
        }
    };

    public DownloadRecordsPiece(boolean downloading) {
        this.downloading = downloading;
    }

    @Override
    public int layout() {
        return R.layout.brinorix_http_ui_download_records_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        ((TextView) findViewById(R.id.tv_download_records_piece_title)).setText(downloading ? "下载列表" : "下载记录");
        findViewById(R.id.tv_download_records_piece_back).setOnClickListener(v -> remove());
        View more = findViewById(R.id.tv_download_records_piece_more);
        more.setVisibility(downloading ? View.GONE : View.VISIBLE);
        more.setOnClickListener(v -> {
            page++;
            records.addAll(http().getDownloadRecords(page));
            adapter.notifyDataSetChanged();
        });
        RecyclerView list = findViewById(R.id.rv_download_records_piece_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        refresh();
    }

    private BaseHttp http() {
        return HttpTools.getInstance().getHttpTool();
    }

    private void refresh() {
        records.clear();
        if (downloading) {
            records.addAll(http().getDownloadingRecords());
            for (DownloadEntity entity : records) {
                // One callback a url while it runs; the pool drops it when that download ends.
                if (watched.add(entity.getUrl())) {
                    http().addDownloadCallback(entity.getUrl(), true, refresher);
                }
            }
        } else {
            for (int i = 0; i <= page; i++) {
                records.addAll(http().getDownloadRecords(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.brinorix_http_ui_download_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DownloadEntity entity = records.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.tv_download_item_name)).setText(entity.getName());
            ((TextView) item.findViewById(R.id.tv_download_item_status)).setText(DownLoadStatusConverter.getStatus(entity.getStatus())
                    + "  " + ByteLengthFormatter.format(entity.getDownloadLength(), false)
                    + " / " + ByteLengthFormatter.format(entity.getContentLength(), false));
            ((TextView) item.findViewById(R.id.tv_download_item_url)).setText(entity.getUrl());
            View stop = item.findViewById(R.id.tv_download_item_stop);
            stop.setVisibility(downloading ? View.VISIBLE : View.GONE);
            stop.setOnClickListener(v -> {
                http().stopDownload(entity.getUrl(), entity.getName());
                refresh();
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
