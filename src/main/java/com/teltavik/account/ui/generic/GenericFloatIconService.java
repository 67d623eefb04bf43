package com.teltavik.account.ui.generic;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.ui.generic.LocalService;

/**
 * Hosts the account SDK's floating icon and hands it everything the Service gets.
 */
public class GenericFloatIconService extends Service {

    private LocalService local;

    @Override
    public void onCreate() {
        super.onCreate();
        AccountContext account = AccountContext.getInstance();
        Object service = account == null ? null : account.loadLocalService(this, 0);
        if (service instanceof LocalService) {
            local = (LocalService) service;
            local.onCreate();
        } else {
            stopSelf();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (local != null) {
            local.onStart(intent, startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return local != null ? local.onStartCommand(intent, flags, startId) : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return local != null ? local.onBind(intent) : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return local != null && local.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (local != null) {
            local.onRebind(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (local != null) {
            local.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (local != null) {
            local.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (local == null || !local.onConfigurationChanged_(newConfig)) {
            super.onConfigurationChanged(newConfig);
        }
    }
}
