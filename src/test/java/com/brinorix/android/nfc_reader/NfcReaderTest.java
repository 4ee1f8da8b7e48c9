package com.brinorix.android.nfc_reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.nfc_reader.utils.ShellUtils;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.text_input.TextInputListener;
import com.brinorix.android.text_input.TextInputManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderTest {
    private ProgramStart program;
    private final List<String> codes = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final NfcReaderCallback callback = codes::add;
    private final TextInputListener listener = (text, type) -> texts.add(type + ":" + text);

    @After
    public void tearDown() {
        NfcReader.getInstance().removeCallback(callback);
        TextInputManager.getInstance().removeListener(listener);
        if (program != null) {
            program.stop();
        }
    }

    private static Tag card(int... uid) {
        byte[] id = new byte[uid.length];
        for (int i = 0; i < uid.length; i++) {
            id[i] = (byte) uid[i];
        }
        return Tag.createMockTag(id, new int[]{1 /* TagTechnology.NFC_A */}, new Bundle[]{new Bundle()}, 0);
    }

    @Test
    public void aCardReadInReaderModeGivesItsCodeToSubscribersAndTextInputOncePerSwipe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // a new process: no start of an earlier one within the reader's 1 s debounce
        Field instance = NfcReader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        program = ProgramStart.start();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(program.activity());
        shadowOf(adapter).setEnabled(true);
        NfcReader.getInstance().addCallback(callback);
        TextInputManager.getInstance().addListener(listener);

        // reader mode comes 8 s after the resume
        AppStart.await(() -> shadowOf(adapter).isInReaderMode());
        shadowOf(adapter).dispatchTagDiscovered(card(0x01, 0x02, 0x03, 0x04));
        shadowOf(adapter).dispatchTagDiscovered(card(0x01, 0x02, 0x03, 0x04));
        ProgramStart.idle();
        // the UID's bytes in reverse, read as one number: 0x04030201
        assertEquals(List.of("0067305985"), codes);
        assertEquals(List.of("0:0067305985"), texts);

        Thread.sleep(2100);
        shadowOf(adapter).dispatchTagDiscovered(card(0x01, 0x02, 0x03, 0x04));
        ProgramStart.idle();
        assertEquals(2, codes.size());
    }

    @Test
    public void aShellCommandThatWritesMuchToItsErrorOutputStillEnds() throws Exception {
        // more than a pipe holds, written to stderr while stdout is read
        FutureTask<ShellUtils.CommandResult> run = new FutureTask<>(() -> ShellUtils.execCommand(
                new String[]{"head -c 200000 /dev/zero | tr '\\0' e >&2", "echo ok"}, false, true));
        new Thread(run).start();
        ShellUtils.CommandResult result = run.get(10, TimeUnit.SECONDS);
        assertEquals(0, result.result);
        assertEquals("ok", result.successMsg);
        assertEquals(200000, result.errorMsg.length());
    }
}
