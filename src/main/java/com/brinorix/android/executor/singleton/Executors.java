package com.brinorix.android.executor.singleton;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.brinorix.android.executor.ThrowableHandler;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the UI thread, on background threads, later or repeatedly, and keeps tagged
 * delayed UI messages that can be asked for and removed by tag. What a background task throws
 * goes to the throwable handler, so a repeating task keeps repeating.
 */
public class Executors {
    private static final Executors ourInstance = new Executors();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory("Background"));
    private final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(8,
            threadFactory("Scheduled"));

    private volatile ThrowableHandler throwableHandler;

    public static Executors getInstance() {
        return ourInstance;
    }

    private Executors() {
    }

    public void setThrowableHandler(ThrowableHandler handler) {
        this.throwableHandler = handler;
    }

    // -------------------------------------------------------
    // UI thread
    // -------------------------------------------------------

    public void ui(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void ui(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs now when called on the UI thread, else posts to it.
     */
    public void tryUi(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            ui(runnable);
        }
    }

    /**
     * Posts a UI message under a tag, run after delayMillis unless removed first.
     */
    public void sendMessage(String tag, long delayMillis, Runnable runnable) {
        Message message = Message.obtain(uiHandler, runnable);
        // The queue matches tags by identity, so the interned string is the token.
        message.obj = tag.intern();
        uiHandler.sendMessageAtTime(message, SystemClock.uptimeMillis() + delayMillis);
    }

    public boolean hasMessages(String tag) {
        return uiHandler.hasMessages(0, tag.intern());
    }

    public void removeMessage(String tag) {
        uiHandler.removeCallbacksAndMessages(tag.intern());
    }

    // -------------------------------------------------------
    // background threads
    // -------------------------------------------------------

    public void background(Runnable runnable) {
        backgroundExecutor.execute(guard(runnable));
    }

    /**
     * Runs now when called off the UI thread, else on a background thread.
     */
    public void tryBackground(Runnable runnable) {
        if (isUiThread()) {
            background(runnable);
        } else {
            guard(runnable).run();
        }
    }

    public Future<?> delay(Runnable runnable, long delayMillis) {
        return scheduledExecutor.schedule(guard(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs first after initialDelay, then delay ms after each run ends, until the Future is
     * cancelled.
     */
    public Future<?> repeatWithDelay(Runnable runnable, long initialDelay, long delay) {
        return scheduledExecutor.scheduleWithFixedDelay(guard(runnable), initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs first after initialDelay, then every period ms from start to start, until the Future
     * is cancelled.
     */
    public Future<?> repeatAtRate(Runnable runnable, long initialDelay, long period) {
        return scheduledExecutor.scheduleAtFixedRate(guard(runnable), initialDelay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * A single-thread executor whose thread carries the given name, for work that must stay in
     * order.
     */
    public ThreadPoolExecutor createSingleThreadExecutor(String name) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), threadFactory(name));
    }

    private boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private Runnable guard(Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                ThrowableHandler handler = throwableHandler;
                if (handler != null) {
                    handler.onThrowable(throwable);
                } else {
                    throwable.printStackTrace();
                }
            }
        };
    }

    private static ThreadFactory threadFactory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
