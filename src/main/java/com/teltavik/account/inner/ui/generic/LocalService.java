package com.teltavik.account.inner.ui.generic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The account SDK's service part as its host Service drives it.
 */
public interface LocalService {

    void onCreate();

    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onDestroy();

    void onLowMemory();

    boolean onConfigurationChanged_(Configuration newConfig);
}
