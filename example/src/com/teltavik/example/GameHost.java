package com.teltavik.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.stubs.AccountServer;
import com.teltavik.stubs.PayServer;
import com.teltavik.stubs.PushServer;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.unipay_sdk.Utils;
import com.valronor.paysecurity.LocalSecurityService;
import com.valronor.paysecurity.SecuritySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: creates the game Activity, calls the SDK start named by
 * {@code example.job}, prints what comes back and saves a PNG of the top window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {

    @Test
    public void run() throws Exception {
        String job = System.getProperty("example.job", "");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Device.setUp(activity.getApplication());
        switch (job) {
            case "push":
                push(activity);
                break;
            case "account":
                account(activity);
                break;
            case "login":
                login(activity);
                break;
            case "pay-init":
                payInit(activity);
                break;
            case "pay":
                pay(activity);
                break;
            default:
                System.out.println("example: no job '" + job + "'; jobs: push, account, login, pay-init, pay");
        }
        ShadowLooper.idleMainLooper();
        saveTopWindow(new File("target/example-" + (job.isEmpty() ? "none" : job) + ".png"));
    }

    /** Starts the push client against the push stand-in and prints what the server sees. */
    private static void push(GameActivity activity) throws Exception {
        try (PushServer server = new PushServer(); PayServer logs = new PayServer()) {
            System.setProperty("teltavik.push", server.address());
            System.setProperty("teltavik.server", logs.url());
            print("push stand-in on " + server.address());
            SecuritySdk.getInstance().init(activity);
            Device.runStartedServices(activity.getApplication());
            int shown = 0;
            for (int i = 0; i < 200 && !server.events().contains("keepalive"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                for (; shown < server.events().size(); shown++) {
                    print("push server: " + server.events().get(shown));
                }
            }
            for (; shown < server.events().size(); shown++) {
                print("push server: " + server.events().get(shown));
            }
            server.push(linkPush(activity.getPackageName(), "Weekend event", "http://127.0.0.1/promo"));
            // the player leaves the game; the receiver's show alarm goes off
            Shadows.shadowOf((android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
            android.app.NotificationManager notifications = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            android.app.AlarmManager alarms = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < 100 && Shadows.shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
                for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
                    android.content.Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
                    if (intent.getIntExtra("sync_type", 0) == 101) {
                        alarms.cancel(alarm.operation);
                        activity.sendBroadcast(intent);
                    }
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            for (android.app.Notification notification : Shadows.shadowOf(notifications).getAllNotifications()) {
                print("notification shown: " + Shadows.shadowOf(notification).getContentTitle());
            }
            LocalSecurityService.stopSecurityService(activity);
            Device.runStartedServices(activity.getApplication());
            print("log server: " + logs.requests());
        }
    }

    /** Creates and starts the account SDK against the account stand-in and prints what the game hears. */
    private static void account(GameActivity activity) throws Exception {
        try (AccountServer server = new AccountServer()) {
            System.setProperty("teltavik.server", server.url());
            print("account stand-in on " + server.url());
            Handler game = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    print("game heard what=" + msg.what + " arg1=" + msg.arg1 + " obj=" + msg.obj);
                }
            };
            AccountContext account = (AccountContext) AccountContext.createInstance(activity, "app", "key");
            account.setAccountStatusChangedHandler(game);
            account.start();
            for (int i = 0; i < 100 && account.session().getAppInfo() == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            print("catalogue loaded: " + (account.session().getAppInfo() != null));
            print("client info " + account.getClientInfo());
            account.checkUpdate(game);
            account.requestRefreshPoint(game);
            ShadowLooper.idleMainLooper();
            print("account server: " + server.requests());
            account.destroy();
        }
    }

    /** Shows the login dialog, presses its one-key button as a player would and prints the 10001 message. */
    private static void login(GameActivity activity) throws Exception {
        try (AccountServer server = new AccountServer()) {
            System.setProperty("teltavik.server", server.url());
            Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
            server.addUser("player", "secret1", "13800000000", "460011234567890");
            final boolean[] heard = { false };
            AccountContext account = (AccountContext) AccountContext.createInstance(activity, "app", "key");
            account.login(activity, new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    print("game heard what=" + msg.what + " arg1=" + msg.arg1);
                    heard[0] = true;
                }
            });
            View button = null;
            for (int i = 0; i < 100 && button == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                button = ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键注册/登录");
            }
            print("login dialog shown: " + (button != null));
            saveTopWindow(new File("target/example-login-dialog.png"));
            button.performClick();
            for (int i = 0; i < 100 && !heard[0]; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            print("logged in: " + account.isLoggined() + "; account server: " + server.requests());
        }
    }

    /** Initialises the pay SDK through Utils as a game does, against the pay stand-in; then pause, resume, exit. */
    private static void payInit(GameActivity activity) throws Exception {
        try (PayServer server = new PayServer()) {
            System.setProperty("teltavik.server", server.url());
            Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
            Utils.getInstances().initUniPay(activity);
            for (int i = 0; i < 100 && !server.requests().contains("/update/check"); i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            print("pay resources loaded: " + (PackageResourceUtils.getInstance().getState() == 1)
                + "; unicom_mark_pay = " + ResourceUtils.getInstance().getText("unicom_mark_pay"));
            print("precheck: up number " + SharedPrefUtils.getUpNumber(activity));
            Utils.getInstances().onPause(activity);
            Utils.getInstances().onResume(activity);
            Utils.getInstances().exit(activity);
            print("pay server: " + server.requests());
        }
    }

    /** Pays 2 yuan by phone fare through Utils.pay: the first screen, confirm, the unpaid order's failure screen, and the listener's result. */
    private static void pay(GameActivity activity) throws Exception {
        try (PayServer server = new PayServer()) {
            System.setProperty("teltavik.server", server.url());
            Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
            server.setPrice("001", 200);
            Utils.getInstances().initUniPay(activity);
            for (int i = 0; i < 100 && SharedPrefUtils.getUpNumber(activity).isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            final String[] result = { null };
            Utils.getInstances().pay(activity, "order1", "001", (payCode, code, text) -> result[0] = payCode + " " + code + " " + text);
            String[] steps = { "phonefare_first_dialog_phonefarebutton", "phonefare_second_dialog_ensure", "payfailed_topleft" };
            for (String step : steps) {
                View button = null;
                for (int i = 0; i < 100 && button == null; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                    button = ShadowDialog.getLatestDialog() == null ? null
                        : PackageResourceUtils.getInstance().findViewById(ShadowDialog.getLatestDialog().getWindow().getDecorView(), step);
                }
                print("shown: " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
                saveTopWindow(new File("target/example-pay-" + ShadowDialog.getLatestDialog().getClass().getSimpleName() + ".png"));
                button.performClick();
            }
            for (int i = 0; i < 100 && result[0] == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            print("game heard onPayResult: " + result[0]);
            print("pay server: " + server.requests());
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A link push as the push server encodes it. */
    private static com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket linkPush(String appKey, String title, String url) throws Exception {
        com.valronor.paysecurity.msg.unipush.UnipushInfo info = new com.valronor.paysecurity.msg.unipush.UnipushInfo();
        info.pushId = 1;
        info.title = title;
        info.desc = url;
        info.setPushIdIsSet(true);
        info.ext = new java.util.HashMap<String, String>();
        info.ext.put("pushType", "2");
        info.ext.put("downloadUrl", url);
        com.valronor.paysecurity.msg.protocol.packets.MessagePacket message = new com.valronor.paysecurity.msg.protocol.packets.MessagePacket()
            .setAppKey(appKey).setApkid("1").setMessageType((byte) 3).setEncryptCompressionEncode((byte) 0)
            .setData(com.valronor.paysecurity.util.CodecFactory.getSerializer().serialize(info));
        message.setExtMap(new java.util.HashMap<String, String>());
        return new com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket().setMsgPackets(java.util.Collections.singletonList(message));
    }

    static void print(String what) {
        System.out.println("example: " + what);
    }

    private static void saveTopWindow(File file) throws Exception {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        if (names.length == 0) {
            return;
        }
        View top = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        int width = Math.max(top.getWidth(), 1);
        int height = Math.max(top.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        top.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("saved " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
