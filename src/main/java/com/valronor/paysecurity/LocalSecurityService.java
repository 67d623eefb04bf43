package com.valronor.paysecurity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework;
import com.valronor.paysecurity.cache.CacheFiles;
import com.valronor.paysecurity.message.MessageClient;
import com.valronor.paysecurity.util.SecurityLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The push service: while it runs, {@link MessageClient} keeps the connection to the push
 * server, and what the connection reports goes to {@link SecurityReceiver} as broadcasts. The
 * static calls start and stop it and its connection.
 */
public class LocalSecurityService extends Service {

    private static final String TAG = LocalSecurityService.class.getName();

    private static volatile boolean launched;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean hasLaunched(Context context) {
        return launched;
    }

    public static void startSecurityService(Context context) {
        context.startService(new Intent(context, SecurityServiceFramework.class));
    }

    public static void stopSecurityService(Context context) {
        stopMessageCommunication();
        context.stopService(new Intent(context, SecurityServiceFramework.class));
    }

    public static void startMessageCommunication(String reason) {
        if (appContext != null) {
            MessageClient.getInstance(appContext, new Listener(appContext)).start(reason);
        }
    }

    public static void stopMessageCommunication() {
        if (appContext != null) {
            MessageClient.getInstance(appContext, new Listener(appContext)).stop();
        }
    }

    /** Downloads the push's APK to its cache path, then reports the result (0 when it is there). */
    public static void startDownloadApkService(final Context context, final UnicomMessage msg) {
        new Thread() {
            public void run() {
                int result = 1;
                try {
                    File file = new File(CacheFiles.getApkPath(msg));
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(msg.getBody().getUrl()).openConnection();
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0;) {
                                out.write(buffer, 0, n);
                            }
                        }
                        result = 0;
                    }
                } catch (Exception e) {
                    SecurityLog.logError(TAG, "apk download failed: " + e);
                }
                SecurityReceiver.sendSyncBroadcastWithResult(context, msg, result);
            }
        }.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        launched = true;
        SecurityReceiver.resendPendingMessages(appContext);
        startMessageCommunication("start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopMessageCommunication();
        launched = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Turns what the connection reports into the receiver's broadcasts. */
    private static class Listener extends ResultListener {

        private final Context context;

        Listener(Context context) {
            this.context = context;
        }

        public void onStarted() {
            SecurityLog.logInfo(TAG, "push connection started");
        }

        public void onMessage(UnicomMessage msg) {
            SecurityReceiver.sendSyncBroadcast(context, msg);
        }

        public void onResult(int result) {
            SecurityLog.logInfo(TAG, "push result " + result);
        }

        public void onError(int err, String msg) {
            SecurityReceiver.sendConnectErrorBroadcast(context, err, msg);
        }

        public void onInitFailed(int code) {
            SecurityReceiver.sendErrorBroadcast(context, code);
        }

        public void onStopped() {
            SecurityLog.logInfo(TAG, "push connection stopped");
        }
    }
}
