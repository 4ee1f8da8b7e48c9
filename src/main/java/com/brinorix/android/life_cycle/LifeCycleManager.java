package com.brinorix.android.life_cycle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lets a library run work once other libraries announced a stage. A request runs once, when all
 * its waits are met, also when they were announced before the wait. The callback runs on the
 * thread that met the last wait: the notifying one, or the waiting one.
 */
public class LifeCycleManager {
    private static final LifeCycleManager ourInstance = new LifeCycleManager();

    private final Set<String> notified = new HashSet<>();
    private final List<LifeCycleRequest> pending = new ArrayList<>();

    public static LifeCycleManager getInstance() {
        return ourInstance;
    }

    private LifeCycleManager() {
    }

    public void wait(LifeCycleRequest request) {
        synchronized (this) {
            if (!notified.containsAll(request.getWaits())) {
                pending.add(request);
                return;
            }
        }
        complete(request);
    }

    /**
     * Waits until the library is INITED; the work is given to then().
     */
    public Then wait(String library) {
        return callback -> wait(LifeCycleRequest.newBuilder().wait(library).callback(callback).build());
    }

    public void notify(String library) {
        notify(library, LifeCycle.INITED);
    }

    public void notify(String library, LifeCycle lifeCycle) {
        List<LifeCycleRequest> ready = new ArrayList<>();
        synchronized (this) {
            notified.add(LifeCycleRequest.key(library, lifeCycle));
            for (Iterator<LifeCycleRequest> iterator = pending.iterator(); iterator.hasNext(); ) {
                LifeCycleRequest request = iterator.next();
                if (notified.containsAll(request.getWaits())) {
                    iterator.remove();
                    ready.add(request);
                }
            }
        }
        // Run outside the lock: a callback may wait or notify in turn.
        for (LifeCycleRequest request : ready) {
            complete(request);
        }
    }

    private void complete(LifeCycleRequest request) {
        if (request.getCallback() != null) {
            request.getCallback().onComplete();
        }
    }

    public interface Then {
        void then(LifeCycleCallback callback);

        /**
         * Waits until this library is INITED as well.
         */
        default Then wait(String library) {
            return callback -> then(() -> getInstance().wait(library).then(callback));
        }
    }
}
