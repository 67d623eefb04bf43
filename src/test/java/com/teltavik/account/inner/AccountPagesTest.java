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
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavik.account.inner.ui.AccountLoginPage2;
import com.teltavik.account.inner.ui.ChangePasswordPage;
import com.teltavik.account.inner.ui.LoadingDialog2;
import com.teltavik.account.inner.ui.LoginDialog;
import com.teltavik.account.inner.ui.LoginDialog2;
import com.teltavik.account.inner.ui.RegisterFailDialog;
import com.teltavik.account.ui.generic.GenericActivity;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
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
import org.robolectric.shadows.ShadowDialog;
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
    }

    /** The game asks for a login; the pages below are what the login dialog's links open. */
    private void gameLogsIn() {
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

    public static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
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
        fillAndSubmit(page.getWindow().getDecorView(), texts);
    }

    private static void fillAndSubmit(View root, String... texts) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // a window just shown gets attached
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
        gameLogsIn();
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
        gameLogsIn();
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
        gameLogsIn();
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

    @Test
    public void accountLoginPageRefusesAnEmptyAccountAndListsRecentAccounts() throws Exception {
        AccountStorage.addRecentAccount(app, "alice");
        AccountStorage.addRecentAccount(app, "bob");
        Activity page = open(18);

        fillAndSubmit(page, "", "secret1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        View root = page.getWindow().getDecorView();
        EditText accountField = views(root, EditText.class, new ArrayList<EditText>()).get(0);
        List<View> clickable = new ArrayList<View>();
        for (View view : views(root, View.class, new ArrayList<View>())) {
            if (view.hasOnClickListeners() && view.getParent() == accountField.getParent() && view != accountField) {
                clickable.add(view);
            }
        }
        clickable.get(0).performClick();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        View dropdown = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        assertEquals(2, views(dropdown, ListView.class, new ArrayList<ListView>())
            .get(0).getAdapter().getCount());
    }

    @Test
    public void loginPageOneKeyLoginShowsSuccessThenAnswers() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        gameLogsIn();
        Activity page = open(14);

        AccountContextTest.click(page.getWindow().getDecorView(), "一键注册/登录");
        assertEquals(10001, game.get(1).what);
        assertEquals(0, game.get(1).arg1);
        assertTrue(account.isLoggined());
    }

    @Test
    public void loginPageLinksOpenPasswordLoginRegisterAndAgreement() {
        Activity page = open(14);
        View root = page.getWindow().getDecorView();
        int[] expected = { 23, 25, 18 };
        String[] links = { "我同意服务协议", "手动注册", "使用账号密码登录" };
        for (int i = 0; i < links.length; i++) {
            AccountContextTest.click(root, links[i]);
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(expected[i], next.getIntExtra("activity_id", -1));
            assertTrue(open(expected[i]).getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void autoLoginAfterARestartUsesTheStoredTokens() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        assertEquals(0, AccountContextTest.loginOneKey(account, Robolectric.buildActivity(GameActivity.class).setup().get()).get(0).arg1);

        account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        game = new AccountContextTest.Heard();
        gameLogsIn();
        assertEquals(10001, game.get(1).what);
        assertEquals(0, game.get(1).arg1);
        assertTrue(server.requests().contains("refresh_token"));
    }

    @Test
    public void payLoginFallsBackToTheDialogsPasswordLogin() throws Exception {
        account.startPayLogin(Robolectric.buildActivity(GameActivity.class).setup().get(), game);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog2);
        AccountContextTest.click("使用账号密码登录");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof AccountLoginPage2);

        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        fillAndSubmit(root, "alice", "secret1");
        assertEquals(10001, game.get(1).what);
        assertEquals(0, game.get(1).arg1);
    }

    @Test
    public void autoLoginSwitchLinkOpensTheLoginDialogInstead() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        AccountContextTest.loginOneKey(account, Robolectric.buildActivity(GameActivity.class).setup().get());
        account = (AccountContext) AccountContext.createInstance(app, "app", "key");
        gameLogsIn();
        List<View> links = new ArrayList<View>();
        AccountContextTest.await(() -> {
            links.clear();
            for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.class, new ArrayList<View>())) {
                if (view.hasOnClickListeners()) {
                    links.add(view);
                }
            }
            return ShadowDialog.getLatestDialog() instanceof LoadingDialog2 && !links.isEmpty();
        });

        links.get(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertFalse(account.isLoggined());
        assertTrue(game.messages.isEmpty());
    }

    @Test
    public void failedOneKeyRegisterOffersARetryThatLogsIn() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        server.failNext("one_key_reg");
        gameLogsIn();
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        AccountContextTest.click("一键注册/登录");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof RegisterFailDialog);
        assertFalse(account.isLoggined());

        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
        assertEquals(0, game.get(1).arg1);
        assertTrue(account.isLoggined());
    }

    @Test
    public void payLoginDialogsManualRegisterRegisters() throws Exception {
        account.startPayLogin(Robolectric.buildActivity(GameActivity.class).setup().get(), game);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog2);
        AccountContextTest.click("手动注册");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof ChangePasswordPage);

        fillAndSubmit(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dave", "secret1", "secret1");
        AccountContextTest.await(() -> account.isLoggined());
        assertTrue(account.isLoggined());
        assertTrue(server.requests().contains("reg_user_encrypt"));
    }

    /** The page the last click started, in its host. */
    private static Activity next(Activity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertTrue("no page started", intent != null);
        return Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
    }

    @Test
    public void forgotPasswordFromTheLoginPageResetsItWithTheTextedCode() throws Exception {
        gameLogsIn();
        Activity login = open(18);
        View link = null;
        for (View view : views(login.getWindow().getDecorView(), android.widget.TextView.class, new ArrayList<android.widget.TextView>())) {
            if (view.hasOnClickListeners() && !(view instanceof Button) && !(view instanceof EditText)) {
                link = view; // the last one, under the form: "forgot password"
            }
        }
        link.performClick();
        Activity phonePage = next(login);
        fillAndSubmit(phonePage, "13800000000");
        AccountContextTest.await(() -> server.smsCode("13800000000") != null && shadowOf(phonePage).peekNextStartedActivity() != null);
        Activity codePage = next(phonePage);
        View resend = null;
        for (android.widget.TextView label : views(codePage.getWindow().getDecorView(), android.widget.TextView.class, new ArrayList<android.widget.TextView>())) {
            resend = label.getText().toString().trim().startsWith("重新获取(") ? (View) label.getParent() : resend;
        }
        assertFalse(resend.isEnabled()); // 30 s before another code
        fillAndSubmit(codePage, server.smsCode("13800000000"));
        Activity passwordPage = next(codePage);

        fillAndSubmit(passwordPage, "newpass1", "newpass2");
        assertFalse(server.requests().contains("set_password_encrypt"));
        fillAndSubmit(passwordPage, "newpass1", "newpass1");
        AccountContextTest.await(() -> server.requests().contains("set_password_encrypt") && passwordPage.isFinishing());
        assertTrue(passwordPage.isFinishing());

        Activity again = open(18);
        fillAndSubmit(again, "alice", "newpass1");
        assertEquals(0, game.get(1).arg1);
    }

    @Test
    public void changePasswordInTheUserCenterNeedsTheOldOne() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        AccountContextTest.loginOneKey(account, Robolectric.buildActivity(GameActivity.class).setup().get());
        com.teltavik.account.inner.ui.ChangePasswordDialog dialog =
            new com.teltavik.account.inner.ui.ChangePasswordDialog(Robolectric.buildActivity(GameActivity.class).setup().get());
        dialog.show(); // as the user center's password row does
        View form = dialog.getWindow().getDecorView();

        fillAndSubmit(form, "", "newpass1", "newpass1");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(form, "wrong1", "newpass1", "newpass1");
        AccountContextTest.await(() -> server.requests().contains("change_password_encrypt"));
        AccountContextTest.await(() -> !"请输入原密码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        fillAndSubmit(form, "secret1", "newpass1", "newpass1");
        AccountContextTest.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongTextedCodeDoesNotSetThePassword() throws Exception {
        gameLogsIn();
        Intent intent = PageFactory.createActivityIntent(app, 17);
        // objective 2, as the code page forwards it from the register path
        com.teltavik.account.inner.ui.ResetPasswordActivity.putExtras(intent, 2, 0, "13800000000", "000000");
        Activity passwordPage = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();

        fillAndSubmit(passwordPage, "newpass1", "newpass1");
        AccountContextTest.await(() -> server.requests().contains("set_password_encrypt") && ShadowToast.getTextOfLatestToast() != null);
        assertFalse(passwordPage.isFinishing());
        fillAndSubmit(open(18), "alice", "secret1");
        assertEquals(0, game.get(1).arg1);
    }

    @Test
    public void theResetPageLogsThePhoneButNotTheCodeThatResetsThePassword() throws Exception {
        gameLogsIn();
        Intent intent = PageFactory.createActivityIntent(app, 17);
        // objective 1 and forgot objective 3, as the phone verify page (20) opens it
        com.teltavik.account.inner.ui.ResetPasswordActivity.putExtras(intent, 1, 3, "13800000000", "424242");
        Robolectric.buildActivity(GenericActivity.class, intent).setup();

        String events = loggedEvents();
        assertTrue(events, events.contains("13800000000"));
        assertFalse(events, events.contains("424242"));
    }

    @Test
    public void resetThroughTheDialogChainTextsTheBoundPhone() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        AccountContextTest.loginOneKey(account, Robolectric.buildActivity(GameActivity.class).setup().get());
        final int[] result = { 1 };
        com.teltavik.account.inner.ui.PhoneVerifyPage2.createForResetPassword(
            Robolectric.buildActivity(GameActivity.class).setup().get(), (code, message) -> result[0] = code).show();

        fillAndSubmit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.SmsCodeDialog);
        fillAndSubmit(ShadowDialog.getLatestDialog().getWindow().getDecorView(), server.smsCode("13900000000"));
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.NewPasswordDialog);
        fillAndSubmit(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "newpass1", "newpass1");
        AccountContextTest.await(() -> result[0] == 0);
        assertEquals(0, result[0]);
        assertTrue(server.requests().contains("set_password_encrypt"));
    }

    /** One-key login of the user on this SIM, without waiting for the notices that may follow. */
    private Activity oneKeyLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        account.login(activity, game);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        AccountContextTest.click("一键注册/登录");
        AccountContextTest.await(() -> account.isLoggined());
        return activity;
    }

    private static View top() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void bindingFromTheDialogAsksAUserWithoutAPasswordForOne() throws Exception {
        AccountServer.User dave = server.addUser("dave", null, "", AccountContextTest.IMSI);
        dave.passwordSet = false;
        oneKeyLogin();
        final int[] result = { 1 };
        com.teltavik.account.inner.ui.PhoneVerifyDialog2.createBind(
            Robolectric.buildActivity(GameActivity.class).setup().get(), (code, message) -> result[0] = code, true).show();

        fillAndSubmit(top(), "1380000");
        assertFalse(server.requests().contains("get_sms_code")); // not a phone number
        fillAndSubmit(top(), "13700000000");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyCodeDialog);
        fillAndSubmit(top(), server.smsCode("13700000000"));
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.ConfirmPasswordDialog);
        fillAndSubmit(top(), "secret9", "secret9");
        AccountContextTest.await(() -> result[0] == 0);
        assertEquals(0, result[0]);
        assertEquals("13700000000", dave.phone);
    }

    @Test
    public void rebindingChecksTheOldPhoneFirst() throws Exception {
        AccountServer.User erin = server.addUser("erin", "secret1", "13600000000", AccountContextTest.IMSI);
        oneKeyLogin();
        final int[] result = { 1 };
        com.teltavik.account.inner.ui.PhoneVerifyDialog2.createVerify(
            Robolectric.buildActivity(GameActivity.class).setup().get(), (code, message) -> result[0] = code).show();

        fillAndSubmit(top());
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyCodeDialog);
        fillAndSubmit(top(), "999999");
        AccountContextTest.await(() -> server.requests().contains("check_sms_code"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyCodeDialog); // wrong code: stays
        fillAndSubmit(top(), server.smsCode("13600000000"));
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PhoneVerifyDialog2);
        fillAndSubmit(top(), "13500000000");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyCodeDialog);
        fillAndSubmit(top(), server.smsCode("13500000000"));
        AccountContextTest.await(() -> result[0] == 0);
        assertEquals("13500000000", erin.phone);
    }

    @Test
    public void theBoundPhoneNoticeRunsThePageChainOnceADay() throws Exception {
        AccountServer.User dave = server.addUser("dave", "secret1", "", AccountContextTest.IMSI);
        Activity gameScreen = oneKeyLogin();
        AccountContextTest.await(() -> shadowOf(gameScreen).peekNextStartedActivity() != null);
        Activity phonePage = next(gameScreen);
        assertEquals(27, phonePage.getIntent().getIntExtra("activity_id", -1));
        assertTrue(game.messages.isEmpty()); // the login ends with the notice

        fillAndSubmit(phonePage, "13700000000");
        AccountContextTest.await(() -> server.smsCode("13700000000") != null && shadowOf(phonePage).peekNextStartedActivity() != null);
        Activity codePage = next(phonePage);
        fillAndSubmit(codePage, server.smsCode("13700000000"));
        assertEquals(0, game.get(1).arg1);
        assertEquals("13700000000", dave.phone);

        // the same day an account without a phone is not asked again
        dave.phone = "";
        account.requestRefreshAccessToken(new AccountContextTest.Heard());
        AccountContextTest.await(() -> !account.session().isPhoneBound());
        assertFalse(account.needShowBoundPhoneNotice());
    }

    /** The pay value as the pay SDK hands it over, encrypted with the account key. */
    private static String payValue(int value) throws Exception {
        return com.teltavik.account.inner.crypto.Codec.encrypt(new org.json.JSONObject().put("", String.valueOf(value)).toString(),
            com.teltavik.account.inner.crypto.CryptoConfig.getKey());
    }

    @Test
    public void woPayAsksThePayPasswordAndAnswers1005() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        carol.point = 500;
        Activity gameScreen = oneKeyLogin();
        AccountContextTest.Heard pay = new AccountContextTest.Heard();

        account.verifyAccountForWoPay(gameScreen, "not a pay value", pay);
        assertEquals(1005, pay.get(1).what);
        assertEquals(-1, pay.get(1).arg1);
        account.verifyAccountForWoPay(gameScreen, payValue(600), pay); // more than the balance
        assertEquals(1000, pay.get(2).arg1);

        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
        android.app.Dialog passwordDialog = ShadowDialog.getLatestDialog();
        fillAndSubmit(top(), "wrong1");
        AccountContextTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("4"));
        assertEquals(2, pay.messages.size()); // a wrong password may be tried again
        AccountContextTest.click("重新输入");
        fillAndSubmit(passwordDialog.getWindow().getDecorView(), "secret1");
        assertEquals(1005, pay.get(3).what);
        assertEquals(0, pay.get(3).arg1);

        // a locked account is sent to reset its password
        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() != passwordDialog
            && ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
        carol.wrongPasswords = 5;
        fillAndSubmit(top(), "secret1");
        AccountContextTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("密码输错已达上限"));
        assertEquals(3, pay.messages.size());
    }

    @Test
    public void woPayOnANewDeviceChecksTheAccountPhoneFirst() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        carol.point = 500;
        carol.devices.add("another phone");
        Activity gameScreen = oneKeyLogin();
        AccountContextTest.Heard pay = new AccountContextTest.Heard();

        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PhoneVerifyDialog);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View check = top();
        views(check, com.teltavik.account.inner.ui.CenteredLabel.class, new ArrayList<com.teltavik.account.inner.ui.CenteredLabel>()).get(0).performClick();
        AccountContextTest.await(() -> server.smsCode("13900000000") != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        views(check, EditText.class, new ArrayList<EditText>()).get(1).setText(server.smsCode("13900000000"));
        views(check, Button.class, new ArrayList<Button>()).get(0).performClick();
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
        android.app.Dialog passwordDialog = ShadowDialog.getLatestDialog();
        fillAndSubmit(top(), "secret1");
        assertEquals(1005, pay.get(1).what);
        assertEquals(0, pay.get(1).arg1);

        // the SMS check made this place known: the next pay goes straight to the password
        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() != passwordDialog
            && (ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog
            || ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PhoneVerifyDialog));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
    }

    @Test
    public void woPayWithAnSmsCheckSetsANewPasswordThenACancelAnswersMinus4() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        carol.point = 500;
        Activity gameScreen = oneKeyLogin();
        carol.passwordSet = false; // no pay password set yet
        AccountContextTest.Heard pay = new AccountContextTest.Heard();

        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyPhoneDialog);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View check = top();
        views(check, com.teltavik.account.inner.ui.CenteredLabel.class, new ArrayList<com.teltavik.account.inner.ui.CenteredLabel>()).get(0).performClick();
        AccountContextTest.await(() -> server.smsCode("13900000000") != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<EditText> fields = views(check, EditText.class, new ArrayList<EditText>());
        fields.get(fields.size() - 1).setText(server.smsCode("13900000000"));
        views(check, Button.class, new ArrayList<Button>()).get(0).performClick();
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.NewPasswordDialog);
        fillAndSubmit(top(), "newpass1", "newpass1");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
        assertTrue(server.requests().contains("set_password_encrypt"));

        views(top(), android.widget.ImageButton.class, new ArrayList<android.widget.ImageButton>()).get(0).performClick(); // back
        assertEquals(1005, pay.get(1).what);
        assertEquals(-4, pay.get(1).arg1);
    }

    @Test
    public void woPayWithoutABoundPhoneBindsOneFirst() throws Exception {
        AccountServer.User dave = server.addUser("dave", "secret1", "", AccountContextTest.IMSI);
        dave.point = 500;
        Activity gameScreen = oneKeyLogin();
        AccountContextTest.Heard pay = new AccountContextTest.Heard();

        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PhoneVerifyDialog2);
        fillAndSubmit(top(), "13700000000");
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.VerifyCodeDialog);
        fillAndSubmit(top(), server.smsCode("13700000000"));
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);
        assertEquals("13700000000", dave.phone);
        android.app.Dialog passwordDialog = ShadowDialog.getLatestDialog();
        fillAndSubmit(passwordDialog.getWindow().getDecorView(), "secret1");
        assertEquals(0, pay.get(1).arg1);
    }

    @Test
    public void thePasswordPageTwinAnswersTheWoPayToo() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI).point = 500;
        Activity gameScreen = oneKeyLogin();
        AccountContextTest.Heard pay = new AccountContextTest.Heard();
        account.verifyAccountForWoPay(gameScreen, payValue(500), pay);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayPasswordDialog);

        Activity page = open(21); // where the bind and reset pages end
        fillAndSubmit(page, "secret1");
        assertEquals(1005, pay.get(1).what);
        assertEquals(0, pay.get(1).arg1);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRecordsMergeTheThreeSourcesByMonthAndPageToTheEnd() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        for (int day = 25; day >= 1; day--) {
            carol.pointRecords.add(new String[] { "100", String.format("2026-01-%02d 10:00:00", day) });
        }
        carol.rechargeRecords.add(new String[] { "5000", "2026-02-03 09:00:00", "R1", "0", "5000" });
        carol.consumeRecords.add(new String[] { "300", "2026-02-10 12:00:00", "Sword", "5000", "4700" });
        oneKeyLogin();
        Activity page = open(11);
        android.widget.ListView list = views(page.getWindow().getDecorView(), android.widget.ListView.class,
            new ArrayList<android.widget.ListView>()).get(0);
        AccountContextTest.await(() -> list.getAdapter().getCount() == 2 + 2 + 20 + 1);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        assertEquals(List.of("2026年02月", "02月10日", "02月03日", "2026年01月", "01月25日"), rows);
        list.performItemClick(null, 2, 0); // the recharge row opens its detail page
        Activity detail = next(page);
        assertEquals(22, detail.getIntent().getIntExtra("activity_id", -1));
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("2026-02-03 09:00:00"));
        Thread.sleep(510); // past the list's repeat-click window
        list.performItemClick(null, 1, 0); // and the consume row its own, at its noon hour
        assertTrue(texts(next(page).getWindow().getDecorView()).contains("2026-02-10 12:00:00"));

        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        AccountContextTest.await(() -> AccountContextTest.find(footer, "更多").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, AccountContextTest.find(footer, "更多").getVisibility());
        AccountContextTest.click(footer, "更多");
        AccountContextTest.await(() -> list.getAdapter().getCount() == 2 + 2 + 25 + 1);
        assertEquals("01月01日", texts(list.getAdapter().getView(28, null, list)).get(0));
        View noMore = AccountContextTest.find(footer, "没有更多记录了");
        AccountContextTest.await(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noMore.getVisibility());
    }

    /** The account log's events not yet uploaded, as text. */
    private static String loggedEvents() throws Exception {
        String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
            com.teltavik.account.inner.logging.LogWriter.cacheDir, "account")), "UTF-8");
        StringBuilder events = new StringBuilder();
        for (String entry : Codec.decode(file, Codec.getKey()).split("##\r\n")) {
            events.append(java.net.URLDecoder.decode(Codec.decrypt(entry, CryptoConfig.getKey()), "UTF-8"));
        }
        return events.toString();
    }

    /** The texts of the TextViews in a view, in order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view instanceof android.widget.TextView) {
            found.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void theUserCenterShowsTheAccountAndItsVipMark() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        carol.point = 1234;
        server.addOrderBiz(carol, "0818", "2026-01-01");
        Activity gameScreen = oneKeyLogin();
        assertEquals(0, game.get(1).arg1); // the login has ended
        account.enterUsercenter(gameScreen);
        Activity center = next(gameScreen);
        assertEquals(8, center.getIntent().getIntExtra("activity_id", -1));

        AccountContextTest.await(() -> account.session().isVip());
        List<String> texts = new ArrayList<String>();
        for (android.widget.TextView view : views(center.getWindow().getDecorView(), android.widget.TextView.class, new ArrayList<android.widget.TextView>())) {
            texts.add(view.getText().toString().trim());
        }
        assertTrue(texts.toString(), texts.contains("carol"));
        assertTrue(texts.toString(), texts.contains("12.34")); // the balance, formatted
        assertTrue(texts.toString(), texts.contains("更换手机")); // a bound phone
        assertTrue(account.session().isVip());
        assertTrue(account.isLoggined());
    }

    @Test
    public void switchingAccountFromTheUserCenterLogsOutAndOpensTheLoginPage() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        Activity gameScreen = oneKeyLogin();
        assertEquals(0, game.get(1).arg1);
        account.enterUsercenter(gameScreen);
        Activity center = next(gameScreen);

        views(center.getWindow().getDecorView(), android.widget.ImageButton.class, new ArrayList<android.widget.ImageButton>())
            .get(2).performClick(); // the switch-account button, under the edit one
        AccountContextTest.click("确定");
        AccountContextTest.await(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(14, next(center).getIntent().getIntExtra("activity_id", -1));
        assertFalse(account.isLoggined());
    }

    @Test
    public void theProfilePageChangesTheNicknameButNotToNothing() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        oneKeyLogin();
        assertEquals(0, game.get(1).arg1);
        Activity profile = open(19);

        View form = profile.getWindow().getDecorView();
        EditText nickname = views(form, EditText.class, new ArrayList<EditText>()).get(0);
        List<Button> buttons = views(form, Button.class, new ArrayList<Button>());
        nickname.setText(" ");
        buttons.get(buttons.size() - 1).performClick(); // save
        assertEquals("昵称不得为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(510);
        nickname.setText("Carol C");
        buttons.get(buttons.size() - 1).performClick();
        AccountContextTest.await(() -> "Carol C".equals(carol.nickname));
        assertEquals("Carol C", carol.nickname);
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndLoadedBackFromItsUrl() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        oneKeyLogin();
        Activity profile = open(19);
        AccountContextTest.click(profile.getWindow().getDecorView(), "  修改头像  "); // the label pads it
        AccountContextTest.click("选择本地图片");
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.graphics.Bitmap picked = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        picked.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(profile.getExternalCacheDir(), "tmp_avator.jpg"))) {
            picked.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, null);
        AccountContextTest.click(profile.getWindow().getDecorView(), "完成");

        AccountContextTest.await(() -> profile.isFinishing());
        assertTrue(carol.portrait.length > 0);
        assertEquals(server.url() + "/user/portrait/" + carol.id + ".png", account.session().getPortraitUrl());
        account.session().setPortraitBitmap("", null); // as after a restart
        open(11); // its header waits for the avatar
        AccountContextTest.await(() -> account.session().getPortraitBitmap() != null);
        assertEquals(20, account.session().getPortraitBitmap().getWidth());
    }

    @Test
    public void theHelpPageShowsTheOnlineHelpAndSendsFeedback() throws Exception {
        server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        Activity gameScreen = oneKeyLogin();
        assertEquals(0, game.get(1).arg1);
        com.teltavik.account.inner.ui.HelpPageActivity help = new com.teltavik.account.inner.ui.HelpPageActivity(gameScreen);
        help.show(); // as the user center's help row does
        AccountContextTest.await(() -> server.requests().contains("online_info"));

        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView sections = views(help.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1); // the feedback section
        fillAndSubmit(help.getWindow().getDecorView(), "the shop does not open");
        AccountContextTest.await(() -> !server.feedback.isEmpty());
        assertEquals("the shop does not open", server.feedback.get(0));
    }

    @Test
    public void payMethodAndLimitsAreSavedAndTheDayLimitMayNotPassTheMonths() throws Exception {
        AccountServer.User carol = server.addUser("carol", "secret1", "13900000000", AccountContextTest.IMSI);
        Activity gameScreen = oneKeyLogin();
        assertEquals(0, game.get(1).arg1);
        AccountContextTest.Heard settings = new AccountContextTest.Heard();

        account.showCheckDialog(gameScreen, settings);
        AccountContextTest.await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayMethodPage);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView methods = views(top(), ListView.class, new ArrayList<ListView>()).get(0);
        methods.performItemClick(methods.getChildAt(1), 1, 1); // "支付密码确认"
        fillAndSubmit(top());
        assertEquals(1015, settings.get(1).what);
        assertEquals(0, settings.get(1).arg1);
        assertEquals("2", carol.payInfo.getString("check_type"));

        com.teltavik.account.inner.ui.LimitSettingPage limits = new com.teltavik.account.inner.ui.LimitSettingPage(gameScreen, null);
        limits.show();
        fillAndSubmit(limits.getWindow().getDecorView(), "300", "200");
        assertEquals("每日限额不能大于每月限额", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(limits.getWindow().getDecorView(), "100", "200");
        AccountContextTest.await(() -> "200".equals(carol.payInfo.optString("month_limit")));
        assertEquals("100", carol.payInfo.getString("day_limit"));
        assertEquals("2", carol.payInfo.getString("check_type"));
    }

    @Test
    public void theUserCenterOpensNoPaySettingsWithoutABoundPhone() throws Exception {
        server.addUser("dave", "secret1", "", AccountContextTest.IMSI);
        oneKeyLogin();
        View center = open(8).getWindow().getDecorView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        AccountContextTest.click(center, "话费支付确认方式设置");
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.PayMethodPage);
    }
}
