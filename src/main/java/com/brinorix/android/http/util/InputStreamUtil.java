/*
 * Reads a whole InputStream into a byte array and never returns null. A null stream or a read
 * failure gives an empty array; readAndClose also closes the stream afterwards.
 */
package com.brinorix.android.http.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InputStreamUtil {

    /**
     * The bytes are read before close is called. If close fails, the trace is printed and the
     * bytes already read are still returned.
     */
    public static byte[] readAndClose(InputStream is) {
        byte[] reads = read(is);

        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return reads;
    }

    public static byte[] read(InputStream is) {
        byte[] reads = new byte[0];

        if (is == null) {
            return reads;//返回byte 0长度数组就好了
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int read;
            // The loop reads in 1024-byte chunks and stops when read returns 0 or -1. If an
            // IOException comes midway, reads stays the empty array and any bytes gathered so far
            // are dropped.
            while ((read = is.read(buffer)) > 0) {
                baos.write(buffer, 0, read);
            }
            reads = baos.toByteArray();
        } catch (IOException ignored) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                    baos.flush();
                }
            } catch (IOException ignored) {
            }
        }

        return reads;
    }
}
