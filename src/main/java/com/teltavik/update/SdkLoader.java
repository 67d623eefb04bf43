package com.teltavik.update;

import android.content.Context;

import com.teltavik.resource.ResourceUtils;

/**
 * Puts a downloaded SDK update into use. The SDK's code is part of the app, so what an update
 * can bring is its resource profile, which is loaded from the update's folder.
 */
public class SdkLoader {

    public static void load(Context context, String path) {
        ResourceUtils.getInstance().loadFromFile(context, path + "/unipay_profile.dat");
    }
}
