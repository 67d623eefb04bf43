package com.valronor.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;

import com.teltavik.example.Device;
import com.teltavik.stubs.PayServer;
import com.teltavik.stubs.PushServer;
import com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework;
import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecuritySdkTest {

    private PushServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new PushServer();
        System.setProperty("teltavik.push", server.address());
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        // the push client's singletons outlive a test in this process: each test starts from a fresh install
        Object[][] singletons = { { com.valronor.paysecurity.util.Preferences.class, "instance", null },
            { com.valronor.paysecurity.util.UuidManager.class, "instance", null },
            { com.valronor.paysecurity.cache.PushCache.class, "instance", null },
            { com.valronor.paysecurity.message.MessageClient.class, "instance", null },
            { com.valronor.paysecurity.message.MessageClient.class, "started", false },
            { com.valronor.paysecurity.message.MessageCommunication.class, "msgAgentConnected", false } };
        for (Object[] singleton : singletons) {
            java.lang.reflect.Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, singleton[2]);
        }
    }

    @After
    public void tearDown() throws Exception {
        LocalSecurityService.stopSecurityService(app);
        Device.runStartedServices(app);
        server.close();
    }

    private void startPushService() throws Exception {
        SecuritySdk.getInstance().init(app);
        assertEquals(SecurityServiceFramework.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Device.runStartedServices(app);
    }

    private List<String> awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !server.events().contains(event); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return server.events();
    }

    @Test
    public void initRegistersAuthenticatesAndKeepsAlive() throws Exception {
        startPushService();

        List<String> events = awaitEvent("keepalive");
        assertTrue(events.toString(), events.get(0).startsWith("regist "));
        assertTrue(events.toString(), events.contains("auth ok"));
        assertTrue(events.toString(), events.contains("keepalive"));
    }

    @Test
    public void refusedRegistrationStopsAndSchedulesReconnect() throws Exception {
        server.refuseRegistration(true);
        startPushService();

        List<String> events = awaitEvent("auth ok");
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0).startsWith("regist "));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals("com.teltavik.secservice.action.RESTART_COMMUNICATION",
            shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void twoUnansweredKeepalivesDropTheConnectionAndScheduleAReconnect() throws Exception {
        server.silenceKeepAlives(true);
        startPushService();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean reconnect = false;
        for (int i = 0; i < 400 && !reconnect; i++) { // keepalives go every second from 5 s on, each checked 5 s later
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                reconnect |= "com.teltavik.secservice.action.RESTART_COMMUNICATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        assertTrue(server.events().toString(), reconnect);
    }

    /** A link push (type 2) or an APK push, encoded as the push server sends it. */
    static MessageSetPacket pushSet(long pushId, String pushType, String url) throws Exception {
        com.valronor.paysecurity.msg.unipush.UnipushInfo info = new com.valronor.paysecurity.msg.unipush.UnipushInfo();
        info.pushId = pushId;
        info.title = "News " + pushId;
        info.desc = "Something new";
        info.displayType = 1;
        info.setPushIdIsSet(true);
        info.setDisplayTypeIsSet(true);
        info.pushUrl = url;
        info.ext = new java.util.HashMap<String, String>();
        info.ext.put("pushType", pushType);
        info.ext.put("downloadUrl", url);
        info.ext.put("package", "com.example.game2");
        info.ext.put("resSize", "1");
        info.ext.put("verCode", "2");
        byte[] data = com.valronor.paysecurity.util.CodecFactory.getSerializer().serialize(info);
        MessagePacket message = new MessagePacket().setAppKey(app().getPackageName()).setApkid("1").setMessageType((byte) 3)
            .setEncryptCompressionEncode((byte) 0).setData(data);
        message.setExtMap(new java.util.HashMap<String, String>());
        return new MessageSetPacket().setMsgPackets(java.util.Collections.singletonList(message));
    }

    /** Waits for the receiver's alarm of that sync type and lets it go off now. */
    private void fireAlarm(int syncType) throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < 200; i++) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                android.content.Intent intent = shadowOf(alarm.operation).getSavedIntent();
                if (intent.getIntExtra("sync_type", 0) == syncType) {
                    alarms.cancel(alarm.operation);
                    app.sendBroadcast(intent);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("no alarm for sync type " + syncType);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Pushes one message, lets the receiver show it with the game in the background, and taps it. */
    private android.content.Intent showAndTap(String pushType, String url) throws Exception {
        startPushService();
        awaitEvent("keepalive");
        server.push(pushSet(101, pushType, url));
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
        fireAlarm(101);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("News 101", shadowOf(shown).getContentTitle().toString());
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushedLinkIsShownAndOpensTheBrowser() throws Exception {
        try (PayServer logs = new PayServer()) {
            System.setProperty("teltavik.server", logs.url());

            android.content.Intent opened = showAndTap("2", "http://127.0.0.1/promo");
            assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1/promo", opened.getDataString());
            for (int i = 0; i < 100 && !logs.requests().contains("/logserver/unipay/pushLog"); i++) {
                Thread.sleep(50);
            }
            assertTrue(logs.last("/logserver/unipay/pushLog").contains("pushid=101"));
        }
    }

    @Test
    public void aPushLongerThanOneReadOfTheSocketStillArrives() throws Exception {
        String url = "http://127.0.0.1/" + "x".repeat(70000); // the frame passes 65507 bytes
        assertEquals(url, showAndTap("2", url).getDataString());
    }

    @Test
    public void aMessageWithoutPushInfoPrintsAndReadsBackWithItUnset() throws Exception {
        UnicomMessage message = new UnicomMessage();
        message.setAppkey("game");
        UnicomMessage read = new UnicomMessage(message.toString());
        assertEquals("game", read.getAppkey());
        assertEquals(-1, read.getPushId());
    }

    @Test
    public void aPushedApkIsDownloadedOnWifiThenShownAndInstalled() throws Exception {
        try (PayServer files = new PayServer()) {
            android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

            startPushService();
            awaitEvent("keepalive");
            server.push(pushSet(101, "1", files.url() + "/apk/game2.apk"));
            shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 200 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(files.requests().contains("/apk/game2.apk"));
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
            ShadowLooper.idleMainLooper();
            android.content.Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }

    /** The message the client builds from a pushed set, as it hands it to the receiver. */
    private static UnicomMessage message(long pushId, String pushType, String pkg, String version) throws Exception {
        MessagePacket packet = pushSet(pushId, pushType, "http://127.0.0.1/promo").getMsgPackets().get(0);
        com.valronor.paysecurity.msg.unipush.UnipushInfo info = com.valronor.paysecurity.msg.unipush.MessageParser.parse(packet);
        info.ext.put("package", pkg);
        info.ext.put("verCode", version);
        Thread.sleep(5); // message ids come from the clock
        return com.valronor.paysecurity.cache.PushCache.buildMessage(packet.getAppKey(), packet.getApkid(), packet.getExtMap(), info);
    }

    private int alarms(int syncType) {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            count += shadowOf(alarm.operation).getSavedIntent().getIntExtra("sync_type", 0) == syncType ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theReceiverDropsARepeatedPushAndAnUpdateAlreadyInstalled() throws Exception {
        SecurityReceiver.sendSyncBroadcast(app, message(201, "2", "", ""));
        ShadowLooper.idleMainLooper();
        assertEquals(1, alarms(101));
        SecurityReceiver.sendSyncBroadcast(app, message(201, "2", "", ""));
        ShadowLooper.idleMainLooper();
        assertEquals(1, alarms(101));

        SecurityReceiver.sendSyncBroadcast(app, message(202, "1", app.getPackageName(), "0"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, alarms(101));
        assertEquals(0, alarms(100));
    }

    @Test
    public void aSecondPushWaitsWhileTheFirstWasShownRecently() throws Exception {
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SecurityReceiver.sendSyncBroadcast(app, message(301, "2", "", ""));
        ShadowLooper.idleMainLooper();
        fireAlarm(101);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        SecurityReceiver.sendSyncBroadcast(app, message(302, "2", "", ""));
        ShadowLooper.idleMainLooper();
        fireAlarm(101);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(1, alarms(101));
    }
}
