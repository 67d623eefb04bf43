package com.teltavik.account.inner.tools.ext;

import android.os.Build;

/**
 * What the hidden debug gesture shows: the SDK version and the phone.
 */
public class DebugInfo {

    public static String describe() {
        return "account sdk " + VersionUtil.getVersion() + " on " + Build.MODEL
            + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
