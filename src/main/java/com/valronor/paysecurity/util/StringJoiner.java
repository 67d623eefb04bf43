package com.valronor.paysecurity.util;

import android.text.TextUtils;

/**
 * Utility for joining strings with a separator.
 */
public class StringJoiner {
    /**
     * Joins two strings using a comma separator.
     *
     * @param left  original value
     * @param append value to append
     * @return joined string
     */
    public static String join(String left, String append) {
        return join(left, append, ",");
    }

    /**
     * Joins two strings using the given separator.
     *
     * @param left      original value
     * @param append    value to append
     * @param separator separator character
     * @return joined string
     */
    public static String join(String left, String append, String separator) {
        if (!TextUtils.isEmpty(append)) {
            if (TextUtils.isEmpty(left)) {
                left = append;
            } else {
                left = left + separator + append;
            }
        }
        return left;
    }

}
