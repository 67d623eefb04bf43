package com.teltavik.account.inner.tools.ext;

/**
 * The account SDK's version.
 */
public class VersionUtil {

    public static String getVersion() {
        return "2.0.1a";
    }
}
