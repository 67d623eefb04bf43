package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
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
        for (int i = 0; i < 200 && !condition.call(); i++) {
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
    static void click(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    static View find(View view, String text) {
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
    static List<Message> loginOneKey(AccountContext account, Activity activity) throws Exception {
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
}
