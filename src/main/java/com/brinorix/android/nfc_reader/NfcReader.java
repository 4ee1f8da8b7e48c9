/*
 * Reads NFC-A tag ids, turns each into a 10-digit decimal string and hands it to registered
 * callbacks, by default to the text input manager. Binding and unbinding register an adapter-state
 * receiver and the default callback. start() and stop() only flip the wanted state, then act on
 * the adapter eight seconds later if that wish still holds. The receiver drops reader mode when
 * NFC goes off and re-enables it when NFC comes back, sharing controlReadingState,
 * realReadingState and isReleased with those delayed tasks. The same id is reported once until two
 * seconds pass.
 */
package com.brinorix.android.nfc_reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brinorix.android.application.Applications;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.nfc_reader.utils.ShellUtils;
import com.brinorix.android.text_input.TextInputManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NfcReader extends InitializableObject {
    private final static String TAG = "NfcReader";
    /**
     * Serves both as the duplicate-swipe window and as the wait before trying to switch NFC back
     * on after it goes off.
     */
    private final static long SWIPE_INTERVAL = 2000;
    /**
     * A pause followed by a resume within this delay cancels out: a stop at 0 s and a start at 3 s
     * mean the stop task at 8 s sees the wish set again, and the start task at 11 s sees reader
     * mode still on, so neither touches the adapter.
     */
    private final static long DELAY_TIME = 8000;
    private static NfcReader instance;
    private final List<NfcReaderCallback> callbacks = new ArrayList<>();
    /**
     * The default consumer, added on init and removed on destroy; empty ids are not forwarded, and
     * an exception from the input manager is printed rather than propagated.
     */
    private final NfcReaderCallback nfcReaderCallback = nfcTag -> {
        try {
            if (!TextUtils.isEmpty(nfcTag)) {
                TextInputManager.getInstance().onTextInput(nfcTag, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(intent.getAction())) {
                    final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                    switch (state) {
                        case NfcAdapter.STATE_TURNING_OFF:
                            break;
                        case NfcAdapter.STATE_ON:
                            Log.i(TAG, "NFC State On");
                            // isNotFirst is set only once a delayed start task has run, so an ON
                            // event before that restarts the bound Activity's class and kills this
                            // process instead of recovering.
                            if (isNotFirst) {
                                recover();
                            } else {
                                Log.i(TAG, "结束当前进程，并重新打开应用");
                                killProcess(getActivity());
                            }
                            isReleased = false;
                            break;
                        case NfcAdapter.STATE_OFF:
                            Log.i(TAG, "NFC State Off");
                            // Marks reader mode as dropped so recover() will re-enable it on the
                            // next ON event; release() also nulls the adapter, which recover()
                            // fetches again.
                            isReleased = true;
                            release();
                            // Two seconds later, tries to switch NFC back on, which only acts on
                            // the matching devices.
                            Executors.getInstance().delay(() -> autoTurnOnNFCFunction(), SWIPE_INTERVAL);
                        case NfcAdapter.STATE_TURNING_ON:
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fetched in doInitialWork and recover(), and set to null by every release().
     */
    private NfcAdapter nfcAdapter;
    /**
     * The wanted state: true after an accepted start(), false after stop() or destroy; delayed
     * tasks and recover() check it before acting.
     */
    private boolean controlReadingState;
    /**
     * Whether reader mode is enabled on the adapter; set after enableReaderMode, cleared on
     * disable or release.
     */
    private boolean realReadingState;
    /**
     * Times of the last accepted start() and stop(), used for their one-second debounce.
     */
    private long lastStart;
    private long lastStop;
    /**
     * True after NFC went off or was found off; recover() re-enables reader mode only in that
     * case.
     */
    private boolean isReleased;
    private boolean isNotFirst;
    /**
     * The last reported code, reset to empty two seconds after each report so the same tag held
     * near the reader is not reported repeatedly.
     */
    private String lastInput;

    private NfcReader() {
    }

    public static NfcReader getInstance() {
        if (instance == null) {
            instance = new NfcReader();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Activity activity) {
        registerReceiver(activity);

        // The adapter is fetched only when null, which is the case on the first bind and after any
        // release().
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        }

        addCallback(nfcReaderCallback);
    }

    @Override
    protected void doDestroyWork(Activity activity) {
        // Cleared first, so a pending start task exits without enabling reader mode.
        controlReadingState = false;
        unregisterReceiver(activity);
        removeCallback(nfcReaderCallback);
        release();
    }

    public void start() {
        // Does nothing while reading is already wanted, and a second start() within one second of
        // the last accepted one is dropped.
        if (!controlReadingState) {
            long current = System.currentTimeMillis();
            if (current - lastStart < 1000) {
                return;
            }
            lastStart = current;

            controlReadingState = true;

            // Runs after DELAY_TIME and gives up if stop() cleared the wish meanwhile or reader
            // mode is already enabled.
            Executors.getInstance().delay(() -> {
                isNotFirst = true;

                if (!controlReadingState) {
                    return;
                }

                if (realReadingState) {
                    return;
                }

                Log.i(TAG, "尝试启用阅读器模式");
                Activity activity = getActivity();

                if (activity != null && nfcAdapter != null) {
                    try {
                        boolean isEnable = nfcAdapter.isEnabled();
                    } catch (Exception e) {
                    }

                    try {
                        // With NFC off, isReleased is set so that the ON broadcast following the
                        // automatic switch-on leads to recover().
                        if (!nfcAdapter.isEnabled()) {
                            Log.e(TAG, "启用阅读器失败，NFC未开启");
                            isReleased = true;
                            autoTurnOnNFCFunction();
                        } else {
                            // Reads NFC-A tags only and skips the NDEF check; each id becomes hex
                            // and then a byte-reversed decimal code, so id bytes 01 00 00 00 give
                            // "01000000" and then "0000000001".
                            nfcAdapter.enableReaderMode(activity, tag -> {
                                if (tag != null && tag.getId() != null) {
                                    String id = bytesToHexString(tag.getId());
                                    if (TextUtils.isEmpty(id)) {
                                        return;
                                    }

                                    String code = hexStringToDecimalString(id);
                                    if (TextUtils.isEmpty(code)) {
                                        return;
                                    }

                                    // A code equal to the last report inside the two-second window
                                    // is ignored.
                                    if (!TextUtils.isEmpty(lastInput)) {
                                        if (lastInput.equals(code)) {
                                            return;
                                        }
                                    }

                                    lastInput = code;
                                    notifyOutputPorts(code);

                                    // Clears lastInput after SWIPE_INTERVAL so the same tag can be
                                    // reported again.
                                    Executors.getInstance().delay(() -> lastInput = "", SWIPE_INTERVAL);
                                }
                            }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);

                            realReadingState = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "启用阅读器失败，上下文或NfcAdapter为空");
                }
            }, DELAY_TIME);
        }
    }

    public void stop() {
        // Acts only while reading is wanted and at least one second has passed since both the last
        // stop and the last start, so a stop right after a start leaves the wish on.
        if (controlReadingState) {
            long current = System.currentTimeMillis();

            if (current - lastStop >= 1000 && current - lastStart >= 1000) {
                lastStop = current;

                controlReadingState = false;

                // After DELAY_TIME, disables reader mode only if no start() set the wish again and
                // reader mode is actually enabled.
                Executors.getInstance().delay(() -> {
                    if (controlReadingState) {
                        return;
                    }

                    if (!realReadingState) {
                        return;
                    }

                    Log.i(TAG, "尝试禁用阅读器模式");
                    if (nfcAdapter != null) {
                        try {
                            boolean isEnable = nfcAdapter.isEnabled();
                        } catch (Exception e) {
                        }

                        try {
                            if (nfcAdapter.isEnabled()) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    nfcAdapter.disableReaderMode(activity);
                                    realReadingState = false;
                                }
                            } else {
                                // With NFC already off there is nothing to disable, so the state
                                // is just marked as released.
                                realReadingState = false;
                                isReleased = true;
                                Log.e(TAG, "禁用阅读器失败，NFC未开启");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "禁用阅读器失败，NfcAdapter为空");
                    }
                }, DELAY_TIME);
            }
        }
    }

    public void addCallback(NfcReaderCallback callback) {
        // Null callbacks and callbacks already in the list are ignored, so each callback is held
        // once.
        if (callback != null) {
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }
    }

    public void removeCallback(NfcReaderCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    private void notifyOutputPorts(String nfcTag) {
        if (!TextUtils.isEmpty(nfcTag)) {
            // Dispatches on the UI thread over a copy, so a callback may add or remove callbacks
            // without disturbing the loop.
            Executors.getInstance().ui(() -> {
                List<NfcReaderCallback> temp = new ArrayList<>(callbacks);
                Iterator<NfcReaderCallback> iterator = temp.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onNfcTag(nfcTag);
                }
            });
        }
    }

    /**
     * Produces lowercase hex with two characters per byte and leading zeros, so {0x0A, 0xFF} gives
     * "0aff"; null or empty input gives null, which callers treat as empty.
     */
    private String bytesToHexString(byte[] bytes) {
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        char[] buffer = new char[2];
        for (byte b : bytes) {
            buffer[0] = Character.forDigit((b >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(b & 0x0F, 16);
            stringBuilder.append(buffer);
        }

        return stringBuilder.toString();
    }

    // Reverses the byte order of the hex id and formats it as a 10-digit decimal number
    private String hexStringToDecimalString(String hex) {
        // Parses base 16; a reversed value above Long.MAX_VALUE, possible with ids of eight bytes
        // or more, makes Long.valueOf throw NumberFormatException, and values over ten digits
        // print in full.
        return String.format(Locale.CHINA, "%010d", Long.valueOf(joinCharList(reverse(splitEveryTwoChars(hex))), 16));
    }

    private String joinCharList(List<String> charList) {
        StringBuilder builder = new StringBuilder();

        if (charList != null) {
            if (!charList.isEmpty()) {
                Iterator<String> iterator = charList.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next());
                }
            }
        }

        return builder.toString();
    }

    /**
     * Reverses the list in place and returns the same list.
     */
    private List<String> reverse(List<String> charList) {
        try {
            if (charList != null) {
                if (!charList.isEmpty()) {
                    Collections.reverse(charList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return charList;
    }

    /**
     * Splits into two-character chunks, and an odd trailing character becomes its own chunk: "abc"
     * gives ["ab", "c"].
     */
    private List<String> splitEveryTwoChars(String text) {
        List<String> charList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(text)) {
                for (int i = 0; i <= text.length() - 2; i = i + 2) {
                    charList.add(text.substring(i, i + 2));
                }

                if (text.length() % 2 > 0) {
                    charList.add(text.substring(text.length() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return charList;
    }

    private void registerReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
                context.registerReceiver(mReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and printed here.
     */
    private void unregisterReceiver(Context context) {
        if (context != null) {
            try {
                context.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on NFC ON after the first start task has run; it fetches the adapter again, then
     * re-enables reader mode only if reading is wanted and was released.
     */
    private void recover() {
        try {
            if (getActivity() != null) {
                nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nfcAdapter == null) {
            return;
        }

        if (!controlReadingState || !isReleased) {
            return;
        }

        try {
            boolean isEnable = nfcAdapter.isEnabled();
        } catch (Exception e) {
        }

        try {
            if (nfcAdapter.isEnabled()) {
                Activity activity = getActivity();
                if (activity != null) {
                    Log.i(TAG, "恢复启用阅读器模式");
                    // Enabling runs on a background executor and checks the wish again there,
                    // since stop() may have cleared it in between.
                    Executors.getInstance().background(() -> {
                        if (controlReadingState) {
                            nfcAdapter.enableReaderMode(activity, tag -> {
                                if (tag != null && tag.getId() != null) {
                                    String id = bytesToHexString(tag.getId());
                                    if (TextUtils.isEmpty(id)) {
                                        return;
                                    }

                                    String code = hexStringToDecimalString(id);
                                    if (TextUtils.isEmpty(code)) {
                                        return;
                                    }

                                    if (!TextUtils.isEmpty(lastInput)) {
                                        if (lastInput.equals(code)) {
                                            return;
                                        }
                                    }

                                    lastInput = code;
                                    notifyOutputPorts(code);

                                    Executors.getInstance().delay(() -> lastInput = "", SWIPE_INTERVAL);
                                }
                            }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);

                            realReadingState = true;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables reader mode against the bound Activity when possible; whatever happens, the adapter
     * reference is dropped and realReadingState cleared, so the next enable must fetch the adapter
     * again.
     */
    private void release() {
        try {
            Log.i(TAG, "强行禁用阅读器模式");
            Activity activity = getActivity();
            if (activity != null) {
                if (nfcAdapter != null) {
                    nfcAdapter.disableReaderMode(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            nfcAdapter = null;
            realReadingState = false;
        }
    }

    /**
     * Launches the Activity's class again from the application context as a new task, then kills
     * the current process; without an Activity or application context it does nothing.
     */
    private void killProcess(Activity activity) {
        try {
            if (activity != null) {
                if (Applications.getInstance().getContext() != null) {
                    Intent intent = new Intent(Applications.getInstance().getContext(), activity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Applications.getInstance().getContext().startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a fixed set of device models or serial prefixes that also report the NFC feature, runs
     * "svc nfc enable" through ShellUtils; a result of 0 is logged as success, anything else is
     * logged with its error message.
     */
    private void autoTurnOnNFCFunction() {
        try {
            if ("GC103".equals(Build.MODEL) || Build.SERIAL.startsWith("G01GC103") || "GC168".equals(Build.MODEL) || Build.SERIAL.startsWith("G01GC168") || Build.SERIAL.startsWith("G01GC127")) {
                if (hasNFC()) {
                    ShellUtils.CommandResult result = ShellUtils.execCommand(new String[]{"svc nfc enable"}, false, true);
                    if (result.result == 0) {
                        Logs.get().i("重新打开设备NFC开关成功");
                    } else {
                        String errorMsg = result.errorMsg;
                        Logs.get().i("打开设备NFC开关失败，错误原因：" + errorMsg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no Activity is bound or it has no PackageManager.
     */
    private boolean hasNFC() {
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            if (pm != null) {
                return pm.hasSystemFeature(PackageManager.FEATURE_NFC);
            }
        }

        return false;
    }
}
