package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavik.example.Device;
import com.teltavik.example.GameActivity;
import com.teltavik.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountContextTest {

    static final String IMSI = "460011234567890";

    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        System.setProperty("teltavik.server", server.url());
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void createAndStartLoadsImsiPhoneCatalogueAndHelp() throws Exception {
        server.addUser("alice", "secret", "13800000000", IMSI);
        final AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");

        account.start();

        await(() -> account.session().getAppInfo() != null && !account.getOnlineHelp().isEmpty()
            && "13800000000".equals(account.getImsiPhone(IMSI)));
        assertEquals("13800000000", account.getImsiPhone(IMSI));
        assertNotNull(account.session().getAppInfo().getPayItem("i50"));
        assertEquals("<html><body>help</body></html>", account.getOnlineHelp());
    }

    /** The view showing text in the window on top, clicked as a user would. */
    public static void click(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the view showing text, or the row around it that takes the click. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the login dialog's one-key registration and returns what the game heard. */
    public static List<Message> loginOneKey(AccountContext account, Activity activity) throws Exception {
        final List<Message> messages = new ArrayList<Message>();
        account.login(activity, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键注册/登录") != null);
        click("一键注册/登录");
        await(() -> !messages.isEmpty());
        return messages;
    }

    @Test
    public void oneKeyLoginThenQueriesAndLogout() throws Exception {
        AccountServer.User alice = server.addUser("alice", "secret", "13800000000", IMSI);
        server.addOrderBiz(alice, "0818", "2026-01-01");
        final AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        List<Message> login = loginOneKey(account, activity);
        assertEquals(10001, login.get(0).what);
        assertEquals(0, login.get(0).arg1);
        assertTrue(account.isLoggined());
        assertEquals(alice.id, new JSONObject(account.getCurrentUserInfo()).getString("user_id"));

        final List<Message> heard = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                heard.add(Message.obtain(msg));
            }
        };
        account.queryUserOrderBiz("0818", handler);
        await(() -> !heard.isEmpty());
        assertEquals(1010, heard.get(0).what);
        JSONObject biz = new JSONObject((String) heard.get(0).obj);
        assertEquals(0, biz.getInt("code"));
        assertEquals("2026-01-01", biz.getJSONArray("list").getJSONObject(0).getString("effectDate"));

        account.logout(activity, handler);
        await(() -> heard.size() > 1);
        assertEquals(1007, heard.get(1).what);
        assertFalse(account.isLoggined());
    }

    /** A game's Handler that keeps what it hears. */
    public static class Heard extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        public Heard() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }

        /** The n-th message (from 1), once it has come. */
        public Message get(int n) throws Exception {
            await(() -> messages.size() >= n);
            return messages.get(n - 1);
        }
    }

    private AccountContext loggedIn(AccountServer.User user) throws Exception {
        AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        assertEquals(0, loginOneKey(account, Robolectric.buildActivity(GameActivity.class).setup().get()).get(0).arg1);
        return account;
    }

    @Test
    public void createGuardKeepsTheAccountCreator() throws Exception {
        assertTrue(AccountContext.createForPay(app, "app", "key"));
        assertNull(AccountContext.createInstance(app, "app", "key"));
        AccountContext.getInstance().destroy();
        assertNull(AccountContext.getInstance());

        assertNotNull(AccountContext.createInstance(app, "app", "key"));
        assertFalse(AccountContext.createForPay(app, "app", "key"));
        assertEquals("app", new org.json.JSONObject(AccountContext.getInstance().getClientInfo()).optString("clientId"));
    }

    @Test
    public void refreshAccessTokenAndPoint() throws Exception {
        AccountContext account = loggedIn(server.addUser("alice", "secret", "13800000000", IMSI));
        Heard heard = new Heard();

        account.requestRefreshAccessToken(heard);
        assertEquals(1004, heard.get(1).what);
        assertEquals(0, heard.get(1).arg1);
        account.requestRefreshPoint(heard);
        assertEquals(1004, heard.get(2).what);
        assertEquals(0, heard.get(2).arg1);
        assertTrue(server.requests().contains("refresh_token"));
        assertTrue(server.requests().contains("query_point"));
    }

    @Test
    public void queryUserAndAccountInfo() throws Exception {
        AccountContext account = loggedIn(server.addUser("alice", "secret", "13800000000", IMSI));
        Heard heard = new Heard();

        account.queryUserInfo(heard);
        assertEquals(1011, heard.get(1).what);
        assertEquals(0, heard.get(1).arg1);
        account.queryAccountInfo(null, heard);
        assertEquals(10001, heard.get(2).what);
        assertEquals(0, heard.get(2).arg1);
    }

    @Test
    public void checkUpdateWithSelfUpdateOffThenDestroy() throws Exception {
        AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        Heard heard = new Heard();

        account.checkUpdate(heard);
        assertEquals(1009, heard.get(1).what);
        assertEquals(0, heard.get(1).arg1);
        account.destroy();
        assertNull(AccountContext.getInstance());
    }

    @Test
    public void callsWithoutASessionFailWithoutARequest() throws Exception {
        AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        Heard heard = new Heard();

        account.requestRefreshAccessToken(heard);
        account.requestRefreshPoint(heard);
        account.queryUserOrderBiz("0818", heard);
        account.queryUserInfo(heard);
        assertEquals(-101, heard.get(1).arg1);
        assertEquals(-5, heard.get(2).arg1);
        assertEquals(-5, heard.get(3).arg1);
        assertEquals(1011, heard.get(4).what);
        assertEquals(-5, heard.get(4).arg1);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        AccountServer.User alice = server.addUser("alice", "secret", "13800000000", IMSI);
        AccountContext account = loggedIn(alice);
        server.expireTokens(alice, false);
        int before = server.requests().size();
        Heard heard = new Heard();

        account.queryUserInfo(heard);
        assertEquals(0, heard.get(1).arg1);
        assertEquals(java.util.Arrays.asList("get_info", "refresh_token", "get_info"),
            server.requests().subList(before, server.requests().size()));
    }

    @Test
    public void expiredSessionAnswersMinus7AndLogsOut() throws Exception {
        AccountServer.User alice = server.addUser("alice", "secret", "13800000000", IMSI);
        AccountContext account = loggedIn(alice);
        Heard status = new Heard();
        account.setAccountStatusChangedHandler(status);
        server.expireTokens(alice, true);
        final int[] code = { 0 };

        account.getApiClient().queryPointAddItems(null, null, 1, 10, (c, m, items, page) -> code[0] = c);
        assertEquals(10002, status.get(1).what);
        assertEquals(-7, code[0]);
        assertFalse(account.isLoggined());
    }

    @Test
    public void sysErrorIsAnErrorWithItsCode() throws Exception {
        AccountContext account = loggedIn(server.addUser("alice", "secret", "13800000000", IMSI));
        server.failNext("get_info");
        Heard heard = new Heard();

        account.queryUserInfo(heard);
        assertEquals(5000, heard.get(1).arg1);
    }

    @Test
    public void pointRecordsComeByThePageAsked() throws Exception {
        AccountServer.User alice = server.addUser("alice", "secret", "13800000000", IMSI);
        for (int i = 1; i <= 3; i++) {
            alice.pointRecords.add(new String[] { String.valueOf(i * 100), "2026-01-0" + i + " 12:30:00" });
        }
        AccountContext account = loggedIn(alice);
        final List<Object[]> heard = new ArrayList<Object[]>();

        account.getApiClient().queryPointAddItems(null, null, 2, 2, (c, m, items, page) -> heard.add(new Object[] { c, items, page }));
        await(() -> !heard.isEmpty());
        assertEquals(0, heard.get(0)[0]);
        assertEquals(300, ((List<OrderRecord>) heard.get(0)[1]).get(0).getValue());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-03 12:30:00"),
            ((List<OrderRecord>) heard.get(0)[1]).get(0).getDate()); // the noon hour stays noon
        assertEquals(1, ((List<?>) heard.get(0)[1]).size());
        assertTrue(heard.get(0)[2].toString().startsWith("{pageNo(2), pageSize(2), total(3)"));
    }

    @Test
    public void busyAccountAnswersMinus2ToEachCaller() throws Exception {
        server.addUser("alice", "secret", "13800000000", IMSI);
        AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        account.login(activity, new Heard());
        Heard heard = new Heard();

        account.switchAccount(activity, heard);
        account.login(activity, heard);
        account.login(activity, null); // a caller without a listener hears nothing and nothing fails
        assertEquals(1008, heard.get(1).what);
        assertEquals(-2, heard.get(1).arg1);
        assertEquals(10001, heard.get(2).what);
        assertEquals(-2, heard.get(2).arg1);
    }

    @Test
    public void switchAccountShowsTheLoginDialogAgainAndAnswers10003() throws Exception {
        AccountContext account = loggedIn(server.addUser("alice", "secret", "13800000000", IMSI));
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        Heard heard = new Heard();

        account.switchAccount(Robolectric.buildActivity(GameActivity.class).setup().get(), heard);
        await(() -> ShadowDialog.getLatestDialog() != first
            && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键注册/登录") != null);
        click("一键注册/登录");
        assertEquals(10003, heard.get(1).what);
        assertTrue(account.isLoggined());
    }

    @Test
    public void tenEventsAreUploadedAtMostOnceAMinuteAndTheCountStartsAgainAfterAnUpload() throws Exception {
        java.lang.reflect.Field lastSend = com.teltavik.account.inner.logging.LogWriter.class.getDeclaredField("lastSendTime");
        lastSend.setAccessible(true);
        lastSend.setLong(null, 0L); // no upload yet in this process
        AccountContext.createInstance(app, "app", "key");
        Callable<Long> uploads = () -> server.requests().stream().filter("upload"::equals).count();

        for (int round = 1; round <= 2; round++) {
            for (int i = 0; i < 9; i++) {
                AccountLog.logEvent(app, 700 + i, 0);
            }
            Thread.sleep(300);
            assertEquals(round - 1, (long) uploads.call());
            AccountLog.logEvent(app, 709, 0);
            final long done = round;
            await(() -> uploads.call() == done);
            assertEquals(round, (long) uploads.call());
            lastSend.setLong(null, 0L); // a minute later, for the second round
        }
        lastSend.setLong(null, System.currentTimeMillis());
        for (int i = 0; i < 10; i++) {
            AccountLog.logEvent(app, 710 + i, 0);
        }
        Thread.sleep(300);
        assertEquals(2, (long) uploads.call());
    }

    /** The window whose root holds a view of that type, or null. */
    static View window(Class<?> type) {
        for (String name : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = android.view.WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0 && type.isInstance(((ViewGroup) root).getChildAt(0))) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void theFloatIconShowsWhileLoggedInAndInFrontAndItsPanelOpensTheUserCenter() throws Exception {
        AccountContext account = loggedIn(server.addUser("alice", "secret", "13800000000", IMSI));
        Device.runStartedServices(app);
        View icon = window(com.teltavik.account.inner.ui.floaticon.FloatIconButton.class);
        await(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, icon.getVisibility());

        click(window(com.teltavik.account.inner.ui.floaticon.FloatExpandedView.class), "我");
        assertEquals(8, shadowOf(app).getNextStartedActivity().getIntExtra("activity_id", -1));

        // the game goes behind: the icon hides
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(new ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
        await(() -> icon.getVisibility() == View.GONE);
        assertEquals(View.GONE, icon.getVisibility());
        android.app.ActivityManager.RunningAppProcessInfo front = new android.app.ActivityManager.RunningAppProcessInfo(
            app.getPackageName(), android.os.Process.myPid(), null);
        front.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(front));
        await(() -> icon.getVisibility() == View.VISIBLE);

        // logged out: the icon hides
        account.logout(Robolectric.buildActivity(GameActivity.class).setup().get(), new Heard());
        await(() -> icon.getVisibility() == View.GONE);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void theAdAfterLoginClosesThroughItsPageAndCanBeSkippedNextTime() throws Exception {
        server.addUser("alice", "secret", "13800000000", IMSI);
        server.setAd(server.url() + "/ad.html");
        final AccountContext account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        account.start();
        await(() -> account.getCachedUserInfo() != null);
        Heard game = new Heard();
        account.login(Robolectric.buildActivity(GameActivity.class).setup().get(), game);
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键注册/登录") != null);
        click("一键注册/登录");
        await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.AdNoticeDialog);
        assertTrue(game.messages.isEmpty());

        android.webkit.WebView page = null;
        for (View view : com.teltavik.account.inner.AccountPagesTest.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.class, new ArrayList<View>())) {
            page = view instanceof android.webkit.WebView && page == null ? (android.webkit.WebView) view : page;
        }
        Object bridge = shadowOf(page).getJavascriptInterface("uniaccount");
        // what the page's script calls
        java.lang.reflect.Method skip = bridge.getClass().getMethod("onSkipNextTimeChanged", boolean.class);
        java.lang.reflect.Method close = bridge.getClass().getMethod("onClose");
        assertNotNull(close.getAnnotation(android.webkit.JavascriptInterface.class));
        skip.setAccessible(true);
        close.setAccessible(true);
        skip.invoke(bridge, true);
        close.invoke(bridge);
        assertEquals(0, game.get(1).arg1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(account.getCachedUserInfo().isSkipNextTime());
        assertFalse(account.needShowAdNotice());
    }
}
