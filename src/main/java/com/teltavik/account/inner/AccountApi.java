/*
 * Wraps the account service behind asynchronous calls whose results reach the caller on the
 * Android main thread. Most public methods check input locally, then start an AccountHelper
 * request with a ResponseCallback. That callback reduces the raw response to an integer code (0
 * for success) and a message, and passes both to a per-request context. Each context extends
 * RequestContext: notifyResult stores the result and posts the context to mainHandler. Its run
 * method then calls the caller's callback and, where needed, tells the shared AccountContext about
 * a login, a logout or a cleared session. Auto-login chains four attempts, each failure starting
 * the next.
 */
package com.teltavik.account.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.inner.AccountCallbacks.*;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.ItemPageInfo;
import com.teltavik.account.inner.beans.OnlineInfo;
import com.teltavik.account.inner.beans.PayTypeInfo;
import com.teltavik.account.inner.beans.PointConsumeVerify;
import com.teltavik.account.inner.beans.ProductPageInfo;
import com.teltavik.account.inner.beans.QueryAd;
import com.teltavik.account.inner.beans.RechargeOrderBean;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.network2.AccountHelper;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.ui.UiUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public request method returns once its request is started, and the outcome arrives later
 * through the listener passed in. When getAccountHelper returns null, most of them log a warning
 * and return without calling that listener.
 */
public class AccountApi {
    /**
     * Lower bound on password length, read at call time by accountRegister, resetPasswd,
     * changePasswd and boundPhone. A shorter password is rejected locally with code -9 and the
     * bound is appended to the message. Because the value is static, changing it affects every
     * instance.
     */
    public static int minPasswordLength = 6;
    public static int maxPasswordLength = 12;

    /**
     * Application context taken from AccountContext once, in the constructor, and used for
     * AccountStorage, DeviceInfo and class loading. invokePayPlugin and rechargePay declare a
     * Context parameter with the same name, so inside them the bare name means the caller's
     * context while this.context is still this field.
     */
    private Context context;
    private AccountContext accountContext;
    /**
     * Set to true by the ad download callback once the downloaded ad reports itself available;
     * nothing in this class resets it.
     */
    private boolean adDownloaded = false;
    /**
     * Bound to the main looper. Every RequestContext delivered through notifyResult, and every
     * other Runnable posted here, therefore runs on the main thread, whatever thread the helper's
     * response arrived on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static lookup from pay-way code to plugin name. It is built lazily on the first mapPayWay
     * call and is then shared by all AccountApi instances.
     */
    private static HashMap<String , String > payWayNames = null ;

    /**
     * Carries a result code and message out of the local validation blocks. Each catch copies code
     * and message straight into the request's context, so the thrown code is the one the caller
     * sees. Being an inner class, it can only be created from instance code.
     */
    public class ApiException extends Exception {
        public int code;
        public String message;

        public ApiException(int code, String message) {
            super(String.format("code(%d), errmsg(%s)", code, message));
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Result holder owned by each RequestContext; until set2 is called it reports code -1 with the
     * unknown-error text.
     */
    public class ErrorInfo {
        private int code;
        private String message;

        public ErrorInfo() {
            code = -1;
            message = "未知错误";
        }

        public int getCode() {
            return code;
        }

        /**
         * Replaces both fields together; RequestContext.setResult calls it from notifyResult just
         * before the context is posted.
         */
        public void set2(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return String.format("{code(%d), errmsg(%s)}", code, message);
        }
    }


    /**
     * Calls getAppContext right away, so the AccountContext given here must not be null. The
     * helper itself is not cached: getAccountHelper fetches it again on every call.
     */
    public AccountApi(AccountContext accountContext) {
        this.accountContext = accountContext;
        this.context = accountContext.getAppContext();
    }

    public AccountHelper getAccountHelper() {
        return this.accountContext == null ? null : this.accountContext.getDataManager();
    }

    /**
     * Returns defaultValue for anything Integer.parseInt rejects, including null, blank text and
     * values outside the int range. Example: "3" gives 3, while "3 " or "abc" with default -1 give
     * -1, which the error-message builders then treat as no count.
     */
    private int parseIntOrDefault(String text, int defaultValue) {
        int ret = defaultValue;
        try {ret = Integer.parseInt(text);} catch (Exception e) {}
        return ret;
    }

    /**
     * Converts the server's string paging fields into a PageInfo. The result is null when paging
     * is null or when any of current page, page size and record total fails to parse, so the list
     * contexts check for null before setting the filtered count. Example: "2", "20", "45" become
     * PageInfo(2, 20, 45).
     */
    private PageInfo buildPagingParam(com.teltavik.account.inner.beans.PagingParam paging) {
        PageInfo info = null;
        LogUtil.logInfo(String.format("[getItemPagingParamFromBean] in(%s)", paging));
        if (paging != null) {
            LogUtil.logInfo(String.format("[getItemPagingParamFromBean] current_page(%s), page_size(%s), record_total(%s)",
                    paging.getCurrentPage(), paging.getPageSize(), paging.getRecordTotal()));
            int currentPage;
            int pageSize;
            int recordTotal;
            try {
                currentPage = Integer.parseInt(paging.getCurrentPage());
                pageSize = Integer.parseInt(paging.getPageSize());
                recordTotal = Integer.parseInt(paging.getRecordTotal());
            } catch (Exception e) {
                LogUtil.logWarning("[getItemPagingParamFromBean] Integer parse error, bye");
                return info;
            }
            info = new PageInfo(currentPage, pageSize, recordTotal);
            LogUtil.logInfo(String.format("[getItemPagingParamFromBean] out(%s)", info));
        }
        return info;
    }

    /**
     * Turns the caller's numeric pay-way code into the name sent to the plugin as pay_way. Codes
     * not in the table pass through unchanged: "11" becomes "alipay", "7" stays "7", and null
     * stays null because the map has no null key.
     */
    private String mapPayWay(String payWay0) {
        if (payWayNames == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("1", "kalipay");
            map.put("11", "alipay");
            map.put("3", "szf");
            map.put("5", "bank");
            payWayNames = map;
        }
        String name = payWayNames.get(payWay0);
        return name != null ? name : payWay0;
    }

    /**
     * Reads the cp id from AccountStorage and logs it; rechargePay rejects a null or empty value
     * with 计费信息错误b.
     */
    private String getRechargeCpid() {
        String cpId = AccountStorage.getCpid();
        LogUtil.logInfo(String.format("[getRechargeCpid] cpid(%s)", cpId));
        return cpId;
    }

    /**
     * Reads the cp code the same way. rechargePay checks it before the cp id, so when both are
     * missing the caller sees the "a" error.
     */
    private String getRechargeCpcode() {
        String cpCode = AccountStorage.getCpcode();
        LogUtil.logInfo(String.format("[getRechargeCpcode] cpcode(%s)", cpCode));
        return cpCode;
    }

    /**
     * Loads the plugin class, obtains its singleton through the static getInstance and calls its
     * payA(Context, String, Handler) by reflection. A missing class, instance or method raises
     * NoHelperException. An exception thrown inside payA reaches the caller wrapped in
     * InvocationTargetException from Method.invoke. The handler passed in is where the plugin
     * reports its outcome.
     */
    public void invokePayPlugin(Context context, String params, Handler handler) throws Exception {
        Class<?> clazz = this.loadPayClass();
        if (clazz == null)
            throw new NoHelperException();
        Object obj = getPaymentInstance(clazz);
        if (obj == null)
            throw new NoHelperException();
        Method popwin = this.getPayMethod(clazz);
        if (popwin == null)
            throw new NoHelperException();
        popwin.invoke(obj, context, params, handler);
    }

    /**
     * Runs the same three lookups as invokePayPlugin without invoking anything, logging a
     * different warning for whichever step fails first. rechargePay calls this before building its
     * parameters, and invokePayPlugin then repeats the lookups.
     */
    public boolean isPayPluginAvailable() {
        boolean ret = false;
        Class<?> clazz = this.loadPayClass();
        if (clazz == null) {
            LogUtil.logWarning("PAY_check.111111111111111111111111111111");
        } else {
            Object obj = getPaymentInstance(clazz);
            if (obj == null) {
                LogUtil.logWarning("PAY_check.22222222222222222222222222222");
            } else {
                Method popwin = this.getPayMethod(clazz);
                if (popwin == null) {
                    LogUtil.logWarning("PAY_check.3333333333333333333333333333");
                } else
                    ret = true;
            }
        }
        return ret;
    }

    /**
     * Only ClassNotFoundException is turned into null here; any unchecked exception from
     * ClassLoaderUtils propagates to the caller.
     */
    Class<?> loadPayClass() {
        Class<?> clazz = null;
        try {
            clazz = ClassLoaderUtils.loadClass(this.context, "com.teltavik.unipay_sdk.UniPay");
        } catch (ClassNotFoundException ex) {
        }
        return clazz;
    }

    /**
     * getMethod finds only a public getInstance, inherited ones included, and invoke with a null
     * target works only if that method is static. Any failure is logged and yields null.
     */
    Object getPaymentInstance(Class<?> clazz) {
        Object obj = null;
        try {
            Method getInstance = clazz.getMethod("getInstance");
            obj = getInstance.invoke(null);
        } catch (Exception ex) {
            LogUtil.logWarning("[getPaymentInstance] exception: " + ex);
        }
        return obj;
    }

    /**
     * getDeclaredMethod looks only at methods declared on the class itself and needs the exact
     * parameter types Context, String and Handler. On failure the error is logged and null is
     * returned.
     */
    Method getPayMethod(Class<?> clazz) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod("payA", Context.class, String.class, Handler.class );
        } catch (Exception ex) {
            LogUtil.logError(ex);
        }
        return method;
    }

    /**
     * Starts the auto-login chain. Before any network call, it requires the current IMSI and the
     * one saved in secure storage to both be valid and equal. Otherwise the saved code is cleared
     * and the context reports -1 with 登录环境已变化. The refresh token and code read here are only
     * logged, because each step reads storage again itself. With no helper it returns without
     * calling callback.
     */
    public void autoLogin(final RetryCallback callback) {
        if (this.getAccountHelper() == null) {
            LogUtil.logWarning("invalid account helper, bye");
            return;
        }
        final AutoLoginContext context0 = new AutoLoginContext(callback);
        try {
            String refreshToken = AccountStorage.getRefreshToken(this.context);
            String code = AccountStorage.getCode(this.context);
            String imsi0 = AccountStorage.loadSecureValue(this.context, "imsi");
            String userType0 = AccountStorage.loadSecureValue(this.context, "userType");
            String imsi1 = DeviceInfo.getImsi(this.context);
            LogUtil.logInfo(String.format("[autoLogin] refreshtoken(%s), usercode(%s), lastimsi(%s), imsi(%s), usertype(%s)",
                    refreshToken == null ? null : "***", code == null ? null : "***", imsi0, imsi1, userType0));
            // The equals call is reached only when both values passed isValidImsi, because the
            // first operand short-circuits the OR.
            if (!(DeviceInfo.isValidImsi(imsi1) && DeviceInfo.isValidImsi(imsi0)) || !imsi1.equals(imsi0)) {
                // Clearing the stored code means a later autoLoginGetToken finds no code and falls
                // through to the external one-key step.
                AccountStorage.saveCode(this.context, "");
                throw new ApiException(-1, "登录环境已变化");
            }
            autoLoginRefreshToken(context0);
        } catch (ApiException e) {
            LogUtil.logError(e);
            context0.notifyResult(e.code, e.message);
        } catch (Exception e) {
            LogUtil.logError(e);
            context0.notifyResult(-1, "未知错误");
        }
    }

