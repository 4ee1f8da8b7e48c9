/*
 * A description of one keyboard session: where to attach it, its margin, the type codes, the text,
 * hint, selection and callbacks. Requests are built through Builder. Its setters skip unset
 * values: null, currentType 0 and selection below 0. marginBottom is the exception and stores any
 * value. newBuilder copies a request, and merge lays another request's set fields over that copy.
 */
package com.brinorix.android.keyboard_view.keyboard_edittext;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class KeyboardRequset {
    private ViewGroup rootView;
    private View bottomView;
    /**
     * Boxed so that null can mean the margin is unset.
     */
    private Integer marginBottom;
    /**
     * 0 means unset. Neither the Builder nor merge applies it.
     */
    private int currentType;
    private List<Integer> canUseType;
    private String content;
    private String hint;
    /**
     * -1 means unset. Any value below 0 is skipped by the Builder and by merge.
     */
    private int selection = -1;
    private OnActionListener onActionListener;
    private OnRequestFocusListener onRequestFocusListener;

    public static Builder create() {
        return new Builder();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public View getBottomView() {
        return bottomView;
    }

    public Integer getMarginBottom() {
        return marginBottom;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * The list is the same reference given to the Builder, not a copy.
     */
    public List<Integer> getCanUseType() {
        return canUseType;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public int getSelection() {
        return selection;
    }


    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public OnRequestFocusListener getOnRequestFocusListener() {
        return onRequestFocusListener;
    }

    /**
     * Each field that is set in the argument replaces this request's value, and the rest are kept.
     * Example: this has content "ab", and the argument has null content and currentType 3; the
     * result has "ab" and type 3. The null check on marginBottom matters because
     * Builder.marginBottom would accept null and wipe the margin. A null argument gives a plain
     * copy.
     */
    public KeyboardRequset merge(KeyboardRequset requset) {
        Builder builder = newBuilder();
        if (requset != null) {
            if (requset.rootView != null) {
                builder.rootView(requset.rootView);
            }
            if (requset.getMarginBottom() != null) {
                builder.marginBottom(requset.marginBottom);
            }
            if (requset.bottomView != null) {
                builder.bottomView(requset.bottomView);
            }
            if (requset.currentType != 0) {
                builder.currentType(requset.currentType);
            }
            if (requset.canUseType != null) {
                builder.canUseType(requset.canUseType);
            }
            if (requset.content != null) {
                builder.content(requset.content);
            }
            if (requset.hint != null) {
                builder.hint(requset.hint);
            }
            if (requset.selection > -1) {
                builder.selection(requset.selection);
            }
            if (requset.onActionListener != null) {
                builder.onActionListener(requset.onActionListener);
            }
            if (requset.onRequestFocusListener != null) {
                builder.onRequestFocusListener(requset.onRequestFocusListener);
            }
        }
        return builder.build();
    }

    /**
     * Every field goes through the Builder setters. A copied null or unset value leaves the
     * Builder default, which is null, 0 or -1.
     */
    public Builder newBuilder() {
        Builder builder = create();
        builder
                .rootView(rootView)
                .marginBottom(marginBottom)
                .bottomView(bottomView)
                .currentType(currentType)
                .canUseType(canUseType)
                .content(content)
                .hint(hint)
                .selection(selection)
                .onActionListener(onActionListener)
                .onRequestFocusListener(onRequestFocusListener)
        ;
        return builder;
    }

    /**
     * The defaults match KeyboardRequset, so an unset field builds to the same unset value.
     */
    public static class Builder {
        private ViewGroup rootView;
        private View bottomView;
        private Integer marginBottom;
        private int currentType;
        private List<Integer> canUseType;
        private String content;
        private String hint;
        private int selection = -1;
        private OnActionListener onActionListener;
        private OnRequestFocusListener onRequestFocusListener;

        /**
         * Once set, a value cannot be cleared through this setter, because null is skipped and the
         * last non-null call wins.
         */
        public Builder rootView(ViewGroup rootView) {
            if (rootView != null)
                this.rootView = rootView;
            return this;
        }

        public Builder bottomView(View bottomView) {
            if (bottomView != null)
                this.bottomView = bottomView;
            return this;
        }

        /**
         * This is the only setter that stores null, so it can clear an earlier margin.
         */
        public Builder marginBottom(Integer marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         * Passing 0 leaves the earlier type in place.
         */
        public Builder currentType(int currentType) {
            if (currentType != 0)
                this.currentType = currentType;
            return this;
        }

        public Builder canUseType(List<Integer> canUseType) {
            if (canUseType != null)
                this.canUseType = canUseType;
            return this;
        }

        public Builder content(String content) {
            if (content != null)
                this.content = content;
            return this;
        }

        public Builder hint(String hint) {
            if (hint != null)
                this.hint = hint;
            return this;
        }

        /**
         * Negative values are skipped, so -1 cannot reset a selection that was already set.
         */
        public Builder selection(int selection) {
            if (selection > -1)
                this.selection = selection;
            return this;
        }

        public Builder onActionListener(OnActionListener onActionListener) {
            if (onActionListener != null)
                this.onActionListener = onActionListener;
            return this;
        }

        public Builder onRequestFocusListener(OnRequestFocusListener onRequestFocusListener) {
            if (onRequestFocusListener != null)
                this.onRequestFocusListener = onRequestFocusListener;
            return this;
        }

        /**
         * References are copied across, so views and the type list are shared with the request.
         * The Builder stays usable for further builds.
         */
        public KeyboardRequset build() {
            KeyboardRequset requset = new KeyboardRequset();
            requset.rootView = rootView;
            requset.marginBottom = marginBottom;
            requset.bottomView = bottomView;
            requset.currentType = currentType;
            requset.canUseType = canUseType;
            requset.content = content;
            requset.hint = hint;
            requset.selection = selection;
            requset.onActionListener = onActionListener;
            requset.onRequestFocusListener = onRequestFocusListener;
            return requset;
        }
    }
}
