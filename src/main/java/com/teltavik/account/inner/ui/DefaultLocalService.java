/*
 * Implements LocalService with lifecycle callbacks that do nothing: the constructor keeps the
 * given Service and int, onStartCommand returns 0, onBind returns null, onUnbind and
 * onConfigurationChanged_ return false, and getService hands back the Service it was built with.
 */
package com.teltavik.account.inner.ui;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.teltavik.account.inner.ui.generic.LocalService;

public class DefaultLocalService
  implements LocalService
{
  private Service service;
  private int flags;

  public DefaultLocalService(Service paramService, int paramInt)
  {
    this.service = paramService;
    this.flags = paramInt;
  }

  @Override
  public void onCreate()
  {
  }
  @Override
  public void onStart(Intent paramIntent, int paramInt)
  {
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    // Returns 0 for every call, whatever the intent or the two int arguments.
    return 0;
  }

  @Override
  public IBinder onBind(Intent paramIntent) {
    return null;
  }

  @Override
  public boolean onUnbind(Intent paramIntent) {
    return false;
  }

  @Override
  public void onRebind(Intent paramIntent) {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onLowMemory() {
  }

  @Override
  public boolean onConfigurationChanged_(Configuration paramConfiguration) {
    return false;
  }

  public Service getService() {
    return this.service;
  }
}
