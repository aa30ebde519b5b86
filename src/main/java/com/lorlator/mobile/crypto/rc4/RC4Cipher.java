package com.lorlator.mobile.crypto.rc4;

/**
 * The RC4 stream cipher in Java, for when the native one is not used. One key stream serves both
 * directions, so data must be encrypted and decrypted in the order it was produced.
 */
public class RC4Cipher {

    private final int[] state = new int[256];
    private int x;
    private int y;

    public RC4Cipher(byte[] key) {
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The key is repeated to fill 256 steps and its bytes are read unsigned. An empty key
            // throws ArithmeticException here.
            j = (j + state[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        x = 0;
        y = 0;
    }

    /** Encrypts data in place. */
    public void encrypt(byte[] data) {
        crypt(data);
    }

    /** Decrypts data in place; the same operation as encrypt. */
    public void decrypt(byte[] data) {
        crypt(data);
    }

    /**
     * Synchronized so that concurrent callers cannot corrupt x, y and state, but they still
     * consume one shared key stream.
     */
    private synchronized void crypt(byte[] data) {
        for (int k = 0; k < data.length; k++) {
            x = (x + 1) & 0xFF;
            y = (y + state[x]) & 0xFF;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            data[k] ^= (byte) state[(state[x] + state[y]) & 0xFF];
        }
    }
}
