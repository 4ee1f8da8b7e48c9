package com.brinorix.android.option_dialog;

import android.view.View;

import com.brinorix.android.block.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项请求：标题、选项、是否多选，以及下拉框的锚点和显示的盒子
 */
public class OptionRequest {
    private String title;
    private List<OptionItem> items = new ArrayList<>();
    private boolean multiOption;
    private View anchorView;
    private Box box;

    private OptionRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public List<OptionItem> getItems() {
        return items;
    }

    public boolean isMultiOption() {
        return multiOption;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public Box getBox() {
        return box;
    }

    public static class Builder {
        private final OptionRequest request = new OptionRequest();

        public Builder title(String title) {
            request.title = title;
            return this;
        }

        public Builder items(List<OptionItem> items) {
            request.items = items;
            return this;
        }

        public Builder multiOption(boolean multiOption) {
            request.multiOption = multiOption;
            return this;
        }

        public Builder anchorView(View anchorView) {
            request.anchorView = anchorView;
            return this;
        }

        public Builder box(Box box) {
            request.box = box;
            return this;
        }

        public OptionRequest build() {
            return request;
        }
    }
}
