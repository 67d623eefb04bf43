package com.valronor.paysecurity.util;

import android.content.Context;

/**
 * Whether the phone has a network.
 */
public class NetworkChecker {

    public static boolean isConnected(Context context) {
        return DeviceInfo.isNetworkConnected(context);
    }
}
