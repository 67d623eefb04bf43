package com.teltavik.account.inner.tools.ext;

/**
 * What the hidden debug gesture shows: the SDK version and the phone.
 */
public class DebugInfo {

    public static String describe() {
        return "account sdk " + VersionUtil.getVersion() + " on " + android.os.Build.MODEL
            + " (Android " + android.os.Build.VERSION.RELEASE + ")";
    }
}
