package com.brinorix.android.keyboard_view.keyboard_parent;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 外接键盘条的候选字：第一格“‹”上一页，然后是候选（“1.中”，与数字键选字一致），最后一格“›”下一页。
 * 触摸事件原样交给监听，由它决定在哪个动作上处理。
 */
public class CharactersAdapter extends RecyclerView.Adapter<CharactersAdapter.ViewHolder> {
    public List<String> datas = new ArrayList<>();
    private int textSize;
    private ItemClickListener itemClickListener;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 0, 20, 0);
        return new ViewHolder(textView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (position == 0) {
            textView.setText("‹");
        } else if (position > datas.size()) {
            textView.setText("›");
        } else {
            textView.setText(String.format(Locale.CHINA, "%d.%s", position, datas.get(position - 1)));
        }
        textView.setOnTouchListener((v, event) -> {
            int index = holder.getAbsoluteAdapterPosition();
            if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                if (index == 0) {
                    itemClickListener.onLast(event);
                } else if (index > datas.size()) {
                    itemClickListener.onNext(event);
                } else {
                    itemClickListener.onItemClickListener(index - 1, event);
                }
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return datas.size() + 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(int position, MotionEvent event);

        void onNext(MotionEvent event);

        void onLast(MotionEvent event);
    }
}
