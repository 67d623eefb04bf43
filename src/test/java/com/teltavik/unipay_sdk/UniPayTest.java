package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountContextTest;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.ui.PayMethodPage;
import com.teltavik.account.inner.ui.RechargePage;
import com.teltavik.account.ui.generic.GenericActivity;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.example.Device;
import com.teltavik.example.GameActivity;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.stubs.AccountServer;
import com.teltavik.stubs.PayServer;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.VerificationCode;
import com.teltavik.ui.AccoutToastDialog;
import com.teltavik.ui.Phonefare_Anci_2querenDilaog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The pay SDK through Utils, as a game calls it, against the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UniPayTest {

    static final String IMSI = "460011234567890";

    static final String PHONE = "13800000000";

    /** The game's switches for the other pay methods and Unicom phone fare. */
    static final String[] OTHER_METHODS = { "valronor_billing_otherpay", "true", "valronor_billing_chinaunicom", "true" };

    private PayServer server;
    private AccountServer accounts;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        System.setProperty("teltavik.server", server.url());
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Utils.getInstances().exit(game);
        if (AccountContext.getInstance() != null) {
            AccountContext.getInstance().destroy();
        }
        server.close();
        if (accounts != null) {
            accounts.close();
        }
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The view of that id on the newest shown pay screen that has it. */
    private static View find(String id) throws Exception {
        View[] found = { null };
        await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    found[0] = PackageResourceUtils.getInstance().findViewById(dialogs.get(i).getWindow().getDecorView(), id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view showing text on the newest shown screen that has it, as a user would. */
    private static void click(String text) throws Exception {
        View[] root = { null };
        await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && root[0] == null; i--) {
                View decor = dialogs.get(i).getWindow().getDecorView();
                root[0] = dialogs.get(i).isShowing() && AccountContextTest.find(decor, text) != null ? decor : null;
            }
            return root[0] != null;
        });
        AccountContextTest.click(root[0], text);
    }

    private static void clickIn(Activity page, String text) throws Exception {
        await(() -> AccountContextTest.find(page.getWindow().getDecorView(), text) != null);
        AccountContextTest.click(page.getWindow().getDecorView(), text);
    }

    /** The wallet app the pay client hands pay info to is installed. */
    private void installPayClient() {
        android.content.pm.PackageInfo client = new android.content.pm.PackageInfo();
        client.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(client);
    }

    /** Types the texted code into the bank card's confirm screen and sends it. */
    private static void confirmCode(String code) throws Exception {
        ((EditText) find("otherpay_landspace_yb_3_validatecode")).setText(code);
        tap("otherpay_landspace_yb_3_commitButton");
    }

    private static void tap(String id) throws Exception {
        find(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The game's manifest meta-data, as key, value pairs. */
    private void gameConfig(String... pairs) {
        android.os.Bundle config = new android.os.Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            config.putString(pairs[i], pairs[i + 1]);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = config;
    }

    /** Starts the SDK with phone fare in that mode and pays "001" (2 yuan) for order1. */
    private String[] pay(int mode) throws Exception {
        start(mode);
        return pay();
    }

    private void start(int mode) throws Exception {
        server.setPrice("001", 200);
        server.setPayMode(mode, 0);
        Utils.getInstances().initUniPay(game);
        await(() -> SharedPrefUtils.getUpNumber(app).length() > 0);
    }

    private String[] pay() {
        return pay("001");
    }

    private String[] pay(String payCode) {
        String[] result = { null };
        Utils.getInstances().pay(game, "order1", payCode, (code, resultCode, text) -> result[0] = code + " " + resultCode + " " + text);
        return result;
    }

    /** Starts the SDK in that mode with the player logged in, phone bound and the pay check set. */
    private String[] payLoggedIn(int mode) throws Exception {
        return payLoggedIn(mode, 0);
    }

    private String[] payLoggedIn(int mode, int accountPrompt) throws Exception {
        loggedIn(mode, accountPrompt);
        return pay();
    }

    private AccountServer.User loggedIn(int mode, int accountPrompt) throws Exception {
        accounts = new AccountServer();
        server.serveAccounts(accounts);
        AccountServer.User user = accounts.addUser("alice", "secret", PHONE, IMSI);
        user.payInfo.put("check_type", "1");
        gameConfig("valronor_cpid", "cp1", "valronor_prmcode", "prm1", "valronor_billing_otherpay", "true", "valronor_billing_chinaunicom", "true");
        start(mode);
        server.setPayMode(mode, accountPrompt);
        AccountContextTest.loginOneKey(AccountContext.getInstance(), game);
        return user;
    }

    private static int isInit() throws Exception {
        java.lang.reflect.Field field = Utils.class.getDeclaredField("isInit");
        field.setAccessible(true);
        return field.getInt(null);
    }

    @Test
    public void initLoadsResourcesAppliesPrecheckAndChecksForUpdates() throws Exception {
        Utils.getInstances().initUniPay(game);

        await(() -> SharedPrefUtils.getUpNumber(app).length() > 0 && server.requests().contains("/update/check"));
        assertEquals(1, isInit());
        assertEquals("1065500", SharedPrefUtils.getUpNumber(app));
        assertTrue(server.last("/update/check").contains("IMSI=" + IMSI));
        assertEquals(1, PackageResourceUtils.getInstance().getState());
        assertEquals("Pay", ResourceUtils.getInstance().getText("unicom_mark_pay"));
        assertFalse(BlackNameUtils.isBlacklisted(app, IMSI));
    }

    @Test
    public void aPayStartedRightAfterInitIsPricedByItsOwnPrecheck() throws Exception {
        server.setPrice("001", 200);
        Utils.getInstances().initUniPay(game);
        pay();
        assertEquals("2.0 yuan", ((android.widget.TextView) find("phonefare_first_dialog_money")).getText().toString());
    }

    /** Offers an update zip of the built pay resources' profile and package under that MD5 (null: its own), then inits. */
    private void initWithUpdate(String md5) throws Exception {
        File zip = new File(app.getCacheDir(), "offered.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            for (String name : new String[] { "unipay_profile.dat", "unipay_resource.apk" }) {
                out.putNextEntry(new java.util.zip.ZipEntry(name));
                out.write(Files.readAllBytes(new File("target/pay", name).toPath()));
            }
        }
        server.setUpdate(Files.readAllBytes(zip.toPath()), md5 != null ? md5 : com.teltavik.tools.PhoneInfoTools.getFileMd5(zip.getPath()));
        long asked = System.currentTimeMillis();
        Utils.getInstances().initUniPay(game);
        // the check's time is saved once the offered package has been downloaded and checked
        await(() -> server.requests().contains("/update/sdk.zip") && new com.teltavik.account.inner.update.DownloadUtils().getLastUpdateTime(app) >= asked);
    }

    @Test
    public void initDownloadsAnUpdateChecksItsDigestAndLoadsItsResources() throws Exception {
        initWithUpdate(null);
        assertTrue(ResourceUtils.getInstance().getString("xmlresrouce").contains("account_full_ir3"));
        assertEquals(1, PackageResourceUtils.getInstance().getState());
    }

    @Test
    public void anUpdateWithTheWrongDigestIsNotLoaded() throws Exception {
        initWithUpdate("0123456789abcdef0123456789abcdef");
        assertEquals("", new com.teltavik.account.inner.update.DownloadUtils().getLoadPath(app));
    }

    @Test
    public void aConfirmedPhoneFarePayAtTheDiscountedPriceIsSentBySmsAndReportedOnceTheOrderIsPaid() throws Exception {
        server.setPaid("order1");
        server.setDiscount(80);
        String[] result = pay(1);
        assertEquals("1.6 yuan", ((android.widget.TextView) find("phonefare_first_dialog_money")).getText().toString());
        assertTrue(find("phonefare_first_dialog_oldmoney").getVisibility() == View.VISIBLE);
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertEquals("1065500", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void theImageCodeMustMatchBeforeThePaySmsGoesOut() throws Exception {
        server.setPaid("order1");
        String[] result = pay(2);
        tap("phonefare_first_dialog_phonefarebutton");
        String code = VerificationCode.getInstance().getCode();
        ((EditText) find("phonefare_second2_dialog_imagecode_edit")).setText(code.equals("0000") ? "1111" : "0000");
        tap("phonefare_second2_dialog_imagecode_button");
        await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(find("phonefare_second2_dialog_imagecode_edit").isShown());
        assertFalse(server.requests().contains("/check/ordercheck"));

        Thread.sleep(1010);
        ((EditText) find("phonefare_second2_dialog_imagecode_edit")).setText(VerificationCode.getInstance().getCode());
        tap("phonefare_second2_dialog_imagecode_button");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    /** Pays in SMS-code mode up to the code the gateway sent to the phone. */
    private String[] smsCodePay() throws Exception {
        String[] result = payLoggedIn(3);
        tap("phonefare_first_dialog_phonefarebutton");
        ((EditText) find("phonefare_second2_dialog_valicode_phonenumber")).setText(PHONE);
        tap("phonefare_second2_dialog_valicode_codeButton");
        await(() -> server.smsCode(PHONE) != null);
        return result;
    }

    private static void enterSmsCode(String code) throws Exception {
        ((EditText) find("phonefare_second2_dialog_valicode_code")).setText(code);
        tap("phonefare_second2_dialog_valicode_valicodeButton");
    }

    @Test
    public void anSmsCodePayIsPaidWithTheCodeTheGatewaySentAndAWrongCodeIsRefused() throws Exception {
        String[] result = smsCodePay();
        String code = server.smsCode(PHONE);
        enterSmsCode(code.equals("000000") ? "111111" : "000000");
        await(() -> "Error queryvalitecode".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error queryvalitecode", ShadowToast.getTextOfLatestToast());
        assertTrue(result[0] == null);

        Thread.sleep(1010);
        server.setPaid("order1");
        enterSmsCode(code);
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    public void aRightSmsCodeOnAnUnpaidOrderEndsInFailure() throws Exception {
        String[] result = smsCodePay();
        enterSmsCode(server.smsCode(PHONE));
        tap("payfailed_topleft");
        await(() -> result[0] != null);
        assertEquals("001 0 支付失败", result[0]);
    }

    /** Pays in password mode with that password. */
    private String[] passwordPay(String password) throws Exception {
        String[] result = payLoggedIn(6);
        tap("phonefare_first_dialog_phonefarebutton");
        ((EditText) find("phonefare_passwordpay_mid_password_rl_edit")).setText(password);
        tap("phonefare_passwordpay_button_commit");
        return result;
    }

    @Test
    public void aPasswordPayChecksThePasswordThenSendsThePasswordSms() throws Exception {
        server.setPaid("order1");
        String[] result = passwordPay("wrong1");
        await(() -> find("phonefare_passwordpay_password_error").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find("phonefare_passwordpay_password_error").getVisibility());
        assertTrue(result[0] == null);

        Thread.sleep(1010);
        ((EditText) find("phonefare_passwordpay_mid_password_rl_edit")).setText("secret");
        tap("phonefare_passwordpay_button_commit");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("0"));
    }

    @Test
    public void aPasswordPayOnAnUnpaidOrderEndsInFailure() throws Exception {
        String[] result = passwordPay("secret");
        tap("payfailed_topleft");
        await(() -> result[0] != null);
        assertEquals("001 0 支付失败", result[0]);
    }

    @Test
    public void aBlacklistedSimIsOfferedTheOtherMethodsWithoutPhoneFare() throws Exception {
        server.blacklist(IMSI);
        gameConfig(OTHER_METHODS);
        pay(1);
        ListView methods = (ListView) find("otherpay_p_payselect_listview");
        List<Object> offered = new java.util.ArrayList<Object>();
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            offered.add(methods.getAdapter().getItem(i));
        }
        assertTrue(offered.toString(), offered.contains(ResourceUtils.getInstance().getText("unicom_mark_alipay")));
        assertFalse(offered.contains(ResourceUtils.getInstance().getText("unicom_mark_phonefare")));
    }

    @Test
    public void anotherOperatorsPhoneFareGoesThroughItsGatewayOrder() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460031234567890");
        gameConfig("valronor_fidvac", "1");
        server.setPaid("order1");
        String[] result = pay(1);
        tap("phonefare_first_dialog_phonefarebutton");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertTrue(server.last("/LoveGameServer/GOO").contains("<CPorderID>order1</CPorderID>"));
    }

    @Test
    public void theAccountPromptLeadsToTheAccountsPayMethodSetting() throws Exception {
        String[] result = payLoggedIn(1, 1);
        tap("phonefare_first_dialog_phonefarebutton");
        await(() -> ShadowDialog.getLatestDialog() instanceof AccoutToastDialog);
        AccountContextTest.click("去设置");

        await(() -> ShadowDialog.getLatestDialog() instanceof PayMethodPage);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayMethodPage);
        assertTrue(result[0] == null);
    }

    @Test
    public void anOnlineOrderIsPricedByItsIdAndReportedUnderItsSign() throws Exception {
        start(1);
        server.setPrice("order2", 600);
        server.setPaid("order2");
        String[] result = { null };
        Utils.getInstances().payOnline(game, "order2", "cp1", "sign1", (payCode, code, text) -> result[0] = payCode + " " + code + " " + text);
        assertEquals("6.0 yuan", ((android.widget.TextView) find("phonefare_first_dialog_money")).getText().toString());
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");

        await(() -> result[0] != null);
        assertEquals("sign1 9 支付成功", result[0]);
    }

    @Test
    public void aWoCoinRechargeThroughInvokeKeepsItsOrderOnRetryAndCreditsOnlyWhenPaid() throws Exception {
        AccountServer.User alice = loggedIn(1, 0);
        AccountContextTest.Heard heard = new AccountContextTest.Heard();
        AccountContext.getInstance().invoke(game, Codec.encrypt("{\"cmd\":1100001}", CryptoConfig.getKey()), heard);
        click("支付宝支付");
        click("下一步");
        click("确认充值");
        assertEquals("50.0 yuan", ((android.widget.TextView) find("phonefare_first_dialog_money")).getText().toString());
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        tap("payfailed_topleft");
        await(() -> "请在支付插件安装完成后再试一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, alice.point);

        server.setPaid(accounts.lastRechargeOrder());
        click("确认充值");
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        assertEquals(2200001, heard.get(1).what);
        assertEquals(0, heard.get(1).arg1);
        assertEquals(5500, alice.point);
        assertEquals(1, accounts.requests().stream().filter("register_recharge_order"::equals).count());
    }

    @Test
    public void aRechargeWithNobodyLoggedInIsRefused() throws Exception {
        start(1);
        AccountContextTest.Heard heard = new AccountContextTest.Heard();
        AccountContext.getInstance().invoke(game, Codec.encrypt("{\"cmd\":1100001}", CryptoConfig.getKey()), heard);
        assertEquals(-5, heard.get(1).arg1);
        assertFalse(RechargePage.launchPay(game, false));
    }

    @Test
    public void aRechargeFromThePagesPaysTheDefaultAmountAndClosesOncePaid() throws Exception {
        AccountServer.User alice = loggedIn(1, 0);
        assertTrue(RechargePage.launchPay(game, true));
        Activity types = Robolectric.buildActivity(GenericActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        clickIn(types, "支付宝支付");
        clickIn(types, "下一步");
        Activity amounts = Robolectric.buildActivity(GenericActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        clickIn(amounts, "确认充值");
        assertEquals("50.0 yuan", ((android.widget.TextView) find("phonefare_first_dialog_money")).getText().toString());
        server.setPaid(accounts.lastRechargeOrder());
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");

        await(() -> amounts.isFinishing());
        assertTrue(amounts.isFinishing());
        assertEquals(5500, alice.point);
    }

    @Test
    public void aSubscriptionNeedsTheAgreementTickedAndIsPaidBySms() throws Exception {
        start(1);
        server.setPrice(Utils.SUB, 1000);
        server.setPaid("order1");
        String[] result = pay(Utils.SUB);
        tap("phonefare_anci_first_dialog_xy");
        assertEquals(server.url() + "/resources/agreement.html",
            shadowOf((android.webkit.WebView) find("phonefare_anci_xy_webview")).getLastLoadedUrl());
        tap("phonefare_anci_first_dialog_xy_icon");
        tap("phonefare_anci_first_dialog_phonefarebutton");
        assertFalse(ShadowDialog.getLatestDialog() instanceof Phonefare_Anci_2querenDilaog);
        assertEquals("Error ancierror", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1010);
        tap("phonefare_anci_first_dialog_xy_icon");
        tap("phonefare_anci_first_dialog_phonefarebutton");
        tap("phonefare_anci_2queren_dialog_commitbutton");
        await(() -> result[0] != null);
        assertEquals("1 9 支付成功", result[0]);
    }

    @Test
    public void anUnsubscribeIsConfirmedAndSentBySms() throws Exception {
        start(1);
        String[] result = pay(Utils.UNSUB);
        tap("phonefare_anci_unsub_commitbutton");
        tap("phonefare_second_dialog_ensure");

        await(() -> result[0] != null);
        assertEquals("2 9 退订成功", result[0]);
        assertEquals("1065500", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    /** A phone-fare short (3101) order's top-up screen, with the quote for 20 yuan to PHONE shown. */
    private String[] topUpQuoted() throws Exception {
        installPayClient();
        server.setOrderCheck("order1", "03101");
        String[] result = pay(1);
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        tap("phonefare_forth_dialog_leftbutton");

        android.widget.GridView amounts = (android.widget.GridView) find("recharge_gridview");
        amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
        ((EditText) find("recharge_inputphone")).setText(PHONE);
        await(() -> ((android.widget.TextView) find("recharge_phonefare_money")).getText().length() > 0);
        return result;
    }

    @Test
    public void aPhoneFareShortOrderOffersATopUpAndPaysAgainAfterIt() throws Exception {
        String[] result = topUpQuoted();
        assertEquals("19.6", ((android.widget.TextView) find("recharge_phonefare_money")).getText().toString());
        server.setPaid("order1");
        tap("recharge_phonefare_btn");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        await(() -> !server.topUps.isEmpty());
        assertEquals(List.of(PHONE + ":2000"), server.topUps);
    }

    @Test
    public void aNewTopUpScreenDoesNotPayAnEarlierOnesQuote() throws Exception {
        topUpQuoted();
        tap("otherpay_p_topleft");
        Thread.sleep(1010);
        tap("phonefare_forth_dialog_leftbutton");
        tap("recharge_phonefare_btn");
        assertEquals(ResourceUtils.getInstance().getText("unicom_mark_recharge_notelephone"), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("/xiangzuan/apipay"));
    }

    @Test
    public void anOrderRefusedWith10007IsPaidOnTheWebPageThenChecked() throws Exception {
        server.setOrderCheck("order1", "10007");
        String[] result = pay(1);
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        tap("phonefare_forth_dialog_leftbutton");

        assertEquals(server.url() + "/webpay?userid=player&orderid=Worder1&subject=001&totalfee=2.0",
            shadowOf((android.webkit.WebView) find("webalipay_webview")).getLastLoadedUrl());
        server.setPaid("order1");
        tap("webalipay_topleft");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    public void aPaidOrderIsFollowedByThePromoPageWhoseBuyCallOrdersThePackageBySms() throws Exception {
        server.setPromo(1);
        server.setPaid("order1");
        String[] result = pay(1);
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);

        android.webkit.WebView page = (android.webkit.WebView) find("payresult_webview");
        assertEquals(server.url() + "/ad/unipay/oneyuanvip.jsp", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("valronor");
        java.lang.reflect.Method buy = bridge.getClass().getMethod("onBuy1Package");
        assertTrue(buy.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        buy.setAccessible(true);
        buy.invoke(bridge);
        await(() -> "成功订购1元包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功订购1元包", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("/order/getOrderId"));
    }

    @Test
    public void thePayModeUserCenterShowsTheAccountAndAnswers1016WhenLeft() throws Exception {
        loggedIn(1, 0);
        AccountContextTest.Heard heard = new AccountContextTest.Heard();
        AccountContext.getInstance().enterUserCenter(game, heard);
        await(() -> ShadowDialog.getLatestDialog() != null
            && AccountContextTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  更换手机  ") != null); // a bound phone
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.UserCenterPage2);

        click("返回");
        assertEquals(1016, heard.get(1).what);
        assertEquals(0, heard.get(1).arg1);
    }

    /** Opens the other pay methods from the first screen and picks the one with that label. */
    private void otherMethod(String label) throws Exception {
        tap("phonefare_first_dialog_otherpay");
        boolean landscape = ShadowDialog.getLatestDialog() instanceof com.teltavik.ui.Otherpay_LDialog;
        ListView methods = (ListView) find(landscape ? "otherpay_landspace_bottom_list" : "otherpay_p_payselect_listview");
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (ResourceUtils.getInstance().getText(label).equals(methods.getAdapter().getItem(i))) {
                methods.performItemClick(null, i, i);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void webPayFromTheOtherMethodsIsCheckedOnceTheUserComesBack() throws Exception {
        gameConfig(OTHER_METHODS);
        server.setPaid("order1");
        String[] result = pay(1);
        otherMethod("unicom_mark_alipay");
        assertTrue(shadowOf((android.webkit.WebView) find("webalipay_webview")).getLastLoadedUrl().startsWith(server.url() + "/webpay?"));
        tap("webalipay_topleft");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertTrue(server.requests().contains("/check/ordercheck"));
    }

    @Test
    public void aPrepaidCardFromTheOtherMethodsIsCheckedAndAnInvalidNumberRefused() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addCard("1234567890123", "654321", 10);
        server.setPaid("order1");
        String[] result = pay(1);
        otherMethod("unicom_mark_card");
        tap("otherpay_p_card1_commitbutton");
        ((EditText) find("otherpay_p_card2_inputs_cardno_edit")).setText("12ab");
        ((EditText) find("otherpay_p_card2_inputs_cardpasswd_edit")).setText("654321");
        tap("otherpay_p_card2_inputs_commitbutton");
        assertEquals(ResourceUtils.getInstance().getText("unicom_mark_toast_carderror"), ShadowToast.getTextOfLatestToast());

        Thread.sleep(1010);
        ((EditText) find("otherpay_p_card2_inputs_cardno_edit")).setText("1234567890123");
        tap("otherpay_p_card2_inputs_commitbutton");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertTrue(server.last("/pay19").length() > 0);
    }

    @Test
    public void aPrepaidCardPaysWithTheOrderThroughTheGatewayWhenThePrecheckAsksForIt() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addCard("1234567890123", "654321", 10);
        server.setCardPayVersion(5);
        server.setPaid("order1");
        String[] result = pay(1);
        otherMethod("unicom_mark_card");
        tap("otherpay_p_card1_commitbutton");
        ((EditText) find("otherpay_p_card2_inputs_cardno_edit")).setText("1234567890123");
        ((EditText) find("otherpay_p_card2_inputs_cardpasswd_edit")).setText("123456");
        tap("otherpay_p_card2_inputs_commitbutton");
        await(() -> "Error requesterror".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error requesterror", ShadowToast.getTextOfLatestToast()); // the gateway refused the card
        assertNull(result[0]);
        Thread.sleep(1010); // past the button's repeat-click window
        ((EditText) find("otherpay_p_card2_inputs_cardpasswd_edit")).setText("654321");
        tap("otherpay_p_card2_inputs_commitbutton");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertTrue(server.requests().contains("/unipay3rd"));
        assertFalse(server.requests().contains("/pay19"));
    }

    @Test
    public void woCoinPaysWhenTheBalanceCoversThePriceAndOffersATopUpWhenNot() throws Exception {
        AccountServer.User alice = loggedIn(1, 0);
        String[] result = pay();
        otherMethod("unicom_mark_wobi");
        tap("otherpay_p_wobi_commitbutton");
        click("下一步"); // the balance is short: the recharge's pay types come up
        assertEquals(0, alice.point);
        ShadowDialog.getLatestDialog().dismiss();

        alice.point = 500;
        AccountContextTest.Heard heard = new AccountContextTest.Heard();
        AccountContext.getInstance().requestRefreshPoint(heard);
        heard.get(1);
        Thread.sleep(1010);
        tap("otherpay_p_wobi_commitbutton");
        tap("phonefare_third_dialog_leftbutton");
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertEquals(300, alice.point);
    }

    @Test
    public void thePayClientGetsTheOrdersPayInfoAndAnUnpaidOrderFails() throws Exception {
        gameConfig(OTHER_METHODS);
        installPayClient();
        String[] result = pay(1);
        otherMethod("unicom_mark_alipay");
        tap("phonefare_third_dialog_leftbutton"); // the failure screen: the order check found it unpaid

        Intent handedOver = shadowOf(app).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?payinfo=" + android.net.Uri.encode("orderid=order1&money=2.0"), handedOver.getDataString());
        await(() -> result[0] != null);
        assertEquals("001 0 支付失败", result[0]);
    }

    /** Pays by a debit card from the other methods, up to the SMS code the bank sent; an unsupported card first. */
    private String[] bankCardUpToTheCode() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addBankCard("6222000011112222", "Bank A", 1, true);
        server.addBankCard("6333000011112222", "Bank B", 2, false);
        String[] result = pay(1);
        otherMethod("unicom_mark_bankcard");
        ((EditText) find("otherpay_p_yb_1_edit")).setText("6333000011112222");
        tap("otherpay_p_yb_1_commitbutton");
        await(() -> find("otherpay_p_yb_1_errormessage").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find("otherpay_p_yb_1_errormessage").getVisibility()); // not supported

        Thread.sleep(1010);
        ((EditText) find("otherpay_p_yb_1_edit")).setText("6222000011112222");
        tap("otherpay_p_yb_1_commitbutton");
        EditText id = (EditText) find("otherpay_landspace_yb_4_editrl_cert");
        id.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.ui.KeyBoardView2);
        List<android.widget.Button> keys = com.teltavik.account.inner.AccountPagesTest.views(
            ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class, new java.util.ArrayList<android.widget.Button>());
        for (char key : "11010119900101123X确".toCharArray()) { // on the number pad the ID field brings up, then OK
            keys.stream().filter(b -> b.getText().toString().startsWith(String.valueOf(key))).findFirst().get().performClick();
        }
        assertEquals("11010119900101123X", id.getText().toString());
        ((EditText) find("otherpay_landspace_yb_4_editrl_name")).setText("Alice");
        ((EditText) find("otherpay_landspace_yb_4_editrl_phonenumber")).setText(PHONE);
        tap("otherpay_landspace_yb_4_commitbutton");
        await(() -> server.smsCode(PHONE) != null);
        return result;
    }

    @Test
    public void aBankCardPaysWithTheTextedCodeAfterAnUnsupportedCardIsTurnedAway() throws Exception {
        String[] result = bankCardUpToTheCode();
        server.setPaid("order1");
        confirmCode(server.smsCode(PHONE));
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    public void aCreditCardPaysWithItsExpiryCvvAndTheTextedCode() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addBankCard("6444000011112222", "Bank C", 2, true);
        String[] result = pay(1);
        otherMethod("unicom_mark_bankcard");
        ((EditText) find("otherpay_p_yb_1_edit")).setText("6444000011112222");
        tap("otherpay_p_yb_1_commitbutton");
        ((EditText) find("otherpay_p_yb_2_edittime")).setText("1230");
        ((EditText) find("otherpay_p_yb_2_cardnumber")).setText("123");
        ((EditText) find("otherpay_p_yb_2_rl1_edit")).setText(PHONE);
        tap("otherpay_p_yb_2_commitbutton");
        await(() -> server.smsCode(PHONE) != null);
        server.setPaid("order1");
        confirmCode(server.smsCode(PHONE));

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    public void aBankCardPayWithAWrongTextedCodeFails() throws Exception {
        String[] result = bankCardUpToTheCode();
        confirmCode("x" + server.smsCode(PHONE));
        await(() -> result[0] != null);
        assertEquals("001 0 支付失败", result[0]);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeTheOtherMethodsOpenOnWebPayWhichIsCheckedOnceTheUserComesBack() throws Exception {
        gameConfig(OTHER_METHODS);
        server.setPaid("order1");
        String[] result = pay(1);
        tap("phonefare_first_dialog_otherpay");
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.teltavik.ui.Otherpay_LDialog);
        tap("otherpay_landspace_alipay_commitbutton");
        assertTrue(shadowOf((android.webkit.WebView) find("webalipay_webview")).getLastLoadedUrl().startsWith(server.url() + "/webpay?"));
        tap("webalipay_topleft");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeAPrepaidCardIsCheckedOnceTaken() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addCard("1234567890123", "654321", 10);
        server.setPaid("order1");
        String[] result = pay(1);
        otherMethod("unicom_mark_card");
        tap("otherpay_landspace_card_commitbutton"); // the amount: the first of the grid
        Thread.sleep(1010);
        ((EditText) find("otherpay_landspace_card_cardno_edit")).setText("1234567890123");
        ((EditText) find("otherpay_landspace_card_cardpasswd_edit")).setText("654321");
        tap("otherpay_landspace_card_commitbutton");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeWoCoinOpensFirstForABalanceAndPaysFromIt() throws Exception {
        AccountServer.User alice = loggedIn(1, 0);
        alice.point = 500;
        AccountContextTest.Heard heard = new AccountContextTest.Heard();
        AccountContext.getInstance().requestRefreshPoint(heard);
        heard.get(1);
        String[] result = pay();
        tap("phonefare_first_dialog_otherpay");
        tap("otherpay_landspace_wobi_commitbutton");
        tap("phonefare_third_dialog_leftbutton");

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
        assertEquals(300, alice.point);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeABankCardPaysWithTheTextedCode() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addBankCard("6222000011112222", "Bank A", 1, true);
        String[] result = pay(1);
        otherMethod("unicom_mark_bankcard");
        ((EditText) find("otherpay_landspace_yb_1_cardno")).setText("6222000011112222");
        tap("otherpay_landspace_yb_1_commitbutton");
        ((EditText) find("otherpay_landspace_yb_4_editrl_cert")).setText("110101199001011234");
        ((EditText) find("otherpay_landspace_yb_4_editrl_name")).setText("Alice");
        ((EditText) find("otherpay_landspace_yb_4_editrl_phonenumber")).setText(PHONE);
        tap("otherpay_landspace_yb_4_commitbutton");
        await(() -> server.smsCode(PHONE) != null);
        server.setPaid("order1");
        confirmCode(server.smsCode(PHONE));

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void inLandscapeThePayClientGetsThePayInfoAndAPaidOrderSucceeds() throws Exception {
        gameConfig(OTHER_METHODS);
        installPayClient();
        server.setPaid("order1");
        String[] result = pay(1);
        tap("phonefare_first_dialog_otherpay");
        tap("otherpay_landspace_alipay_commitbutton");
        tap("phonefare_third_dialog_leftbutton");

        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp?payinfo="));
        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    /** Binds a debit card to the player and pays by bank card, up to the list of the bound card and "add a card". */
    private String[] payWithBoundCard(AccountServer.User player) throws Exception {
        server.bindBankCard(player.id, "6222000011112222", "Bank A", new int[] { 10000, 50000, 100000 }, new int[] { 100000, 200000, 500000 });
        String[] result = pay();
        otherMethod("unicom_mark_bankcard");
        ListView cards = (ListView) find("otherpay_p_yb_1_listview");
        await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        return result;
    }

    @Test
    public void aBoundCardPaysWithTheCodeTextedToItsAccountsPhone() throws Exception {
        String[] result = payWithBoundCard(loggedIn(1, 0));
        tap("otherpay_p_yb_1_commitbutton");
        await(() -> server.smsCode(PHONE) != null);
        server.setPaid("order1");
        confirmCode(server.smsCode(PHONE));

        await(() -> result[0] != null);
        assertEquals("001 9 支付成功", result[0]);
    }

    @Test
    public void aBoundCardsOnceQuotaMustStayWithinItsDayQuotaAndTheCardCanBeUnbound() throws Exception {
        AccountServer.User alice = loggedIn(1, 0);
        payWithBoundCard(alice);
        ListView cards = (ListView) find("otherpay_p_yb_1_listview");
        PackageResourceUtils.getInstance().findViewById(cards.getAdapter().getView(0, null, cards), "item_bindcard_setting").performClick();
        ListView quotas = (ListView) find("otherpay_landspace_yb_5_mid_listview");
        assertEquals("Debitcard", ((android.widget.TextView) find("otherpay_landspace_yb_5_top_type")).getText().toString());
        PackageResourceUtils.getInstance().findViewById(quotas.getAdapter().getView(0, null, quotas), "item_quota_modify").performClick();

        ((EditText) find("otherpay_landspace_yb_6_top_edit")).setText("600"); // above the day quota of 500
        tap("otherpay_landspace_yb_6_commitbutton");
        assertEquals(ResourceUtils.getInstance().getText("unicom_mark_maxmoneyerror"), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1010);
        ((EditText) find("otherpay_landspace_yb_6_top_edit")).setText("300");
        tap("otherpay_landspace_yb_6_commitbutton");
        await(() -> server.quotas(alice.id, "6222000011112222")[0] == 30000);
        assertEquals(30000, server.quotas(alice.id, "6222000011112222")[0]);

        tap("otherpay_landspace_yb_5_commitbutton"); // unbind: with no card left, the card number is asked for
        await(() -> find("otherpay_p_yb_1_edit").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find("otherpay_p_yb_1_listview").getVisibility());
    }

    @Test
    public void theSupportedBanksListCreditAndDebitCardsApart() throws Exception {
        gameConfig(OTHER_METHODS);
        server.addBankCard("6222000011112222", "Bank A", 1, true);
        server.addBankCard("6333000011112222", "Bank B", 2, false);
        server.addBankCard("6444000011112222", "Bank C", 2, true);
        pay(1);
        otherMethod("unicom_mark_bankcard");
        tap("otherpay_p_yb_1_info");
        android.widget.GridView banks = (android.widget.GridView) find("otherpay_landspace_yb_7_girdView");
        await(() -> banks.getAdapter() != null);
        assertEquals(1, banks.getAdapter().getCount());
        assertEquals("Bank C", banks.getAdapter().getItem(0));

        tap("otherpay_landspace_yb_7_top_right");
        assertEquals("Bank A", banks.getAdapter().getItem(0));
    }

    @Test
    public void anUnpaidOrderShowsTheFailureScreenAndReportsFailure() throws Exception {
        String[] result = pay(1);
        tap("phonefare_first_dialog_phonefarebutton");
        tap("phonefare_second_dialog_ensure");
        tap("payfailed_topleft");

        await(() -> result[0] != null);
        assertEquals("001 0 支付失败", result[0]);
        assertTrue(server.requests().contains("/check/ordercheck"));
    }

    @Test
    public void closingTheFirstScreenAndConfirmingReportsCancelled() throws Exception {
        String[] result = pay(1);
        tap("phonefare_first_dialog_cancel");
        tap("phonefare_second_dialog_cancel");

        await(() -> result[0] != null);
        assertEquals("001 3 支付取消", result[0]);
    }

    @Test
    public void pauseAndExitSendWhatThePayLogHolds() throws Exception {
        server.refusePrecheck(true);
        Utils.getInstances().initUniPay(game);
        Utils.getInstances().onResume(game);

        // the failed precheck's event is kept once its answer is read: pause until it has gone out
        await(() -> {
            Utils.getInstances().onPause(game);
            return server.requests().contains("/logserver/unipay/payLog");
        });
        assertTrue(server.last("/logserver/unipay/payLog").contains("code=2671"));
        final int[] result = { 0 };
        HttpManager.getInstance().precheck(app, 10000, (code, message) -> result[0] = code);
        await(() -> result[0] != 0);
        Utils.getInstances().exit(game);
        await(() -> server.requests().stream().filter("/logserver/unipay/payLog"::equals).count() == 2);
        assertEquals(2, server.requests().stream().filter("/logserver/unipay/payLog"::equals).count());
    }

    @Test
    public void withoutItsSecurityServiceTheSdkStaysOff() throws Exception {
        shadowOf(app.getPackageManager()).removeService(
            new ComponentName(app, "com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework"));
        java.lang.reflect.Field field = Utils.class.getDeclaredField("isInit");
        field.setAccessible(true);
        field.setInt(null, -1);

        Utils.getInstances().initUniPay(game);
        Utils.getInstances().pay(game, "order1", "001", null);
        Thread.sleep(2000); // time for any request that would go out
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(-1, isInit());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void precheckMarksABlacklistedImsiAndAFailedOneChangesNothing() throws Exception {
        server.blacklist(IMSI);
        Utils.getInstances().initUniPay(game);
        await(() -> BlackNameUtils.isBlacklisted(app, IMSI));
        assertTrue(BlackNameUtils.isBlacklisted(app, IMSI));

        server.refusePrecheck(true);
        SharedPrefUtils.saveUpNumber(app, "");
        final int[] result = { 0 };
        HttpManager.getInstance().precheck(app, 10000, (code, message) -> result[0] = code);
        await(() -> result[0] != 0);
        assertEquals(2, result[0]);
        assertEquals("", SharedPrefUtils.getUpNumber(app));
    }

    @Test
    public void aProfileWithTheWrongDigestIsDroppedAndTheBundledOneLoaded() throws Exception {
        ResourceUtils.getInstance().init(app);
        File profile = new File(app.getCacheDir(), "profile/unipay_profile.dat");
        profile.getParentFile().mkdirs();
        Files.write(profile.toPath(), CryptHelper.b(new JSONObject().put("xmlresrouce", "unipay_resource.apk")
            .put("xmlresourcemd5", "0123456789abcdef0123456789abcdef").toString(), 0, 0).getBytes("utf-8"));

        ResourceUtils.getInstance().reload(app);
        JSONObject saved = new JSONObject(CryptHelper.b(new String(Files.readAllBytes(profile.toPath()), "utf-8"), 1, 0));
        assertEquals(32, saved.getString("xmlresourcemd5").length());
        assertFalse(saved.getString("xmlresourcemd5").startsWith("0123456789abcdef"));
        assertEquals(1, PackageResourceUtils.getInstance().getState());
    }
}
