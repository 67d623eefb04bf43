package com.teltavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's part that Robolectric leaves to the host: mounted storage with free space, the
 * manifest's receivers listening, and the services the SDK asked for running.
 */
public class Device {

    /** Mounts external storage with free space and registers the manifest's receivers. */
    public static void setUp(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PackageManager pm = app.getPackageManager();
        ActivityInfo[] receivers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        for (ActivityInfo info : receivers == null ? new ActivityInfo[0] : receivers) {
            ComponentName name = new ComponentName(app, info.name);
            for (IntentFilter filter : shadowOf(pm).getIntentFiltersForReceiver(name)) {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance();
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    /**
     * Starts each service the app asked to start since the last call, creating it first when it
     * is not running, and destroys each one it asked to stop.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        // stops first: a stop then a start, the SDK's restart, leaves the service running
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null && service.get().getApplication() == app) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null || service.get().getApplication() != app) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.startCommand(0, 1);
        }
    }
}
