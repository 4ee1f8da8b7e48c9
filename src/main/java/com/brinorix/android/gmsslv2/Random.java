package com.brinorix.android.gmsslv2;

class Random {

    public Random() {

    }

    /**
     * get random bytes
     *
     * @param length mean how many bytes you want
     * @return random bytes
     */
    public byte[] randBytes(int length) {
        // A negative length throws NegativeArraySizeException before the native call.
        byte[] buf = new byte[length];
        // The native call returns 1 on success. Any other value becomes a GmSSLException.
        if (GmSSLJNI.rand_bytes(buf, 0, buf.length) != 1) {
            throw new GmSSLException("");
        }
        return buf;
    }

    /**
     * get random bytes
     *
     * @param buf      byte array, used to fill random bytes
     * @param offset   begin position, inclusive
     * @param length   data length that you want to fill
     */
    public void randBytes(byte[] buf, int offset, int length) {
        // Rejects a null buffer, a negative offset or length, an empty range, and a range past the
        // end. For example, offset 4 with length 8 needs buf.length of at least 12.
        if (buf == null
                || offset < 0
                || length < 0
                || offset + length <= 0
                || buf.length < offset + length) {
            throw new GmSSLException("");
        }

        if (GmSSLJNI.rand_bytes(buf, offset, length) != 1) {
            throw new GmSSLException("");
        }
    }

}
