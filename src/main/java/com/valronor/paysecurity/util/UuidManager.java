/*
 * Lazily created single instance that hands out a per-install identifier. getUuid returns the
 * value stored through CacheFiles. On first use, it makes a 16-character random string and saves
 * it, so later calls return the same one.
 */
package com.valronor.paysecurity.util;

import android.content.Context;
import android.text.TextUtils;

import com.valronor.paysecurity.cache.CacheFiles;

import java.util.Random;
import java.util.UUID;

public class UuidManager {

    private static UuidManager instance = null;

    private UuidManager(Context context) {

    }

    /**
     * 获得唯一的实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static UuidManager getInstance(Context context) {
        // The constructor ignores its context, so which caller's context arrives first doesn't
        // matter.
        if (instance == null) {
            instance = new UuidManager(context);
        }

        return instance;
    }

    /**
     * 获得UUID
     *
     * @return uuid
     */
    public String getUuid() {
        String uuid = CacheFiles.getUuid();

        if (TextUtils.isEmpty(uuid)) {
            uuid = generateRandomString(16);
            // Keeps an empty string, as size 0 would give, out of the cache.
            if (!TextUtils.isEmpty(uuid)) {
                CacheFiles.saveUuid(uuid);
            }
        }
        SecurityLog.logInfo("Security","uuid:" + uuid);
        return uuid;
    }


    public String generateRandomString(int size) {
        Random random = new Random();
        String rnd = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // nextInt(31) picks indices 0 to 30 of the 32 hex digits, so the result is lowercase
            // hex and may repeat characters.
            char c = rnd.charAt(random.nextInt(rnd.length() - 1));
            sb.append(c);
        }
        return sb.toString();
    }

}
