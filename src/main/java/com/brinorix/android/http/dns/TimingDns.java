/*
 * Wraps another BaseDnsTool so that a lookup waits only until either the real lookup or a timeout
 * timer finishes, whichever comes first. getIpAddresses schedules two tasks on the shared
 * executor: a timer that fires after timeout ms and marks the request as timed out, and the real
 * lookup started after 10 ms. The calling thread waits on a shared monitor until either task sets
 * the done flag, then cancels the other task. Whatever addresses the lookup produced by then are
 * returned, a missing or empty result becomes UnknownHostException, and isLastDnsRequestTimeout
 * tells callers afterwards whether the timer won.
 */
package com.brinorix.android.http.dns;

import com.brinorix.android.executor.singleton.Executors;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * dns超时检测
 */
public class TimingDns extends BaseDnsTool {

    /**
     * The lookup actually delegated to; replaceable through setDnsTool.
     */
    private BaseDnsTool realDns;
    /**
     * 超时时间,单位毫秒
     */
    private long timeout;
    /**
     * Monitor that guards the done flag and wakes the waiting caller.
     */
    private final Object signal = new Object();
    /**
     * Instance-wide, so it reflects the most recent call on this object.
     */
    private boolean isLastDnsRequestTimeout = false;

    public TimingDns(long timeout, BaseDnsTool realDns) {
        this.timeout = timeout;
        this.realDns = realDns;
    }

    @Override
    public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        Random random = new Random();
        int requestId = random.nextInt(1000);
        Long startTime = System.currentTimeMillis();
        isLastDnsRequestTimeout = false;
        // Set under signal by whichever task finishes first, so the caller's wait cannot miss it.
        boolean[] done = new boolean[1];

        InetAddress[][] result = new InetAddress[1][];
        // Timer task: fires after timeout ms, and its flag write happens inside the lock so the
        // waiter sees it.
        Future timeoutFuture = Executors.getInstance().delay(new Runnable() {
            @Override
            public void run() {
                synchronized (signal) {
                    isLastDnsRequestTimeout = true;
                    done[0] = true;
                    signal.notifyAll();
                }
            }
        }, timeout);

        Future lookupFuture = Executors.getInstance().delay(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed lookup is swallowed and leaves result[0] null, which later turns
                    // into an UnknownHostException for the caller.
                    result[0] = realDns.getIpAddresses(host).toArray(new InetAddress[0]);
                } catch (UnknownHostException e) {
                }
                synchronized (signal) {
                    done[0] = true;
                    signal.notifyAll();
                }
            }
        }, 10);

        synchronized (signal) {
            try {
                // The loop re-checks done after each wakeup, so a spurious wakeup does not end the
                // wait early.
                while (!done[0]) {
                    signal.wait();
                }
            } catch (InterruptedException e) {
            }
        }

        // If the lookup won, cancelling the timer keeps it from later marking this request as
        // timed out; if the timer won, the lookup is cancelled with interruption.
        if (!(timeoutFuture.isDone() || timeoutFuture.isCancelled())) {
            timeoutFuture.cancel(true);
        }

        if (!(lookupFuture.isDone() || lookupFuture.isCancelled())) {
            lookupFuture.cancel(true);
        }

        InetAddress[] inetAddresses = result[0];
        // When the timer wins, result[0] is normally still null, so a timeout surfaces as
        // UnknownHostException.
        if (inetAddresses == null || inetAddresses.length == 0) {
            throw new UnknownHostException("Unknown host " + host);
        }
        return Arrays.asList(inetAddresses);
    }

    /**
     * 判断上次的DNS请求是否超时
     *
     * @return boolean
     */
    public boolean isLastDnsRequestTimeout() {
        return isLastDnsRequestTimeout;
    }

    /**
     * 设置需要处理dns超时的工具类
     *
     * @param baseDnsTool baseDnsTool
     */
    public void setDnsTool(BaseDnsTool baseDnsTool) {
        // A null tool is ignored and the current delegate kept.
        if (baseDnsTool != null) {
            realDns = baseDnsTool;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        // Non-positive values are ignored, e.g. setTimeout(0) keeps the previous timeout.
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }
}
