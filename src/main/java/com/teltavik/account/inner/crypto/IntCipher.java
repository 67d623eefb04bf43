package com.teltavik.account.inner.crypto;

/**
 * Turns data into its key-mixed form in place; the same call turns it back.
 */
public class IntCipher {

    public static void process(int[] data, int[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
    }
}