    /**
     * First step of the chain. A missing or empty refresh token is reported to the listener
     * through mainHandler rather than directly. The fall-through to the internal one-key step
     * therefore happens on the main thread, after this method returns.
     */
    private void autoLoginRefreshToken(final AutoLoginContext context0) {
        final OnRefreshAccessTokenResultListener listener = new OnRefreshAccessTokenResultListener(context0);
        String refreshToken = AccountStorage.getRefreshToken(this.context);
        LogUtil.logInfo(String.format("[autoLogin_refreshToken_1] rt(%s)", refreshToken == null ? null : "***"));
        if (refreshToken == null || "".equals(refreshToken)) {
            LogUtil.logWarning(String.format("[autoLogin_refreshToken_1] invalid token(%s)", refreshToken));
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(-1, "no refresh token", null);
                }
            });
            return;
        }
        requestRefreshAccessToken(refreshToken, listener);
    }

    /**
     * Success requires the helper's response to be a UserInfo; any other outcome reaches the
     * listener as a failure. If getAccountHelper returns null, it returns without calling the
     * listener, so the auto-login context receives no result from this step.
     */
    private void requestRefreshAccessToken(final String refreshToken0, Callback listener0 ) {
        LogUtil.logInfo(String.format("[requestRefreshAccessToken.2] rt(%s)", refreshToken0 == null ? null : "***"));
        if (this.getAccountHelper() == null) {
            LogUtil.logWarning("[requestRefreshAccessToken.2] invalid account helper! bye");
            return;
        }
        this.getAccountHelper().refreshToken(refreshToken0, new ResponseCallback(listener0, UserInfo.class));
    }

    /**
     * Second step, marked as step 1 in its listener: a one-key login with the current user id from
     * storage, sending an empty first argument. An empty or null id is posted as a -1 failure,
     * which moves the chain on to autoLoginGetToken.
     */
    private void autoLoginOneKeyInternal(final AutoLoginContext context0) {
        final OneKeyLoginResultListener listener = new OneKeyLoginResultListener(context0, 1);
        String uid = AccountStorage.getCurrUserId(this.context);
        String imsi = DeviceInfo.getImsi(this.context);
        LogUtil.logInfo(String.format("[autoLogin_oneKeyLogin_internal] uid(%s), imsi(%s)", uid, imsi));
        if (!DeviceInfo.isValidImsi(imsi)) {
        }
        if (uid == null || "".equals(uid)) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(-1, "no internal uid", null);
                }
            });
            return;
        }
        if (this.getAccountHelper() == null) {
            LogUtil.logWarning("invalid account helper, bye");
            return;
        }
        this.getAccountHelper().oneKeyLogin("", uid, new ResponseCallback(listener, UserInfo.class));
    }

    /**
     * Last step, marked as step 2 in its listener, so its failure ends the chain. It uses the user
     * id kept in secure storage. It gives up synchronously with -1 when that id is empty or equals
     * the recent user id; unlike the internal step, these early failures call the listener
     * directly instead of posting it.
     */
    private void autoLoginOneKeyExternal(final AutoLoginContext context0) {
        final OneKeyLoginResultListener listener = new OneKeyLoginResultListener(context0, 2);
        String uid = AccountStorage.loadSecureValue(this.context, "userId");
        if (!AccountStorage.isNotEmpty(uid)) {
            listener.onResult(-1, "没有外部登录信息2", null);
            return;
        }
        String uid0 = AccountStorage.getRecentUserId(this.context);
        if (AccountStorage.isNotEmpty(uid0) && uid.equals(uid0)) {
            listener.onResult(-1, "没有外部登录信息3", null);
            return;
        }
        String imsi = DeviceInfo.getImsi(this.context);
        LogUtil.logInfo(String.format("[autoLogin_oneKeyLogin_external] uid(%s), imsi(%s)", uid, imsi));
        if (!DeviceInfo.isValidImsi(imsi)) {
        }
        if (uid == null || "".equals(uid)) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(-1, "no internal uid", null);
                }
            });
            return;
        }
        if (this.getAccountHelper() == null) {
            LogUtil.logWarning("invalid account helper, bye");
            return;
        }
        this.getAccountHelper().oneKeyLogin("", uid, new ResponseCallback(listener, UserInfo.class));
    }

    /**
     * Third step: exchanges the stored code for a token, with type value 2. A null or empty code
     * is posted as a -1 failure, and GetTokenResultListener answers any failure by starting the
     * external one-key step.
     */
    private void autoLoginGetToken(final AutoLoginContext context0) {
        final GetTokenResultListener listener = new GetTokenResultListener(context0);
        String code = AccountStorage.getCode(this.context);
        LogUtil.logInfo(String.format("[autoLogin_getToken] code(%s)", code == null ? null : "***"));
        if (code == null || code.length() <= 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(-1, "no code", null);
                }
            });
            return;
        }
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("invalid account helper, bye");
            return;
        }
        accountApi.getToken(code, 2, new ResponseCallback(listener, UserInfo.class));
    }

    /**
     * Thrown by invokePayPlugin when the plugin cannot be resolved; rechargePay catches it as an
     * Exception and reports 计费插件不可用3.
     */
    private class NoHelperException extends Exception {}

    /** Turns a raw server response into a result code and message for a {@link Callback}. */
    private class ResponseCallback implements AccountHelper.ResultCallback {
        private Callback listener;
        /**
         * Expected bean type: a response that is an instance of it, subclasses included, counts as
         * success, while null never does.
         */
        private Class<?> responseClass;
        /**
         * Both message fields are filled in by the four-argument constructor, which the
         * two-argument one delegates to, so they are never null after construction.
         */
        private String networkErrorMessage;
        private String unknownErrorMessage;

        public ResponseCallback(Callback listener, Class<?> responseClass) {
            this(listener, responseClass, null, null);
        }

        public ResponseCallback(Callback listener, Class<?> responseClass, String networkErrorMessage, String unknownErrorMessage) {
            this.listener = listener;
            this.responseClass = responseClass;
            this.networkErrorMessage = networkErrorMessage == null ? "网络错误" : networkErrorMessage;
            this.unknownErrorMessage = unknownErrorMessage == null ? "未知错误" : unknownErrorMessage;
        }

        @Override
        public void onResult(Object response) {
            int code;
            String message;
            if (this.responseClass.isInstance(response)) {
                code = 0;
                message = "成功";
            } else if (response instanceof LogEntry) {
                LogEntry error = (LogEntry)response;
                code = -1;
                try {
                    // A tag that is not a number leaves code at -1.
                    code = Integer.parseInt(error.getTag());
                } catch (NumberFormatException e) {}
                // For 1102, the entry's message is read as a remaining-attempt count; for 1124, it
                // is read as a lock time in seconds. Example: tag "1102" with message "2" gives
                // 登录密码错误,您还有2次机会, and tag "1124" with message "90" gives the two-minute lock text.
                message = code == 1102 ? AccountApi.this.getLoginErrorMessage(error.getMessage())
                        : code == 1124 ? AccountApi.this.makeErrorMessage(error.getMessage())
                        : UiUtils.getErrorMessage(error, this.unknownErrorMessage);
            } else {
                // Anything that is neither the expected bean nor a LogEntry, null included, is
                // reported as -8 with the network error message.
                code = -8;
                message = this.networkErrorMessage;
            }
            // A null listener is allowed; the classified result is then dropped.
            if (this.listener != null)
                this.listener.onResult(code, message, response);
        }
    }

    /**
     * Base for all per-request contexts, whose run method is the delivery step. notifyResult
     * stores the code and message, marks the context finished and posts it to mainHandler, so run
     * reads the stored result on the main thread. Calling notifyResult again overwrites the result
     * and posts run again.
     */
    private abstract class RequestContext implements Runnable {
        private ErrorInfo result;
        private boolean finished;

        public RequestContext() {
            this.result = new ErrorInfo();
            this.finished = false;
        }

        public void setResult(int code, String message) {
            this.result.set2(code, message);
        }

        public int getResultCode() {
            return this.result.getCode();
        }

        /**
         * finished and the result are set before posting, so run sees this result when it executes
         * on the main thread. BoundPhoneContext relies on finished to drop step updates that
         * arrive after the result.
         */
        public void notifyResult(int code, String message) {
            LogUtil.logInfo(String.format("[LocalRequestContext.notifyResult] code(%d) errmsg(%s)", code, message));
            this.finished = true;
            this.setResult(code, message);
            AccountApi.this.mainHandler.post(this);
        }

        public String getResultMessage() {
            return this.result.getMessage();
        }

        public ErrorInfo getResult() {
            return this.result;
        }

        public boolean isFinished() {
            return this.finished;
        }
    }

    /**
     * Gives the one-key register callbacks a reference to the context they complete.
     */
    private abstract class OneKeyRegisterListener implements Callback {
        protected OneKeyRegisterContext registerContext;

        public OneKeyRegisterListener(OneKeyRegisterContext registerContext) {
            this.registerContext = registerContext;
        }
    }

    private class OneKeyRegisterCallback extends OneKeyRegisterListener {
        public OneKeyRegisterCallback(OneKeyRegisterContext registerContext) {
            super(registerContext);
        }

        /**
         * On success the bean is stored first, because getFlag reads it while the SMS event with
         * id 781 is logged. Both branches then notify the context, whose run does the login
         * bookkeeping.
         */
        @Override
        public void onResult(int code, String message, Object obj) {
            if (code == 0) {
                this.registerContext.setBean(obj);
                AccountLog.logSmsEvent(AccountApi.this.context, 781, code,
                        registerContext.getOrderId(), registerContext.getOrderTime(), this.registerContext.getFlag(), this.registerContext.getTimestamp());
                this.registerContext.notifyResult(code, message);
            } else
                this.registerContext.notifyResult(code, message);
        }
    }

    /**
     * Context for oneKeyRegister. timestamp is taken before the request and goes into the logged
     * event. flags is built in run from the server's flag, and it is the value the ValueCallback
     * receives.
     */
    private class OneKeyRegisterContext extends RequestContext {
        private UserInfo bean;
        private String orderId;
        private String orderTime;
        private int flags;
        private long timestamp;
        private long lastTime;
        private boolean notified;
        private ValueCallback callback;

        public OneKeyRegisterContext(ValueCallback callback) {
            this.bean = null;
            this.notified = false;
            this.flags = 0;
            this.orderTime = "";
            this.timestamp = 0;
            this.lastTime = 0;
            this.callback = callback;
            this.orderId = "";
            this.flags = 0;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        /**
         * Ignores anything that is not a UserInfo, leaving the previous bean, initially null, in
         * place.
         */
        public void setBean(Object bean) {
            if (bean instanceof UserInfo)
                this.bean = (UserInfo)bean;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public String getOrderTime() {
            return this.orderTime;
        }

        @Override
        public void notifyResult(int code, String message) {
            this.notified = true;
            super.notifyResult(code, message);
        }

        /**
         * Returns the server flag, or an empty string when there is no bean or no flag, so run can
         * call contains without a null check.
         */
        public String getFlag() {
            UserInfo bean = this.bean;
            if (bean == null)
                return "";
            String flag0 = bean.getFlag();
            if (flag0 == null)
                return "";
            LogUtil.logInfo(String.format("[OneKeyRegisterContext.readFlagFromBean] flag(%s)",
                flag0));
            return flag0;
        }

        /**
         * On success it clears the skip-auto-login setting and sets the lowest bit of flags when
         * the flag text contains one_key_register. It then reports the login to AccountContext
         * before calling the callback. Example: flag "one_key_register" gives flags 1, while an
         * empty flag leaves 0. On failure only the callback runs.
         */
        @Override
        public void run() {
            LogUtil.logInfo(String.format("[OneKeyRegisterContext.run] result(%s)",
                this.getResult()));
            if (this.getResultCode() == 0) {
                AccountStorage.saveSkipAutoLogin(context, false);
                String flag0 = this.getFlag();
                if (flag0.contains("one_key_register"))
                    this.flags |= 1;
                accountContext.notifyLoginResult(0);
            }
            if (this.callback != null) {
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.flags);
            }
        }
    }

    /**
     * Shared by every step of the auto-login chain; the step that ends the chain, by success or
     * final failure, calls notifyResult. run reports success to AccountContext. On any failure it
     * first clears the session with clearSession(false), then calls the RetryCallback.
     */
    private class AutoLoginContext extends RequestContext {
        private RetryCallback callback;

        public AutoLoginContext(RetryCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.getResultCode() == 0)
                AccountApi.this.accountContext.notifyLoginResult(0);
            else
                AccountApi.this.accountContext.clearSession(false);
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }
    }

    /**
     * Internal listener contract between ResponseCallback and the contexts: code 0 means success,
     * message is for display, and obj is the raw response or null.
     */
    interface Callback {
        void onResult(int code, String message, Object obj);
    }

    /**
     * Handles the refresh-token step. Success logs event 703 and ends the chain with 自动登录成功. Any
     * non-zero code, whatever its value, moves on to the internal one-key step.
     */
    private class OnRefreshAccessTokenResultListener implements Callback {
        private AutoLoginContext autoLoginContext;

        public OnRefreshAccessTokenResultListener(AutoLoginContext autoLoginContext) {
            this.autoLoginContext = autoLoginContext;
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            LogUtil.logInfo(String.format("[OnRefreshAccessTokenResultListener_autologin_1.onResult] code(%d), errmsg(%s)", code, message));
            if (code == 0) {
                if (autoLoginContext != null) {
                    AccountLog.logEvent(AccountApi.this.context, 703, 0);
                    this.autoLoginContext.notifyResult(0, "自动登录成功");
                }
                return;
            }
            autoLoginOneKeyInternal(this.autoLoginContext);
        }
    }

    /**
     * step tells the two one-key steps apart. Step 1 is the internal attempt, whose failure moves
     * on to autoLoginGetToken; step 2 is the external attempt, whose failure ends the chain.
     * Success in either ends it with the message from ResponseCallback.
     */
    private class OneKeyLoginResultListener implements Callback {
        private AutoLoginContext context;
        private int step;

        public OneKeyLoginResultListener(AutoLoginContext callback, int step) {
            this.context = callback;
            this.step = step;
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            LogUtil.logInfo(String.format("[OnOneKeyLoginResultListener_autologin] step(%d), code(%d), errmsg(%s)",
                step, code, message));
            if (code == 0)
                this.context.notifyResult(code, message);
            else if (this.step == 1)
                autoLoginGetToken(this.context);
            else
                this.context.notifyResult(code, message);
        }
    }

    /**
     * Handles the token step. Success must carry a UserInfo, otherwise -1 with 未知错误2 is reported;
     * the do-while(false) lets that case break out before the success path. Success logs event
     * 704, and failure starts the external one-key step.
     */
    private class GetTokenResultListener implements Callback {
        private AutoLoginContext autoLoginContext;

        public GetTokenResultListener(AutoLoginContext autoLoginContext) {
            this.autoLoginContext = autoLoginContext;
        }

        /**
         * Tolerates a null context, so a listener built without one simply drops results.
         */
        private void notifyAutoLogin(int code, String message) {
            if (autoLoginContext != null)
                autoLoginContext.notifyResult(code, message);
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            LogUtil.logInfo(String.format("[OnGetTokenResultListener_autologin.onResult] code(%d), errmsg(%s)",
                code, message));
            if (code == 0) {
                do {
                    if (!(obj instanceof UserInfo)) {
                        LogUtil.logWarning("invalid response, bye");
                        this.notifyAutoLogin(-1, "未知错误2");
                        break;
                    }
                    AccountLog.logEvent(AccountApi.this.context, 704, 0);
                    this.notifyAutoLogin(code, "自动登录成功");
                } while (false);
            } else
                autoLoginOneKeyExternal(this.autoLoginContext);
        }
    }

    /**
     * Each getSmsCodeFor method that takes a phone validates it with DeviceInfo, then asks for a
     * code with a fixed type value: 3 here, 5 for a bound phone, 1 for login and 7 for point
     * consumption. An invalid phone is reported as -9 without a request, still delivered through
     * the main thread.
     */
    public void getSmsCodeForRegister(final String phone0, TimeoutCallback listener0) {
        LogUtil.logInfo(String.format("[getSMSCodeForRegister] phone(%s)", phone0));
        final GetSmsCodeContext smsContext = new GetSmsCodeContext(listener0);
        if (!DeviceInfo.isValidPhone(this.context, phone0)) {
            smsContext.notifyResult(-9, "手机号格式不正确");
            return;
        }
        requestSmsCode(phone0, "", 3, smsContext);
    }

    public void getSmsCodeForBoundPhone(final String phone0, TimeoutCallback listener0) {
        LogUtil.logInfo(String.format("[getSMSCodeForBoundPhone] phone(%s)", phone0));
        final GetSmsCodeContext smsContext = new GetSmsCodeContext(listener0);
        if (!DeviceInfo.isValidPhone(this.context, phone0)) {
            smsContext.notifyResult(-9, "手机号格式不正确");
            return;
        }
        requestSmsCode(phone0, "", 5, smsContext);
    }

    public void getSmsCodeForLogin(final String phone0, TimeoutCallback listener0) {
        final GetSmsCodeContext smsContext = new GetSmsCodeContext(listener0);
        if (!DeviceInfo.isValidPhone(this.context, phone0)) {
            smsContext.notifyResult(-9, "手机号格式不正确");
            return;
        }
        requestSmsCode(phone0, "", 1, smsContext );
    }

    /**
     * Sends no phone, only the current user id, with type 8. The id is null when there is no
     * helper or user bean, and empty when the bean has no id; either way it is passed on as is.
     */
    public void getSmsCodeForVerifyPhone(TimeoutCallback listener0) {
        String id = this.getCurrentUid();
        LogUtil.logInfo(String.format("[getSMSCodeForVerifyPhone] uid(%s)", id));

        requestSmsCode("", id, 8, new GetSmsCodeContext(listener0));
    }

    public void getSmsCodeForPointConsume(final String phone0, TimeoutCallback listener0) {
        LogUtil.logInfo(String.format("[getSMSCodeForPointConsume] phone(%s)", phone0));
        final GetSmsCodeContext smsContext = new GetSmsCodeContext(listener0);
        if (!DeviceInfo.isValidPhone(this.context, phone0)) {
            smsContext.notifyResult(-9, "手机号格式不正确");
            return;
        }
        requestSmsCode(phone0, "", 7, smsContext);
    }

    /**
     * Success requires a GetSmsCodeResult response. With no helper it returns without calling
     * listener0.
     */
    private void requestSmsCode(String account, String uid, int smsType, Callback listener0) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[requestSMSCode] invalid account helper, bye");
            return;
        }
        accountApi.getSmsCode(account, uid, smsType, new ResponseCallback(listener0, com.teltavik.account.inner.beans.GetSmsCodeResult.class ));
    }

    /**
     * Acts as both the helper's Callback and the main-thread Runnable: onResult stores the outcome
     * and posts the context, and run hands code and message to the TimeoutCallback.
     */
    private class GetSmsCodeContext extends RequestContext implements Callback {
        private TimeoutCallback callback;

        public GetSmsCodeContext(TimeoutCallback callback0) {
            this.callback = callback0;
        }

        @Override
        public void onResult(int code, String message, Object response) {
            this.notifyResult(code, message);
        }

        @Override
        public void run() {
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }
    }

    /**
     * Asks the server to create an order for itemId0; the context checks the returned OrderInfo
     * before reporting.
     */
    public void registerRechargeOrder(String itemId0, QuadTextResultCallback listener0) {
        LogUtil.logInfo(String.format("[registerRechargeOrder] -S"));
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[registerRechargeOrder] invalid account helper");
            return;
        }
        final RegisterRechargeOrderContext ddd = new RegisterRechargeOrderContext(itemId0, listener0);
        accountApi.registerRechargeOrder(itemId0, new ResponseCallback(ddd, com.teltavik.account.inner.beans.OrderInfo.class));
    }

    /**
     * Holds the item id given by the caller and the order id and time returned by the server.
     * Order id and time stay empty strings when the request fails, and run passes all three to the
     * QuadTextResultCallback.
     */
    private class RegisterRechargeOrderContext extends RequestContext implements Callback {
        private String itemId;
        private String orderId;
        private String orderTime;
        private QuadTextResultCallback callback;

        public RegisterRechargeOrderContext(String itemId0, QuadTextResultCallback callback) {
            super();
            this.orderId = "";
            this.orderTime = "";
            this.itemId = itemId0;
            this.callback = callback;
        }

        public void setOrder(String orderId, String orderTime) {
            LogUtil.logInfo(String.format("[RegisterRechargeOrderContext.setOrder] orderid(%s), ordertime(%s)",
                orderId, orderTime));
            this.orderId = orderId;
            this.orderTime = orderTime;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[RegisterRechargeOrderContext.run] code(%d), errmsg(%s), orderid(%s), ordertime(%s)",
                this.getResultCode(), this.getResultMessage(), this.orderId, this.orderTime));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(),
                    this.itemId, this.orderId, this.orderTime);
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[RegisterRechargeOrderContext.onResult] code(%d), errmsg(%s)",
                code, message));
            if (code != 0) {
                this.notifyResult(code, message);
                return;
            }
            if (!(response instanceof com.teltavik.account.inner.beans.OrderInfo)) {
                this.notifyResult(-1, "数据错误1");
                return;
            }
            com.teltavik.account.inner.beans.OrderInfo data = (com.teltavik.account.inner.beans.OrderInfo)response;
            String orderId0 = data.getOrderId();
            if (orderId0 == null || "".equals(orderId0)) {
                this.notifyResult(-1, "数据错误2");
                return;
            }
            this.setOrder(data.getOrderId(), data.getOrderTime());
            this.notifyResult(code, message);
        }
    }

    /**
     * The timestamp is captured before the request is sent and ends up in the SMS event logged on
     * success. The current IMSI is sent with the request.
     */
    public void oneKeyRegister(ValueCallback listener0) {
        LogUtil.logInfo("[oneKeyRegister]");
        final OneKeyRegisterContext registerContext = new OneKeyRegisterContext(listener0);
        registerContext.setTimestamp(System.currentTimeMillis());
        this.requestOneKeyRegister(DeviceInfo.getImsi(this.context), new OneKeyRegisterCallback(registerContext));
    }

    private void requestOneKeyRegister(final String imsi, OneKeyRegisterListener listener) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[requestOneKeyReg_onekeyregister] invalid helper, bye");
            return;
        }
        accountApi.oneKeyRegister(imsi, new ResponseCallback(listener, UserInfo.class));
    }

    /**
     * Rejects an empty account with -9 and an empty password with -1, then sends the password
     * through UiUtils.encodeOrEmpty. No minimum length is checked here, unlike registration and
     * password changes.
     */
    public void accountLogin(final String account0, final String passwd0, CompleteCallback listener0) {
        LogUtil.logInfo(String.format("[accountLogin] account(%s), passwd(%s)", account0, passwd0 == null ? null : "***"));
        AccountLoginContext loginContext = new AccountLoginContext(listener0);
        if (account0 == null || "".equals(account0)) {
            loginContext.notifyResult(-9, "账户名/手机号为空");
            return;
        }
        if (passwd0 == null || passwd0.length() <= 0 ) {
            loginContext.notifyResult(-1, "密码为空");
            return;
        }
        String passwdEnc = UiUtils.encodeOrEmpty(passwd0);

        this.getAccountHelper().passwordLogin(account0, passwdEnc, new ResponseCallback(loginContext, UserInfo.class));
    }

    /**
     * Clears the session kept by AccountContext. It is called when the server answers 1110, just
     * before that result is reported as -7.
     */
    private void clearLoginState() {
        this.accountContext.clearSession(false);
    }

    /**
     * On success, run reports the login to AccountContext before calling the callback; a failed
     * login leaves the session as it was.
     */
    private class AccountLoginContext extends RequestContext implements Callback {
        private CompleteCallback callback;

        public AccountLoginContext(CompleteCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.getResultCode() == 0)
                AccountApi.this.accountContext.notifyLoginResult(0);
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[AccountLoginContext.onResult] code(%d), errmsg(%s)", code, message));
            this.notifyResult(code, message);
        }
    }

    /**
     * Validates in this order: empty account (-9), empty password (-1), password shorter than
     * minPasswordLength (-9). Example with the default minimum of 6: "abc12" fails with 密码长度小于6.
     * The IMSI is sent along with the encoded password.
     */
    public void accountRegister(final String account0, final String passwd0, CancelCallback listener0) {
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[accountRegister] invalid account helper, bye");
            return;
        }
        final AccountRegisterContext registerContext = new AccountRegisterContext(listener0);
        String passwdEnc = null;
        try {
            if (account0 == null || "".equals(account0))
                throw new ApiException(-9, "用户名为空");
            if (passwd0 == null || passwd0.length() <= 0)
                throw new ApiException(-1, "密码为空");
            if (passwd0.length() < AccountApi.minPasswordLength)
                throw new ApiException(-9, "密码长度小于" + AccountApi.minPasswordLength);
            passwdEnc = UiUtils.encodeOrEmpty(passwd0);
            accountApi.register(account0, DeviceInfo.getImsi(this.context), passwdEnc, new ResponseCallback(registerContext, UserInfo.class));
        } catch (ApiException e0) {
            registerContext.notifyResult(e0.code, e0.message);
        }
    }

    /**
     * Delivers the same way as AccountLoginContext: success notifies AccountContext of the login
     * before the callback runs.
     */
    private class AccountRegisterContext extends RequestContext implements Callback {
        private CancelCallback callback;

        public AccountRegisterContext(CancelCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String message, Object response) {
            this.notifyResult(code, message);
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[AccountRegisterContext.run] result(%s)", this.getResult()));
            if (this.getResultCode() == 0)
                AccountApi.this.accountContext.notifyLoginResult(0);
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }
    }

    /**
     * Checks the phone format first, then an empty password, an empty SMS code and the password
     * length, all reported as -9. The request passes an empty first argument and the phone as the
     * account; success needs a SetPasswordResult.
     */
    public void resetPasswd(String account0, final String passwd0, final String smsCode0, SuccessCallback listener0) {
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("invalid account helper, bye");
            return;
        }
        final ResetPasswdContext resetContext = new ResetPasswdContext(listener0);
        try {
            if (!DeviceInfo.isValidPhone(this.context, account0 ))
                throw new ApiException(-9, "手机号格式不正确");
            if (passwd0 == null || passwd0.length() <= 0)
                throw new ApiException(-9, "密码为空");
            if (smsCode0 == null || smsCode0.length() <= 0)
                throw new ApiException(-9, "验证码为空");
            if (passwd0.length() < AccountApi.minPasswordLength)
                throw new ApiException(-9, "密码长度小于" + AccountApi.minPasswordLength);
            String passwdEnc = UiUtils.encodeOrEmpty(passwd0);
            accountApi.setPassword( "", account0, smsCode0, passwdEnc, new ResponseCallback(resetContext, com.teltavik.account.inner.beans.SetPasswordResult.class ));
        } catch (ApiException e0) {
            resetContext.notifyResult(e0.code, e0.message);
        }
    }

    private class ResetPasswdContext extends RequestContext implements Callback {
        private SuccessCallback callback;

        public ResetPasswdContext(SuccessCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[ResetPasswdContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }

        @Override
        public void onResult(int code, String message, Object response) {
            this.notifyResult(code, message);
        }
    }

    /**
     * Besides the password checks, it needs a cached user bean with a non-empty user id, reporting
     * -1 otherwise. Both passwords are encoded the same way before the request.
     */
    public void changePasswd(String oldPasswd0, String newPasswd0, FailureCallback listener0) {
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[changePasswd] invalid account helper, bye");
            return;
        }
        final ChangePasswdContext passwdContext = new ChangePasswdContext(listener0);
        String userId = null;
        try {
            if (oldPasswd0 == null || oldPasswd0.length() <= 0)
                throw new ApiException(-1, "旧密码为空");
            if (newPasswd0 == null || newPasswd0.length() <= 0)
                throw new ApiException(-1, "新密码为空");
            if (newPasswd0.length() < AccountApi.minPasswordLength)
                throw new ApiException(-9, "新密码长度小于" + AccountApi.minPasswordLength);
            UserInfo bean = accountApi.getUserBean();
            if (bean == null)
                throw new ApiException(-1, "当前没有账户登录");
            userId = bean.getUserId();
            LogUtil.logInfo(String.format("[changePasswd] userid(%s)", userId));
            if (userId == null || userId.length() <= 0)
                throw new ApiException(-1, "账户数据异常2");
            String oldPasswdEnc = UiUtils.encodeOrEmpty(oldPasswd0), newPasswdEnc = UiUtils.encodeOrEmpty(newPasswd0);
            accountApi.changePassword(userId, oldPasswdEnc, newPasswdEnc, new ResponseCallback(passwdContext, com.teltavik.account.inner.beans.ChangePasswordResult.class ));
        } catch (ApiException e0) {
            passwdContext.notifyResult(e0.code, e0.message);
        }
    }

    private class ChangePasswdContext extends RequestContext implements Callback {
        private FailureCallback callback;

        public ChangePasswdContext(FailureCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String message, Object response) {
            this.notifyResult(code, message);
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[ChangePasswdContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }
    }

    /**
     * Rejects empty image data, or a missing user or user id, with -1. Success needs a TokenBean,
     * whose value the context reads as the new portrait URL.
     */
    public void uploadPortrait(byte[] data0, ErrorTextCallback listener0) {
        LogUtil.logInfo(String.format("[uploadPortrait] -s data.length(%d)", data0 == null ? 0 : data0.length));
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[uploadPortrait] invalid account helper, bye");
            return;
        }
        final UploadPortraitContext portraitContext = new UploadPortraitContext(listener0);
        try {
            if (data0 == null || data0.length <= 0)
                throw new ApiException(-1, "图片数据为空");
            UserInfo bean = accountApi.getUserBean();
            if (bean == null)
                throw new ApiException(-1, "用户数据异常1");
            String userId = bean.getUserId();
            if (userId == null || userId.length() <= 0)
                throw new ApiException(-1, "用户数据异常2");
            accountApi.uploadPortrait(userId, data0, new ResponseCallback(portraitContext, com.teltavik.account.inner.beans.TokenBean.class));
        } catch (ApiException e0) {
            portraitContext.notifyResult(e0.code, e0.message);
        }
    }

    /**
     * portraitUrl stays null unless the server returns a usable URL; the callback receives it
     * alongside the result.
     */
    private class UploadPortraitContext extends RequestContext implements Callback {
        private ErrorTextCallback callback;
        private String portraitUrl;

        public UploadPortraitContext(ErrorTextCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            // A -7 result, produced from server code 1110, also tells AccountContext about the
            // logout before the callback runs.
            LogUtil.logInfo(String.format("[UploadPortraitContext.run] result(%s), portrait_url(%s)",
                    this.getResult(), this.portraitUrl));
            if (this.getResultCode() == -7)
                AccountApi.this.accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.portraitUrl);
        }

        /**
         * A value shorter than seven characters, null included, is rejected with 数据异常4 and
         * portraitUrl is reset to null. Otherwise the URL is written into the cached user bean and
         * saved through the session before success is reported. Server code 1110 becomes -7 with
         * 登录失效 after the session is cleared.
         */
        @Override
        public void onResult(int code, String message, Object obj) {
            if (code == 0) {
                if (!(obj instanceof com.teltavik.account.inner.beans.TokenBean)) {
                    this.notifyResult(-1, "数据异常3");
                    return;
                }
                this.portraitUrl = ((com.teltavik.account.inner.beans.TokenBean)obj).getValue();
                LogUtil.logInfo(String.format("[UploadPortraitContext.onResult] portrait_url(%s)", this.portraitUrl));
                if (this.portraitUrl == null || this.portraitUrl.length() < 7) {
                    this.portraitUrl = null;
                    this.notifyResult(-1, "数据异常4");
                    return;
                }
                AccountHelper accountApi = getAccountHelper();
                if (accountApi != null) {
                    UserInfo bean = accountApi.getUserBean();
                    if (bean != null) {
                        LogUtil.logInfo(String.format("[UploadPortraitContext.onResult] updating portrat url in userinfo", this.portraitUrl));
                        bean.setPortraitUrl(this.portraitUrl);
                    }
                    accountContext.session().saveUserInfo(bean);
                }
                this.notifyResult(code, message);
            } else {
                if (code == 1110) {
                    code = -7;
                    message = "登录失效";
                    clearLoginState();
                }
                this.notifyResult(code, message);
            }
        }
    }

    /**
     * Trims the nickname and stores the trimmed value in the context before checking it. A blank
     * name such as three spaces is therefore rejected with 昵称为空2, and the callback receives an
     * empty string. A null name is rejected with 昵称为空, and the callback receives null.
     */
    public void changeNickname(String nickname0, final CloseCallback listener0) {
        LogUtil.logInfo(String.format("[changeNickname] -s nickname(%s)", nickname0));
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[uploadPortrait] invalid account helper, bye");
            return;
        }
        final ChangeNicknameContext nicknameContext = new ChangeNicknameContext(nickname0, listener0);
        try {
            if (nickname0 == null)
                throw new ApiException(-1, "昵称为空");
            nickname0 = nickname0.trim();
            nicknameContext.nickname = nickname0;
            if ("".equals(nickname0))
                throw new ApiException(-1, "昵称为空2");
            UserInfo bean = accountApi.getUserBean();
            if (bean == null)
                throw new ApiException(-1, "用户数据异常1");
            String userCode = bean.getUserId();
            if (userCode == null || userCode.length() <= 0)
                throw new ApiException(-1, "用户数据异常2");
            // Only the nickname argument is filled; the other four fields are sent as empty
            // strings.
            accountApi.changeUserInfo(userCode, nickname0, "", "", "", "", new ResponseCallback(nicknameContext, com.teltavik.account.inner.beans.ChangeUserInfoResult.class));
        } catch (ApiException e0) {
            nicknameContext.notifyResult(e0.code, e0.message);
        }
    }

    /**
     * The callback receives the nickname held here together with the result; on -7, run first
     * notifies AccountContext of the logout.
     */
    private class ChangeNicknameContext extends RequestContext implements Callback {
        private CloseCallback callback;
        private String nickname;

        public ChangeNicknameContext(String nickname, CloseCallback callback) {
            super();
            this.nickname = nickname;
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[ChangeNicknameContext.run] result(%s), errmsg(%s), nickname(%s)",
                    this.getResult(), this.getResultMessage(), this.nickname));
            if (this.getResultCode() == -7)
                AccountApi.this.accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.nickname);
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            if (code == 0) {
                AccountHelper accountApi = getAccountHelper();
                if (accountApi == null) {
                    this.notifyResult(-1, "账户数据异常3");
                    return;
                }
                UserInfo bean = accountApi.getUserBean();
                if (bean == null) {
                    this.notifyResult(-1, "账户数据异常4");
                    return;
                }
                // The nickname stored here is the one given when the request was built. By then it
                // has already been trimmed, because changeNickname stores the trimmed value here; the
                // cached user is updated only after the server accepts the change.
                bean.setNickname(this.nickname);
                accountContext.session().saveUserInfo(bean);
                this.notifyResult(0, message);
            } else {
                if (code == 1110) {
                    code = -7;
                    message = "登录失效";
                    clearLoginState();
                }
                this.notifyResult(code, message);
            }
        }
    }

    /**
     * Binds a phone in one or two steps, reported through ProgressCallback. The password is
     * optional: null or empty passes, while a non-empty one shorter than minPasswordLength fails
     * with -9, such as "12345" with minimum 6. A missing user id gives -5. setStep(1) is posted
     * before the bind request. When isRequired is set, a successful bind is followed by a
     * user-info refresh as step 2.
     */
    public void boundPhone(String phone0, String smsCode0, String passwd0, String contact0, final ProgressCallback listener0, boolean isRequired) {
        LogUtil.logInfo(String.format("[boundPhone] -S phone(%s), smscode(%s), passwd(%s)", phone0, smsCode0, passwd0 == null ? null : "***"));
        AccountHelper helper = this.getAccountHelper();
        if (helper == null) {
            LogUtil.logWarning("[boundPhone] invalid account helper");
            return;
        }
        final BoundPhoneContext boundPhoneContext = new BoundPhoneContext(listener0, isRequired);
        String passwdEnc = null, uid = null;
        try {
            if (!DeviceInfo.isValidPhone(this.context, phone0))
                throw new ApiException(-9, "手机号格式不正确");
            if (smsCode0 == null || smsCode0.length() <= 0)
                throw new ApiException(-9, "验证码为空");
            if (passwd0 != null && passwd0.length() > 0 && passwd0.length() < AccountApi.minPasswordLength)
                throw new ApiException(-9, "密码长度小于" + AccountApi.minPasswordLength);
            passwdEnc = UiUtils.encodeOrEmpty(passwd0);
            if ((uid = this.getCurrentUid()) == null || "".equals(uid))
                throw new ApiException(-5, "没有账户登录");
            boundPhoneContext.setStep(1);
            helper.bindPhone(uid, phone0, smsCode0, passwdEnc, contact0, new ResponseCallback(new BoundPhoneResultCallback(boundPhoneContext), com.teltavik.account.inner.beans.BoundPhoneOnlyResult.class));
        } catch (ApiException e0) {
            boundPhoneContext.notifyResult(e0.code, e0.message);
        }
    }

    /**
     * Builds the wrong-password message from the remaining-attempt count sent with server code
     * 1102. Example: "3" gives 登录密码错误,您还有3次机会. Null, empty, "0" or text that does not parse give
     * the plain 账户名或密码错误.
     */
    public String getLoginErrorMessage(String error) {
        String errmsg = "账户名或密码错误";
        if (error == null || "".equals(error))
            errmsg = "账户名或密码错误";
        else {
            int times = this.parseIntOrDefault(error, -1);
            if (times < 1 )
                errmsg = "账户名或密码错误";
            else
                errmsg = String.format("登录密码错误,您还有%d次机会", times);
        }
        return errmsg;
    }

    /**
     * Builds the lock message for server code 1124 from a lock time in seconds, showing only the
     * largest unit. A unit is raised by one when the next smaller unit is non-zero. Examples: 90
     * gives h 0, m 1, s 30, then m 2, so 2分钟; 3700 gives 1, 1, 40, so 2小时; 3630 gives 1, 0, 30, so
     * 1小时; 45 gives 45秒.
     */
    public String makeErrorMessage(String error) {
        String errmsg = "密码输错已达上限，将锁定密码。您可以通过忘记密码重新设置";
        if (error == null || "".equals(error))
            errmsg = "密码输错已达上限，将锁定密码。您可以通过忘记密码重新设置";
        else {
            int times = this.parseIntOrDefault(error, -1);
            // Counts below 1, including the -1 default for unparsable text, give the message
            // without a duration.
            if (times < 1)
                errmsg = "密码输错已达上限，将锁定密码。您可以通过忘记密码重新设置";
            else {
                int h, m, s;
                h = times / 3600;
                m = (times - h * 3600) / 60;
                s = times - h * 3600 - m * 60;
                LogUtil.logInfo(String.format("[makeErrorMessage_1124] stage_1 h(%d), m(%d), s(%d)", h, m, s));
                if (h > 0 && m > 0) ++h;
                if (m > 0 && s > 0) ++m;
                LogUtil.logInfo(String.format("[makeErrorMessage_1124] stage_2 h(%d), m(%d), s(%d)", h, m, s));
                errmsg = String.format("密码输错已达上限，将锁定密码%s。您可以通过忘记密码重新设置",
                        h > 0 ? String.format("%d小时", h) : (m > 0 ? String.format("%d分钟", m) : String.format("%d秒", s)));
            }
        }
        return errmsg;
    }

    /**
     * Returns null when there is no helper or no cached user bean, and an empty string when the
     * bean has no user id, so callers test for both.
     */
    private String getCurrentUid() {
        String id = null;
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi != null) {
            UserInfo bean = accountApi.getUserBean();
            if (bean != null) {
                id = bean.getUserId();
                if (id == null)
                    id = "";
            }
        }
        return id;
    }

    /**
     * Copies the cached bean into the public UserInfo type, or returns null when there is no
     * helper or no logged-in account. Numeric fields arrive as strings. A level that does not
     * parse becomes 1, such as "abc", and a point or point total that does not parse becomes 0.
     */
    public com.teltavik.account.inner.UserInfo getCurrentUserInfo() {
        com.teltavik.account.inner.UserInfo info = null;
        LogUtil.logInfo("[getCurrentUserInfo] -S");
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[getCurrentUserInfo] invalid account helper");
        } else if (!accountApi.isLoggedIn()) {
            LogUtil.logWarning("[getCurrentUserInfo] no login account");
        } else {
            UserInfo bean = accountApi.getUserBean();
            info = new com.teltavik.account.inner.UserInfo();
            info.setUserName(bean.getUserName());
            info.setUserId(bean.getUserId());
            info.setNickname(bean.getNickname());
            info.setPortraitUrl(bean.getPortraitUrl());
            info.setPhone(bean.getPhone());
            int level;
            try {
                level = Integer.parseInt(bean.getUserLevel());
            } catch (Exception e) {
                LogUtil.logError(e);
                level = 1;
            }
            info.setLevel(level);
            info.setEmail(bean.getEmail());
            LogUtil.logDebug(String.format("point: (%s)", bean.getPoint()));
            int point;
            try {
                point = Integer.parseInt(bean.getPoint());
            } catch (Exception e) {
                LogUtil.logError(e);
                point = 0;
            }
            info.setPoint(point);
            LogUtil.logDebug(String.format("pnt: (%s)", bean.getPointTotal()));
            int pnt;
            try {
                pnt = Integer.parseInt(bean.getPointTotal());
            } catch (Exception e) {
                LogUtil.logError(e);
                pnt = 0;
            }
            info.setPnt(pnt);
            info.setRegisterTime(bean.getRegisterTime());
            info.setLastLoginTime(bean.getLastLoginTime());
            info.setUserType(bean.getUserType());
            LogUtil.logInfo(String.format("[getCurrentUserInfo] -E out(%s)", info));
        }
        return info;
    }

    /**
     * Tracks which step of boundPhone is running. step is sent with the final result through
     * onProgress, so the caller can tell whether the bind itself (1) or the follow-up refresh (2)
     * produced it.
     */
    private class BoundPhoneContext extends RequestContext {

        private boolean required;
        private ProgressCallback callback;
        private int step = 0;

        public BoundPhoneContext(ProgressCallback callback, boolean isRequired) {
            super();
            this.callback = callback;
            this.required = isRequired;
        }

        /**
         * Ignored once a result has been notified, so a step update cannot follow the final
         * result. Otherwise onStart is posted to the main thread on its own, queued before any
         * result of the request that follows it.
         */
        public void setStep(final int value) {
            if (this.isFinished())
                return;
            this.step = value;
            if (this.callback != null) {
                final int step = value;
                AccountApi.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onStart(step);
                    }
                });
            }
        }

        public boolean isRequired() {
            return this.required;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[BoundPhoneContext.run] result(%s), errmsg(%s)", this.getResult(), this.getResultMessage()));
            if (this.getResultCode() == -7)
                AccountApi.this.accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onProgress(this.getResultCode(), this.getResultMessage(), this.step);
        }
    }

    /**
     * Final listener when a bound phone is required: the result of the user-info refresh becomes
     * the bind result.
     */
    private class BoundPhoneResultListener implements Callback {
        private BoundPhoneContext boundPhoneContext;

        public BoundPhoneResultListener(BoundPhoneContext boundPhoneContext) {
            this.boundPhoneContext = boundPhoneContext;
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            LogUtil.logInfo(String.format("[OnRefreshTokenResultListener_boundphone.onResult] code(%d), errmsg(%s)", code, message));
            this.boundPhoneContext.notifyResult(code, message);
        }

    }

    /**
     * Handles the bind response. A failure, or a success when a bound phone is not required, is
     * reported at once. Otherwise it moves to step 2, which needs a stored refresh token; a
     * missing one gives -5 with 账户数据错误1. It then refreshes the user info for the current id,
     * sending a null id as empty. With no helper at this point, it returns without reporting.
     */
    private class BoundPhoneResultCallback implements Callback {
        private BoundPhoneContext boundPhoneContext;

        public BoundPhoneResultCallback(BoundPhoneContext boundPhoneContext) {
            this.boundPhoneContext = boundPhoneContext;
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            final AccountHelper accountApi = getAccountHelper();
            if (accountApi == null) {
                LogUtil.logWarning("[OnBoundPhoneResultListener_boundphone.onResult] invalid helper, bye");
                return;
            }
            if (code != 0)
                boundPhoneContext.notifyResult(code, message);
            else if (!this.boundPhoneContext.isRequired())
                boundPhoneContext.notifyResult(code, message);
            else {
                this.boundPhoneContext.setStep(2);
                String refreshToken = AccountStorage.getRefreshToken(context);
                if (refreshToken == null || "".equals(refreshToken)) {
                    boundPhoneContext.notifyResult(-5, "账户数据错误1");
                    return;
                }
                String userCode = AccountStorage.nullToEmpty(getCurrentUid());
                accountApi.getUserInfo(userCode, new ResponseCallback(new BoundPhoneResultListener(boundPhoneContext), UserInfo.class ));
            }
        }
    }

    /**
     * Asks the server to verify a point consumption of value; the context turns the response into
     * a Range.
     */
    public void verifyPointConsume(int value, SpanCallback listener0) {
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[pointConsumeVerify] invalid helper, bye");
            return;
        }
        final PointConsumeVerifyContext verifyContext = new PointConsumeVerifyContext(listener0);
        accountApi.verifyPointConsume(value, new ResponseCallback(verifyContext, PointConsumeVerify.class));
    }

    /**
     * range is null unless verification succeeds. Range is used here as a pair: min holds the
     * response's result code and max holds its point value.
     */
    private class PointConsumeVerifyContext extends RequestContext implements Callback {
        private Range range;
        private SpanCallback callback;

        public PointConsumeVerifyContext(SpanCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[PointConsumeVerifyContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.range);
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[PointConsumeVerifyContext.onResult] code(%d), errmsg(%s), rsp(%s)", code, message, response));
            if (code != 0) {
                this.notifyResult(code, message);
                return;
            }
            if (!(response instanceof PointConsumeVerify)) {
                this.notifyResult(-1, "数据错误.1");
                return;
            }
            PointConsumeVerify item = (PointConsumeVerify)response;
            if (!item.isValid()) {
                this.notifyResult(-1, "数据错误.2");
                return;
            }
            AccountHelper accountApi = AccountApi.this.getAccountHelper();
            if (accountApi != null) {
                UserInfo bean = accountApi.getUserBean();
                if (bean != null) {
                    LogUtil.logInfo(String.format("[PointConsumeVerifyContext.onResult] updating point(%d) in userinfo", item.getPointValue()));
                    bean.setPoint(item.getPointValue() + "");
                }
                AccountApi.this.accountContext.session().saveUserInfo(bean);
            }
            Range range0 = new Range();
            range0.min = item.getResultCode();
            range0.max = item.getPointValue();
            this.range = range0;
            this.notifyResult(code, message);
        }
    }

    /**
     * Pays for an item through the plugin. Checks run in this order: plugin resolvable, item
     * present in appInfo, cp code, cp id; each fails with -1 and its own message. The order, app
     * and item fields are packed into a JSON string and encrypted with Codec under CryptoConfig's
     * pay key. The result goes to the plugin with the context's handler, which later turns the
     * plugin's messages into the result.
     */
    public void rechargePay(Context context, AppInfo2 appInfo, String itemId0, String payWay0, String orderId0, String orderTime0, QuadTextCallback listener0) {
        final RechargePayContext payContext = new RechargePayContext(itemId0, payWay0, orderId0, listener0);
        if (!this.isPayPluginAvailable()) {
            payContext.notifyResult(-1, "计费插件不可用");
            return;
        }
        RechargePayItem payItem = appInfo.getPayItem(itemId0);
        if (payItem == null) {
            payContext.notifyResult(-1, "找不到计费信息");
            return;
        }
        String cpCode = getRechargeCpcode();
        if (cpCode == null || "".equals(cpCode)) {
            payContext.notifyResult(-1, "计费信息错误a");
            return;
        }
        String cpId = getRechargeCpid();
        if (cpId == null || "".equals(cpId)) {
            payContext.notifyResult(-1, "计费信息错误b");
            return;
        }
        // The pay-way is translated for the plugin, while the context keeps the caller's original
        // code and returns it in the callback.
        String payWay = this.mapPayWay(payWay0);
        String params = null;
        try {
            JSONObject data0 = new JSONObject();
            data0.put("order_id", orderId0);
            data0.put("order_time", orderTime0);
            data0.put("app_id", appInfo.getAppId());
            data0.put("app_name", appInfo.getAppName());
            data0.put("developer_name", appInfo.getDeveloperName());
            data0.put("service_tel", appInfo.getServiceTel());
            data0.put("cons_item_id", payItem.getItemId());
            data0.put("cons_phone_id", payItem.getPhoneId());
            data0.put("cons_item_name", payItem.getItemName());
            data0.put("pay_fee", payItem.getPayFeeStr());
            data0.put("pay_way", payWay);
            data0.put("cp_id", cpId);
            data0.put("cp_code", cpCode);
            String params0 = data0.toString();
            LogUtil.logInfo(String.format("[rechargePay] param.d(%s)", params0));
            params = Codec.encrypt(params0, CryptoConfig.getPayKey());
            LogUtil.logInfo(String.format("[rechargePay] param.e(%s)", params));
        } catch (JSONException e) {
            e.printStackTrace();
            payContext.notifyResult(-1, "计费信息错误1");
            return;
        }
        // Error is caught separately from Exception. Linkage errors while calling the plugin
        // therefore give 计费插件不可用2, and thrown exceptions, NoHelperException included, give
        // 计费插件不可用3.
        try {
            this.invokePayPlugin(context, params, payContext.getHandler());
        } catch (final Error e0) {
            e0.printStackTrace();
            payContext.notifyResult(-1, "计费插件不可用2");
        } catch (Exception e) {
            e.printStackTrace();
            payContext.notifyResult(-1, "计费插件不可用3");
        }
    }

    /**
     * Holds the result of a plugin payment. Its dispatchResult handler is created in the
     * constructor on the main looper and handed to the plugin. Each message the plugin sends
     * becomes a notifyResult, so the callback may be called more than once.
     */
    private class RechargePayContext extends RequestContext {
        private String itemId;
        private String payWay;
        private String orderId;
        private dispatchResult handler;
        private QuadTextCallback callback;

        public RechargePayContext(String itemId, String payWay, String orderId, QuadTextCallback callback) {
            super();
            this.itemId = itemId;
            this.payWay = payWay;
            this.orderId = orderId;
            this.callback = callback;
            this.handler = new dispatchResult();
        }

        public Handler getHandler() {
            return this.handler;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[RechargePayContext.run] code(%d), errmsg(%s)", this.getResultCode(), this.getResultMessage()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(),
                        this.itemId, this.payWay, this.orderId);
        }

        /** Receives the pay plugin's result messages on the main looper. */
        private class dispatchResult extends Handler {
            public dispatchResult() {
                super(Looper.getMainLooper() );
            }

            @Override
            public void dispatchMessage(Message msg) {
                if (msg == null)
                    return;
                LogUtil.logInfo(String.format("[RechargePayContext.Handler.dispatchMessage] w(%d), a1(%d), o(%s)", msg.what, msg.arg1, msg.obj));
                int what = msg.what;
                switch (msg.what) {
                    case 23:
                    case 24: what = 1; break;
                }
                String message0;
                if (what == 1)
                    RechargePayContext.this.notifyResult(0, "支付已提交");
                else if (what == 22)
                    RechargePayContext.this.notifyResult(11, "请稍后查看充值记录确认");
                else if (what == 50)
                    RechargePayContext.this.notifyResult(10, "请在支付插件安装完成后再试一次");
                else {
                    // Any other what becomes the code itself. The message is taken from a
                    // non-empty String obj, else 支付失败; for example, what 7 with a null obj gives
                    // code 7 and 支付失败.
                    if (!(msg.obj instanceof String) || !AccountStorage.isNotEmpty(message0 = (String)msg.obj))
                        message0 = "支付失败";
                    RechargePayContext.this.notifyResult(what, message0);
                }
            }
        }
    }

    /**
     * Maps the positional values of a point-add record onto OrderRecord fields;
     * QueryPointAddItemsContext later drops records that are not isAvailable.
     */
    public static OrderRecord toPayItem(com.teltavik.account.inner.beans.SevenValueBean item) {
        OrderRecord item0 = new OrderRecord();
        item0.setState(item.getValue1());
        item0.setName(item.getValue2());
        item0.setLabel(item.getValue3());
        item0.setStartDate(item.getValue4());
        item0.setEndDate(item.getValue5());
        item0.setAmount(item.getValue6());
        item0.setCount(item.getValue7());
        return item0;
    }

    /**
     * Maps a consumption record. The values are not taken in order: value2 is the date, and value3
     * to value8 fill the remaining fields.
     */
    public static ProductRecord toConsumeItem(com.teltavik.account.inner.beans.MultiValueBean item) {
        ProductRecord item0 = new ProductRecord();
        item0.setId(item.getValue1());
        item0.setTitle(item.getValue3());
        item0.setSubtitle(item.getValue4());
        item0.setNote(item.getValue5());
        item0.setCount(item.getValue6());
        item0.setDate(item.getValue2());
        item0.setStart(item.getValue7());
        item0.setEnd(item.getValue8());
        return item0;
    }

    /**
     * Copies a recharge order field by field; RechargeOrdersContext then filters the results with
     * checkValid.
     */
    public static RechargeItem toRechargeOrder(RechargeOrderBean item) {
        RechargeItem item0 = new RechargeItem();
        item0.setOrderNo(item.getOrderNo());
        item0.setPayChannel(item.getPayChannel());
        item0.setAmount(item.getAmount());
        item0.setDescription(item.getDescription());
        item0.setEffectDate(item.getEffectDate());
        item0.setExpireDate(item.getExpireDate());
        item0.setStartValue(item.getStartValue());
        item0.setEndValue(item.getEndValue());
        item0.setState(item.getState());
        item0.setDiscount(item.getDiscount());
        return item0;
    }

    /**
     * A page number or size of 0 is sent as null, and any other value as its decimal text, so -1
     * would be sent as "-1". The point queries, by contrast, send null for anything not positive.
     */
    public void queryRechargeOrders(String status0, Date fromDate0, Date toDate0, final int pageNo0, final int pageSize0, ProductListCallback listener0) {
        LogUtil.logInfo(String.format("[queryRechargeOrders] -S"));
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryRechargeOrders] invalid account helper");
            return;
        }
        final RechargeOrdersContext ordersContext = new RechargeOrdersContext(listener0);
        accountApi.queryRechargeOrders(status0, fromDate0, toDate0, pageNo0 == 0 ? null : (pageNo0 + ""), pageSize0 == 0 ? null : (pageSize0 + ""), new ResponseCallback(ordersContext, com.teltavik.account.inner.beans.OrderPageInfo.class));
    }

    /**
     * items starts as an empty list, so a failure still hands the callback a list; pageInfo stays
     * null in that case.
     */
    private class RechargeOrdersContext extends RequestContext implements Callback {
        private ProductListCallback callback;
        private PageInfo pageInfo;
        private List<RechargeItem> items = new ArrayList<RechargeItem>();

        public RechargeOrdersContext(ProductListCallback callback0) {
            super();
            this.callback = callback0;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryRechargeOrdersContext.run] code(%d), errmsg(%s)", this.getResultCode(), this.getResultMessage()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.items, this.pageInfo);
        }

        @Override
        public void onResult(int code, String message, Object rsp) {
            LogUtil.logInfo(String.format("[QueryRechargeOrdersContext.run] code(%d), errmsg(%s)", code, message));
            if (code != 0) {
                this.notifyResult(code, message);
                return;
            }
            if (!(rsp instanceof com.teltavik.account.inner.beans.OrderPageInfo)) {
                this.notifyResult(-1, "数据错误1");
                return;
            }
            com.teltavik.account.inner.beans.OrderPageInfo page = (com.teltavik.account.inner.beans.OrderPageInfo)rsp;
            List<RechargeItem> list = new ArrayList<RechargeItem>();
            int i = 0;
            int filtered = 0;
            RechargeItem item0;
            RechargeOrderBean item;
            for (List<RechargeOrderBean> list0 = page.getOrders(); i < list0.size(); ++i) {
                item = list0.get(i);
                item0 = toRechargeOrder(item);
                if (!item0.checkValid()) {
                    ++filtered;
                    continue;
                }
                list.add(item0);
            }
            PageInfo info = AccountApi.this.buildPagingParam(page.getPaging());
            if (info != null)
                info.setFiltered(filtered);
            this.items = list;
            this.pageInfo = info;

            this.notifyResult(code, message);
        }
    }


    /**
     * Turns the server's app description into the public AppInfo2 that rechargePay reads pay items
     * from. Pay items are added first, because pay types look their items up by id in the object
     * being built.
     */
    private class QueryRechargePayItemsContext extends RequestContext implements Callback {
        private DetailCallback callback;
        private AppInfo2 appInfo;

        public QueryRechargePayItemsContext(DetailCallback callback) {
            super();
            this.callback = callback;
            this.appInfo = null;
        }

        public void setResultSet(AppInfo2 set) {
            this.appInfo = set;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryRechargePayItemsContext.run] result(%s), errmsg(%s), set(%s)",
                this.getResult(), this.getResultMessage(), this.appInfo));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.appInfo);
        }

        @Override
        public void onResult(int code, String message, Object rsp) {
            LogUtil.logInfo(String.format("[QueryRechargePayItemsContext.onResult] code(%s), errmsg(%s), rsp(%s)", code, message, rsp));
            if (code != 0) {
                this.notifyResult(code, message);
                return;
            }
            if (!(rsp instanceof com.teltavik.account.inner.beans.AppInfo2)) {
                this.notifyResult(-1, "数据错误1");
                return;
            }
            AppInfo2 appInfo0 = new AppInfo2();
            com.teltavik.account.inner.beans.AppInfo2 appInfo1 = (com.teltavik.account.inner.beans.AppInfo2)rsp;
            appInfo0.setAppId(appInfo1.getAppId());
            appInfo0.setAppName(appInfo1.getAppName());
            appInfo0.setDeveloperName(appInfo1.getDeveloperName());
            appInfo0.setServiceTel(appInfo1.getServiceTel());
            appInfo0.setLastUpdated(System.currentTimeMillis());

            for (com.teltavik.account.inner.beans.OrderItem item : appInfo1.getItems()) {
                RechargePayItem payItem = item.toLimitInfo();
                if (payItem != null)
                    appInfo0.addPayItem(payItem);
            }

            for (PayTypeInfo type0 : appInfo1.getPayTypes()) {
                PayType payType = new PayType();
                payType.setTypeId(type0.getPayTypeId());
                payType.setTypeName(type0.getPayTypeName());

                for (PayTypeInfo.ConsItemMapping mapping : type0.getMappings()) {
                    if (mapping == null)
                        continue;
                    RechargePayItem item = appInfo0.getPayItem(mapping.first);
                    if (item != null) {
                        payType.addItem(item);
                        payType.putFee(mapping.first, mapping.second);
                    } else {
                        LogUtil.logWarning(String.format("[QueryRechargePayItemsContext.onResult] item(%s/%s) NOT found",
                            mapping.first, mapping.second));
                    }
                }

                appInfo0.addPayType(payType);
            }

            this.setResultSet(appInfo0);
            this.notifyResult(code, message);
        }
    }

    public void queryRechargePayItems(DetailCallback listener0) {
        LogUtil.logInfo(String.format("[queryRechargePayItems] -S"));
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryRechargePayItems] invalid account helper");
            return;
        }
        QueryRechargePayItemsContext ddd = new QueryRechargePayItemsContext(listener0);
        accountApi.queryConsumeItems(new ResponseCallback(ddd, com.teltavik.account.inner.beans.AppInfo2.class));
    }

    /**
     * Requires a current user id, reporting -5 with 没有账号登录 without a request otherwise. Page
     * number and size are sent only when positive, and as null otherwise.
     */
    public void queryPointAddItems(final Date fromDate0, final Date toDate0, final int pageNo0, final int pageSize0, HistoryListCallback listener0) {
        LogUtil.logInfo(String.format("[queryPointAddItems] -S"));
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryPointAddItems] invalid account helper");
            return;
        }
        final QueryPointAddItemsContext addContext = new QueryPointAddItemsContext(listener0);
        String userCode = this.getCurrentUid();
        if (userCode == null || "".equals(userCode)) {
            addContext.notifyResult(-5, "没有账号登录");
            return;
        }
        accountApi.queryPointDetail(userCode, pageNo0 > 0 ? ("" + pageNo0) : null, pageSize0 > 0 ? ("" + pageSize0) : null, new ResponseCallback(addContext, ProductPageInfo.class ));
    }

    /**
     * Has the same shape as the recharge list context: items starts empty, pageInfo is null unless
     * parsing succeeds, and a -7 result makes run notify AccountContext of the logout.
     */
    private class QueryPointAddItemsContext extends RequestContext implements Callback {
        private HistoryListCallback callback;
        private List<OrderRecord> items;
        private PageInfo pageInfo;

        public QueryPointAddItemsContext(HistoryListCallback callback0) {
            super();
            items = new ArrayList<OrderRecord>();
            this.callback = callback0;
        }


        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryPointAddItemsContext.run] code(%d), errmsg(%s), items(%d), pp(%s)",
                this.getResultCode(), this.getResultMessage(), this.items == null ? -1 : this.items.size(), this.pageInfo));
            if (this.getResultCode() == -7)
                accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.items, this.pageInfo);
        }

        @Override
        public void onResult(int code, String message, Object rsp) {
            LogUtil.logInfo(String.format("[QueryPointAddItemsContext.onResult] code(%d), errmsg(%s), rsp(%s)", code, message, rsp));
            if (code != 0) {
                if (code == 1110) {
                    code = -7;
                    message = "登录失效";
                    clearLoginState();
                }
                this.notifyResult(code, message);
                return;
            }
            if (!(rsp instanceof ProductPageInfo)) {
                this.notifyResult(-1, "数据异常1");
                return;
            }
            ProductPageInfo page = (ProductPageInfo)rsp;
            List<OrderRecord> list = new ArrayList<OrderRecord>();
            int i = 0, filtered = 0;
            OrderRecord item0;
            com.teltavik.account.inner.beans.SevenValueBean item;
            for (List<com.teltavik.account.inner.beans.SevenValueBean> list0 = page.getItems(); i < list0.size(); ++i) {
                item = list0.get(i);
                item0 = toPayItem(item);
                if (!item0.isAvailable()) {
                    ++filtered;
                    continue;
                }
                list.add(item0);
            }
            PageInfo info = AccountApi.this.buildPagingParam(page.getPaging());
            if (info != null)
                info.setFiltered(filtered);
            this.items = list;
            this.pageInfo = info;
            this.notifyResult(code, message);
        }
    }

    /**
     * Runs the same checks as queryPointAddItems, but requests the consumption records and expects
     * them as an ItemPageInfo.
     */
    public void queryPointConsumeItems(final Date fromDate0, final Date toDate0, final int pageNo0, final int pageSize0, BizListCallback listener0) {
        LogUtil.logInfo(String.format("[queryPointConsumeItems] -S"));
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryPointConsumeItems] invalid account helper");
            return;
        }
        final QueryPointConsumeItemsContext consumeContext = new QueryPointConsumeItemsContext(listener0);
        String userCode = this.getCurrentUid();
        if (userCode == null || "".equals(userCode)) {
            consumeContext.notifyResult(-5, "没有账号登录");
            return;
        }
        accountApi.queryConsRec(userCode, pageNo0 > 0 ? ("" + pageNo0) : null, pageSize0 > 0 ? ("" + pageSize0) : null, new ResponseCallback(consumeContext, ItemPageInfo.class ));
    }

    /**
     * Mirrors QueryPointAddItemsContext for consumption records, converting each one with
     * toConsumeItem and counting those that fail isAvailable as filtered.
     */
    private class QueryPointConsumeItemsContext extends RequestContext implements Callback {
        private BizListCallback callback;
        private List<ProductRecord> items;
        private PageInfo pageInfo;

        public QueryPointConsumeItemsContext(BizListCallback callback0) {
            super();
            items = new ArrayList<ProductRecord>();
            this.callback = callback0;
        }


        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryPointConsumeItemsContext.run] code(%d), errmsg(%s), items(%d), pp(%s)",
                    this.getResultCode(), this.getResultMessage(), this.items == null ? -1 : this.items.size(), this.pageInfo));
            if (this.getResultCode() == -7)
                accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.items, this.pageInfo);
        }

        @Override
        public void onResult(int code, String message, Object rsp) {
            LogUtil.logInfo(String.format("[QueryPointConsumeItemsContext.onResult] code(%d), errmsg(%s), rsp(%s)", code, message, rsp));
            if (code != 0) {
                if (code == 1110) {
                    code = -7;
                    message = "登录失效";
                    clearLoginState();
                }
                this.notifyResult(code, message);
                return;
            }
            if (!(rsp instanceof ItemPageInfo)) {
                this.notifyResult(-1, "数据异常1");
                return;
            }
            ItemPageInfo page = (ItemPageInfo)rsp;
            List<ProductRecord> list = new ArrayList<ProductRecord>();
            int i = 0, filtered = 0;
            com.teltavik.account.inner.beans.MultiValueBean item;
            for (List<com.teltavik.account.inner.beans.MultiValueBean> list0 = page.getItems(); i < list0.size(); ++i) {
                item = list0.get(i);
                ProductRecord item0 = toConsumeItem(item);
                if (!item0.isAvailable()) {
                    ++filtered;
                    continue;
                }
                list.add(item0);
            }
            PageInfo info = AccountApi.this.buildPagingParam(page.getPaging());
            if (info != null)
                info.setFiltered(filtered);
            this.items = list;
            this.pageInfo = info;
            this.notifyResult(code, message);
        }
    }

    /**
     * Refreshes the cached user from the server. It first requires a stored refresh token,
     * reporting -5 without one, then requests user info for the current id; the token itself is
     * not sent.
     */
    public void refreshAccount(TextCallback listener0) {
        LogUtil.logInfo("[refreshAccount] -S");
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[refreshAccount] invalid account helper, bye");
            return;
        }
        final RefreshAccountContext refreshContext = new RefreshAccountContext(listener0);
        String refreshToken = AccountStorage.getRefreshToken(this.context);
        if (refreshToken == null || refreshToken.length() <= 0 ) {
            refreshContext.notifyResult(-5, "没有登录账户");
            return;
        }
        String userCode = this.getCurrentUid();
        accountApi.getUserInfo(userCode, new ResponseCallback(refreshContext, UserInfo.class ));
    }

    /**
     * Passes the result through; a -7 result makes run notify AccountContext of the logout before
     * the callback.
     */
    private class RefreshAccountContext extends RequestContext implements Callback {
        private TextCallback callback;

        public RefreshAccountContext(TextCallback listener0) {
            super();
            this.callback = listener0;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[RefreshAccountContext.run] result(%s)", this.getResult()));
            if (this.getResultCode() == -7)
                accountContext.notifyLogout();
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[RefreshAccountContext.onResult] code(%d), errmsg(%s)", code, message));
            this.notifyResult(code, message);
        }
    }

    /**
     * Checks an IMSI with retries. retryCount counts requests sent, including the first. Each
     * failure is retried after five seconds on the main thread while retryCount is below maxRetry.
     * Example with maxRetry 3: attempts 1 and 2 fail and are retried, and the failure of attempt 3
     * is reported. A maxRetry of 0 or 1 gives a single attempt.
     */
    private class CheckImsiContext extends RequestContext implements Callback {
        private String imsi;
        private AccountHelper helper;
        private int retryCount;
        private int maxRetry;
        private TripleTextCallback callback0;
        private String phone;

        public CheckImsiContext(String imsi0, AccountHelper helper0, int maxRetry, TripleTextCallback callback0) {
            super();
            this.imsi = imsi0;
            this.helper = helper0;
            this.maxRetry = maxRetry;
            this.callback0 = callback0;
            this.retryCount = 0;
            this.phone = "";
        }

        /**
         * An exception from the helper call is reported at once as -1 with 加密错误 and is not
         * retried.
         */
        public void requestImsi() {
            ++this.retryCount;
            try {
                this.helper.checkImsi(imsi, new ResponseCallback(this, com.teltavik.account.inner.beans.MobilePhoneInfo.class));
            } catch (Exception e) {
                this.notifyResult(-1, "加密错误");
            }
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[CheckImsiContext.run] code(%d), errmsg(%s), imsi(%s), phone(%s)",
                    this.getResultCode(), this.getResultMessage(), this.imsi, this.phone));
            if (this.callback0 != null)
                this.callback0.onResult(this.getResultCode(), this.getResultMessage(), this.imsi, this.phone);
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[CheckImsiContext.onResult] code(%d), errmsg(%s), imsi(%s)", code, message, this.imsi));
            if (code != 0) {
                if (this.retryCount < this.maxRetry) {
                    AccountApi.this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestImsi();
                        }
                    }, 5 * 1000);
                } else
                    this.notifyResult(code, message);
                return;
            }
            if (!(response instanceof com.teltavik.account.inner.beans.MobilePhoneInfo)) {
                this.notifyResult(code, message);
                return;
            }
            this.phone = ((com.teltavik.account.inner.beans.MobilePhoneInfo)response).getMobilePhone();
            this.notifyResult(code, message);
        }
    }

    /**
     * Starts the first attempt directly; later attempts are started by CheckImsiContext itself.
     */
    public void checkImsi(String imsi, int maxRetry, TripleTextCallback listener0) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[checkImsi] invalid helper, bye");
            return;
        }
        final CheckImsiContext checkImsiContext = new CheckImsiContext(imsi, accountApi, maxRetry, listener0);
        checkImsiContext.requestImsi();
    }

    /**
     * Requests the online help text, which the context delivers to the caller as a string.
     */
    public void queryOnlineHelp(StatusDetailCallback listener0) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryOnlineHelp] invalid helper, bye");
            return;
        }
        accountApi.queryOnlineInfo(new ResponseCallback(new QueryOnlineHelpContext(listener0), OnlineInfo.class));
    }

    /**
     * info is kept only for a successful OnlineInfo response. run hands the callback an empty
     * string when info is absent or its help text is null.
     */
    private class QueryOnlineHelpContext extends RequestContext implements Callback {
        private StatusDetailCallback callback;
        private OnlineInfo info;

        public QueryOnlineHelpContext(StatusDetailCallback callback) {
            super();
            this.info = null;
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryOnlineHelpContext.run] result(%s)", this.getResult()));

            String info0 = "";
            if (this.info != null)
                info0 = AccountStorage.nullToEmpty(this.info.getOnlineHelp());
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), info0);
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[QueryOnlineHelpContext.onResult] code(%s), errmsg(%s), response(%s)", code, message, response));

            if (code == 0 && response instanceof OnlineInfo)
                this.info = (OnlineInfo)response;
            this.notifyResult(code, message);
        }
    }

    /**
     * Submits the feedback text as given; success needs a FeedbackResult.
     */
    public void sendFeedback(String message0, MessageCallback listener0) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[sendFeedback] invalid helper, bye");
            return;
        }
        accountApi.submitFeedback(message0, new ResponseCallback(new SendFeedbackContext(listener0), com.teltavik.account.inner.beans.FeedbackResult.class));
    }

    private class SendFeedbackContext extends RequestContext implements Callback {
        private MessageCallback callback;

        public SendFeedbackContext(MessageCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[SendFeedbackContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[SendFeedbackContext.onResult] code(%s), errmsg(%s), response(%s)", code, message, response));
            this.notifyResult(code, message);
        }
    }

    /**
     * Checks an SMS code for the given phone and sends the current user id with it, which may be
     * null or empty. The type value is sent to the server and handed back unchanged in the
     * callback.
     */
    public void checkSmsCode(final String phone0, String smsCode0, final int type0, CodeCountCallback listener0) {
        AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[checkSMSCode] invalid helper, bye");
            return;
        }
        final CheckSmsCodeContext ssContext = new CheckSmsCodeContext(type0, listener0);
        String uid = this.getCurrentUid();
        accountApi.checkSmsCode(phone0, uid, smsCode0, type0, new ResponseCallback(ssContext, com.teltavik.account.inner.beans.CheckSmsCodeResult.class));
    }

    /**
     * Fixes the type value to 7.
     */
    public void checkSmsCodeForRebind(String phone0, String smsCode0, CodeCountCallback listener0) {
        this.checkSmsCode(phone0, smsCode0, 7, listener0 );
    }

    /**
     * Fixes the type value to 8.
     */
    public void checkSmsCodeForUnbind(String phone0, String smsCode0, CodeCountCallback listener0) {
        this.checkSmsCode(phone0, smsCode0, 8, listener0 );
    }

    private class CheckSmsCodeContext extends RequestContext implements Callback {
        private CodeCountCallback callback;
        private int smsType;

        public CheckSmsCodeContext(int smsType, CodeCountCallback callback) {
            super();
            this.smsType = smsType;
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[CheckSMSCodeContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.smsType);
        }

        @Override
        public void onResult(int code, String message, Object response) {
            LogUtil.logInfo(String.format("[CheckSMSCodeContext.onResult] code(%d), errmsg(%s)", code, message));
            this.notifyResult(code, message);
        }
    }


    /**
     * Requests the user's order business entries. It needs a cached bean with a non-empty user
     * account, reporting -5 otherwise, and sends the fixed values "40" and "1" along with the
     * code. An exception from the helper call is reported as -5 with 数据处理异常.
     */
    public void queryUserOrderBiz(String bizCode0, RecordListCallback listener0) {
        LogUtil.logInfo("[queryUserOrderBiz] -S");
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[queryUserOrderBiz] invalid account helper, bye");
            return;
        }
        final UserOrderBizContext bizContext = new UserOrderBizContext(bizCode0, listener0);
        UserInfo bean = accountApi.getUserBean();
        if (bean == null) {
            bizContext.notifyResult(-5, "没有登录账户");
            return;
        }
        String user = bean.getUserAcct();
        if (user == null || "".equals(user)) {
            bizContext.notifyResult(-5, "没有登录账户");
            return;
        }
        try {
            accountApi.getUserOrderBiz(user , bizCode0, "40", "1", new ResponseCallback(bizContext, com.teltavik.account.inner.beans.AdListInfo.class ));
        } catch (Exception e) {
            LogUtil.logError(e);
            bizContext.notifyResult(-5, "数据处理异常");
        }
    }

    /**
     * Filters the returned key/value entries by bizCode and reports whether the wanted code was
     * present.
     */
    private class UserOrderBizContext extends RequestContext implements Callback {
        private RecordListCallback callback;
        private List<UserOrderBiz> list;
        private String bizCode;

        public UserOrderBizContext(String bizCode, RecordListCallback callback) {
            super();
            this.list = new ArrayList<UserOrderBiz>();
            this.bizCode = bizCode;
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[QueryUserOrderBizContext.run] result(%s), bizcode(%s)", this.getResult(), this.bizCode));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage(), this.list);
        }

        @Override
        public void onResult(int code, String message, Object rsp) {
            LogUtil.logInfo(String.format("[QueryUserOrderBizContext.onResult] code(%d), errmsg(%s), bizcode(%s)", code, message, this.bizCode));
            if (code != 0) {
                this.notifyResult(code, message);
                return;
            }
            if (!(rsp instanceof com.teltavik.account.inner.beans.AdListInfo)) {
                this.notifyResult(-1, "数据异常1");
                return;
            }
            boolean isFound = this.bizCode.length() <= 0;
            com.teltavik.account.inner.beans.AdListInfo bean = (com.teltavik.account.inner.beans.AdListInfo)rsp;
            List<UserOrderBiz> bizList = new ArrayList<UserOrderBiz>();
            for (com.teltavik.account.inner.beans.KeyValueBean item : bean.getAds()) {
                String bizCode = item.getKey();
                if (bizCode == null || "".equals(bizCode))
                    continue;
                boolean fr = false;
                if ("".equals(this.bizCode))
                    fr = true;
                else if (bizCode.equals(this.bizCode)) {
                    LogUtil.logInfo(String.format("[QueryUserOrderBizContext.onResult] FOUND! bizcode(%s)", bizCode));
                    fr = true;
                    isFound = true;
                }
                if (fr)
                    bizList.add(new UserOrderBiz(item.getKey(), item.getValue()));
            }
            LogUtil.logInfo(String.format("[QueryUserOrderBizContext.onResult] found(%s)", isFound));
            code = isFound ? 0 : -6;
            this.list = bizList;
            LogUtil.logInfo(String.format("[QueryUserOrderBizContext.onResult] result list.size(%d)", this.list.size()));
            this.notifyResult(code, message);
        }
    }

    /**
     * Makes no server request. It sets the logout flag on AccountContext at once, then on the main
     * thread notifies the logout and reports 0 with 注销成功 to the listener.
     */
    public void logout(final OpenCallback listener0) {
        LogUtil.logInfo("[logout] -S");
        final AccountHelper accountApi = this.getAccountHelper();
        if (accountApi == null) {
            LogUtil.logWarning("[logout] invalid account helper");
            return;
        }
        this.accountContext.setLogoutFlag();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(String.format("[logout.cb.run]"));
                AccountApi.this.accountContext.notifyLogout();
                if (listener0 != null)
                    listener0.onResult(0, "注销成功");
            }
        });
    }

    /**
     * Sends the limit information through queryPayInfo. Success needs an EmptyHolder response, so
     * the context reports only a code and message.
     */
    public void setPayInfo(VerifyLimit info, StatusCallback listener) {
        AccountHelper helper = this.getAccountHelper();
        if (helper == null) {
            LogUtil.logWarning("[setPayInfo] invalid helper, bye");
            return;
        }
        helper.queryPayInfo(info, new ResponseCallback(new SetPayInfoContext(listener), com.teltavik.account.inner.beans.EmptyHolder.class));
    }

    private class SetPayInfoContext extends RequestContext implements Callback {
        private StatusCallback callback;

        public SetPayInfoContext(StatusCallback listener) {
            super();
            this.callback = listener;
        }

        @Override
        public void onResult(int code, String message, Object obj) {
            this.notifyResult(code, message);
        }

        @Override
        public void run() {
            LogUtil.logInfo(String.format("[SetPayInfoContext.run] result(%s)", this.getResult()));
            if (this.callback != null)
                this.callback.onResult(this.getResultCode(), this.getResultMessage());
        }
    }

    /**
     * Fetches ad data. The result is handled by QueryAdCallback and no caller callback is
     * involved, so failures are only logged.
     */
    public void queryAd() {
        final AccountHelper helper = this.getAccountHelper();
        if (helper == null) {
            LogUtil.logWarning("[queryAd] invalid helper, bye");
            return;
        }
        helper.queryAd(new ResponseCallback(new QueryAdCallback(), QueryAd.class));
    }

    private class QueryAdCallback implements Callback {
        @Override
        public void onResult(int code, String errmsg, Object obj) {
            LogUtil.logInfo(String.format("[QueryAdCallback.onResult] code(%d), errmsg(%s), response(%s)", code, errmsg, obj));
            if (code == 0 && obj instanceof QueryAd) {
                final QueryAd ad = (QueryAd)obj;
                accountContext.updateUserInfo(ad , false);
                AdDownloader.start2(accountContext, ad, new AdDownloader.DownloadCallback() {
                    @Override
                    public void onResult(String filename, int state) {
                        LogUtil.logWarning(String.format("[QueryAdCallback.downloader.onResult] success bean(%s)", ad));
                        if (ad.isAvailable()) {
                            adDownloaded = true;
                            accountContext.updateUserInfo(ad, false);
                        }
                    }
                });
            }
        }
    }
}
