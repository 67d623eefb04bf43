package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.teltavik.account.ui.generic.GenericActivity;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.ui.PageFactory;
import com.teltavik.example.Device;
import com.teltavik.example.GameActivity;
import com.teltavik.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account pages in their host, typed into and clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private AccountServer server;
    private Application app;
    private AccountContext account;
    private AccountContextTest.Heard game;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        System.setProperty("teltavik.server", server.url());
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(AccountContextTest.IMSI);
        server.addUser("alice", "secret1", "13800000000", "");
        account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        game = new AccountContextTest.Heard();
        account.login(Robolectric.buildActivity(GameActivity.class).setup().get(), game);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The page the login dialog's links open, in its host. */
    private Activity open(int page) {
        Intent intent = PageFactory.createActivityIntent(app, page);
        return Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
    }

    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Types the texts into the page's fields in order and presses its first button. */
    private static void fillAndSubmit(Activity page, String... texts) {
        View root = page.getWindow().getDecorView();
        List<EditText> fields = views(root, EditText.class, new ArrayList<EditText>());
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        views(root, Button.class, new ArrayList<Button>()).get(0).performClick();
        try {
            Thread.sleep(510); // the buttons ignore a click within 500 ms of the last
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void accountLoginPageLogsInAndRemembersTheAccount() throws Exception {
        Activity page = open(18);

        fillAndSubmit(page, "alice", "secret1");
        assertEquals(10001, game.get(1).what);
        assertEquals(0, game.get(1).arg1);
        assertTrue(account.isLoggined());
        assertEquals("alice", AccountStorage.getRecentAccountList(app).get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongPasswordTellsTheTriesLeftThenTheAccountLocks() throws Exception {
        Activity page = open(18);

        for (int left = 4; left > 0; left--) {
            fillAndSubmit(page, "alice", "wrong");
            String told = "登录密码错误,您还有" + left + "次机会";
            AccountContextTest.await(() -> told.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(told, ShadowToast.getTextOfLatestToast());
        }
        fillAndSubmit(page, "alice", "wrong");
        AccountContextTest.await(() -> ShadowToast.getTextOfLatestToast().startsWith("密码输错已达上限"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码输错已达上限"));
        assertFalse(account.isLoggined());
        assertTrue(game.messages.isEmpty());
    }

    @Test
    public void registerPageChecksTheFormThenRegisters() throws Exception {
        Activity page = open(25);

        fillAndSubmit(page, "", "secret1", "secret1");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(page, "12345", "secret1", "secret1");
        assertEquals("用户名不得为纯数字", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(page, "bob", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(page, "bob", "secret1", "secret2");
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(page, "bob", "s1", "s1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("新密码长度小于"));
        assertFalse(server.requests().contains("reg_user_encrypt"));

        fillAndSubmit(page, "bob", "secret1", "secret1");
        AccountContextTest.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.isLoggined());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("bob", AccountStorage.getRecentAccountList(app).get(0));
    }
}
