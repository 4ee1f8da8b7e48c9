package com.brinorix.android.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CiphersTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Ciphers.getInstance().md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Ciphers.getInstance().md5(""));
    }

    @Test
    public void base64RoundTripsOnOneLine() {
        byte[] bytes = new byte[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        String text = Ciphers.getInstance().base64Encode(bytes);
        assertFalse(text.contains("\n"));
        assertEquals(text, Base64Encoder.encode(bytes));
        assertEquals("YWJj", Base64Encoder.encode("abc".getBytes()));
        assertArrayEquals(bytes, Ciphers.getInstance().base64DecodeToBytes(text));
        assertNull(Ciphers.getInstance().base64DecodeToBytes("a"));
    }
}
