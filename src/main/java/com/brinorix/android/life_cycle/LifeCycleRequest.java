package com.brinorix.android.life_cycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What to wait for (library names, each at a stage) and what to run once all are met.
 */
public class LifeCycleRequest {
    private final List<String> waits;
    private final LifeCycleCallback callback;

    private LifeCycleRequest(List<String> waits, LifeCycleCallback callback) {
        this.waits = Collections.unmodifiableList(waits);
        this.callback = callback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * @return the keys waited for, each "library/stage".
     */
    List<String> getWaits() {
        return waits;
    }

    LifeCycleCallback getCallback() {
        return callback;
    }

    static String key(String library, LifeCycle lifeCycle) {
        return library + "/" + lifeCycle.name();
    }

    public static class Builder {
        private final List<String> waits = new ArrayList<>();
        private LifeCycleCallback callback;

        /**
         * Waits until the library is INITED.
         */
        public Builder wait(String library) {
            return wait(library, LifeCycle.INITED);
        }

        public Builder wait(String library, LifeCycle lifeCycle) {
            waits.add(key(library, lifeCycle));
            return this;
        }

        public Builder callback(LifeCycleCallback callback) {
            this.callback = callback;
            return this;
        }

        public LifeCycleRequest build() {
            return new LifeCycleRequest(new ArrayList<>(waits), callback);
        }
    }
}
