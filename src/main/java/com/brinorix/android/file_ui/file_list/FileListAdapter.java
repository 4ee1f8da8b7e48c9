package com.brinorix.android.file_ui.file_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.R;
import com.brinorix.android.file_ui.listener.OnItemClickListener;
import com.brinorix.android.file_ui.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件列表：目录名后带 "/"，勾选的条目带勾
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    private final List<FileWrapper> files = new ArrayList<>();
    /**
     * 按文件记录勾选，列表刷新后勾选仍跟着文件
     */
    private final Set<FileWrapper> checkedFiles = new HashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setFiles(List<FileWrapper> files) {
        this.files.clear();
        if (files != null) {
            this.files.addAll(files);
        }
        notifyDataSetChanged();
    }

    public FileWrapper getFile(int position) {
        return files.get(position);
    }

    public void setCheckStatus(int position, boolean checked) {
        if (checked) {
            checkedFiles.add(files.get(position));
        } else {
            checkedFiles.remove(files.get(position));
        }
        notifyItemChanged(position);
    }

    public boolean getCheckStatus(int position) {
        return checkedFiles.contains(files.get(position));
    }

    public void clearCheck() {
        checkedFiles.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_ui_file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileWrapper file = files.get(position);
        holder.name.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        holder.check.setVisibility(checkedFiles.contains(file) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
            itemView.setOnClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
            itemView.setOnLongClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClick(position, v);
                }
                return true;
            });
        }
    }
}
