/*
 * Runs an Alipay SDK payment off the main thread and hands the wrapped result back on the UI
 * thread through a callback. One lazily created instance serves all callers.
 */
package com.brinorix.android.alipay;

import com.alipay.sdk.app.PayTask;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.executor.singleton.Executors;

import java.util.Map;

public class Alipay {

    private static Alipay instance = null;

    public static Alipay getInstance() {
        // The class lock makes concurrent first calls share a single instance.
        synchronized (Alipay.class) {
            if (instance == null) {
                instance = new Alipay();
            }
        }
        return instance;
    }

    private Alipay() {
        // cant;
    }

    public void pay(final String payInfo, final AlipayPayCallback callback) {
        // The payment work goes to the background executor so that payV2 never runs on the UI
        // thread.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // PayTask is built on whatever activity Activities currently reports.
                PayTask alipay = new PayTask(Activities.getInstance().getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                final AlipayPayResult alipayPayResult = new AlipayPayResult(result);
                // The result is wrapped before the hop, then delivered on the UI thread.
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the payment still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onResult(alipayPayResult);
                        }
                    }
                });
            }
        });
    }

}
