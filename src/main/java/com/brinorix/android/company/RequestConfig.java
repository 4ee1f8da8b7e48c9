/*
 * Options passed into a company search: an optional icon resource id and an optional development
 * flag. Both fields are boxed and stay null unless their builder setter is called, so callers must
 * null-check before unboxing. Instances come from create() then build(), and their values are
 * final.
 */
package com.brinorix.android.company;

public class RequestConfig {
    private final Integer iconResourceId;
    private final Boolean development;

    private RequestConfig(Builder builder) {
        iconResourceId = builder.iconResourceId;
        development = builder.development;
    }

    public static Builder create() {
        return new Builder();
    }

    public Integer getIconResourceId() {
        return iconResourceId;
    }

    public Boolean isDevelopment() {
        return development;
    }

    public static final class Builder {
        private Integer iconResourceId;
        private Boolean development;

        private Builder() {
        }

        public Builder iconResourceId(int val) {
            iconResourceId = val;
            return this;
        }

        public Builder development(boolean val) {
            development = val;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
