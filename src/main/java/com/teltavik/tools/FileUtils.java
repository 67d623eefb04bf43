package com.teltavik.tools;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the pay SDK keeps on this phone.
 */
public class FileUtils {

    /** The pay SDK's saved settings ({@link SharedPrefUtils}) as JSON. */
    public static JSONObject readLocalInfo(Context context) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : SharedPrefUtils.prefs(context).getAll().entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                MyApplication.writeException(e);
            }
        }
        return json;
    }
}
