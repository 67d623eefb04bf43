package com.valronor.paysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.teltavik.example.Device;
import com.teltavik.stubs.PushServer;
import com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework;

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
}
