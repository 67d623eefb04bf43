package com.teltavik.crypt;

import java.security.SecureRandom;

/**
 * Random numbers for requests.
 */
public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A number from 0 to bound - 1. */
    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
