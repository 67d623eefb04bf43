/*
 * Wraps the account service's HTTP endpoints for login, registration, tokens, SMS codes, password
 * and profile changes, points, orders and ads. Each public method builds a request body with
 * ApiJsonCodec, posts it through the shared ContextRequester, parses the returned stream and
 * always answers through a ResultCallback: a typed bean on success, a LogEntry or other object on
 * a service error, or null on a missing stream or transport error. Login-type replies replace the
 * in-memory userBean, persist tokens and user ids in AccountStorage and tell AccountContext to
 * refresh its session. Several methods send nothing when AccountContext has no instance, and then
 * never call the callback. Inner RetryTask subclasses rerun their request once after a token
 * refresh when the reply carries tag "1110".
 */
package com.teltavik.account.inner.network2;

import android.content.Context;
import android.util.Log;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.VerifyLimit;
import com.teltavik.account.inner.beans.AdListInfo;
import com.teltavik.account.inner.beans.AppInfo2;
import com.teltavik.account.inner.beans.BoundPhoneOnlyResult;
import com.teltavik.account.inner.beans.ChangePasswordResult;
import com.teltavik.account.inner.beans.EmptyHolder;
import com.teltavik.account.inner.beans.FeedbackResult;
import com.teltavik.account.inner.beans.FourValueBean;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.MobilePhoneInfo;
import com.teltavik.account.inner.beans.OnlineInfo;
import com.teltavik.account.inner.beans.OrderInfo;
import com.teltavik.account.inner.beans.OrderPageInfo;
import com.teltavik.account.inner.beans.SetPasswordResult;
import com.teltavik.account.inner.beans.GetSmsCodeResult;
import com.teltavik.account.inner.beans.TokenBean;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.crypto.CipherUtil;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.network.ContextRequester;
import com.teltavik.account.inner.tools.ext.DebugLog;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.tools.MultimodeConfig;

import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

/**
 * One instance holds a single current user in memory, so its callbacks and every RetryTask read
 * and replace the same userBean; the class does no locking, so calls that overlap can see each
 * other's replacements.
 */
public class AccountHelper {

    /**
     * The result is untyped, so callers must test it with instanceof. Success types differ per
     * method (UserInfo, OrderPageInfo, FourValueBean and others), service errors usually arrive as
     * LogEntry, and null means no stream or a transport error.
     */
    public interface ResultCallback {
        void onResult(Object result);
    }

    /**
     * Kept so AccountStorage, DeviceInfo and the login-state cache can be reached from callbacks
     * long after the constructor returns.
     */
    private Context context;
    /**
     * Every request in this class, including the ones sent by the inner tasks, goes through this
     * one client.
     */
    private ContextRequester httpClient;
    /**
     * Starts as an empty UserInfo rather than null, so isLoggedIn depends on that object's isValid
     * until a login replaces it; logout sets it to null, after which updateUserBean and the paged
     * tasks stop working until the next login.
     */
    private UserInfo userBean = new UserInfo();

    /**
     * Builds a fresh ContextRequester for the given context; nothing else is set up, so no stored
     * session is loaded here and userBean stays the empty default.
     */
    public AccountHelper(Context context) {
        this.context = context;

        if (this.httpClient != null) {
            this.httpClient = null;
        }

        this.httpClient = new ContextRequester(context);
    }

    /**
     * Used after get_info: the parsed info takes over the current bean's code, access token and
     * refresh token, then becomes the current bean, so profile data is replaced while the session
     * credentials stay. When userBean is null (after logout) the new info is dropped and no change
     * is announced.
     */
    private void updateUserBean(UserInfo info) {
        if (userBean != null) {
            info.setCode(userBean.getCode());
            info.setAccessToken(userBean.getAccessToken());
            info.setRefreshToken(userBean.getRefreshToken());
            userBean = info;
            notifyContextChanged();
        }
    }

    /**
     * Order matters: the bean is swapped first so notifyContextChanged and callers reading
     * getUserBean see the new user, the optional encrypted cache is written only when cacheCode is
     * true (password, one-key and manual login or registration), and tokens plus user ids are
     * always persisted before AccountContext is told.
     */
    private void saveUserBean(UserInfo info, boolean cacheCode) {
        info.logAccountInfo();
        userBean = info;
        if (cacheCode) {
            cacheUserBean(info);
        }
        saveCredentials(info);
        notifyContextChanged();
    }

    /**
     * Normalises the point balance through an int: "0042" parses to 42 and is stored as "42". A
     * non-numeric value such as "12.5", a null, or a number beyond int range throws inside the
     * try, is swallowed, and leaves the balance and the session untouched.
     */
    private void setAccountValue(String value) {
        if (userBean != null) {
            try {
                int v = Integer.parseInt(value);
                userBean.setPoint("" + v);
                notifyContextChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks a detail for the log line: a null object gives "net", a LogEntry gives its tag, a
     * String is used as is, and anything else also gives "net". Every exception is swallowed, so
     * logging can never break a callback.
     */
    private void logResult(String tag, Object obj) {
        try {
            String msg = String.format("", tag,
                    obj == null ? "net" :
                    obj instanceof LogEntry ? ((LogEntry) obj).getTag() :
                    obj instanceof String ? (String) obj : "net");
            Log.e("", msg);
        } catch (Exception e) {
        }
    }

    /**
     * Writes access token, refresh token and code together, then the user id as both the current
     * and the most recent user, so a later process can find the same account in storage.
     */
    private void saveCredentials(UserInfo info) {
        AccountStorage.saveTokens(this.context, info.getAccessToken(), info.getRefreshToken(), info.getCode());
        AccountStorage.saveCurrUserId(this.context, info.getUserId());
        AccountStorage.saveRecentUserId(this.context, info.getUserId());
    }

    /**
     * AccountContext.getInstance may be null when the account SDK was never created; then the
     * change stays local to this helper.
     */
    private void notifyContextChanged() {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            ctx.updateSession();
        }
    }

    /**
     * Builds a login-state JSON from the user's code, the device IMSI, account, nickname, type and
     * id, encrypts it with Codec's key and stores the result via AccountStorage.saveCode; only
     * saveUserBean calls this, and only when asked to cache.
     */
    private void cacheUserBean(UserInfo info) {

        String plainJson = ApiJsonCodec.buildLoginStateJson(info.getCode(),
                DeviceInfo.getImsi(context), false,
                info.getUserAcct(), info.getNickname(), "",
                info.getUserType(), info.getUserId());

        String encoded = Codec.encrypt(plainJson, Codec.getKey());
        AccountStorage.saveCode(context, encoded);
    }

    /**
     * Returns the live object, not a copy, and it may be null after logout; changes made to it are
     * seen by this helper.
     */
    public UserInfo getUserBean() {
        return userBean;
    }

    /**
     * Sends nothing and never calls back when AccountContext has no instance, so a caller waiting
     * on the callback would wait forever in that case. A reply parsed as OrderPageInfo counts as
     * success; any other parsed object is logged but still passed to the callback.
     */
    public void verifyPointConsume(int limitAmount, ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/dml/point_consume_verify";
            String jsonBody = ApiJsonCodec.buildPointConsumeVerifyRequest(limitAmount);
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    // A null stream means the client produced no body; the caller gets null just
                    // as on a transport error.
                    if (stream != null) {
                        Object result = ApiJsonCodec.parsePointConsumeVerify(stream);
                        if (!(result instanceof OrderPageInfo)) {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Transport failures print the stack trace, log without a result object and
                    // report null; the exception itself never reaches the caller.
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * Unlike most query methods this one does not check AccountContext, so it always sends.
     * AppInfo2 is the success type here.
     */
    public void queryConsumeItems(ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_cons_items";
        String jsonBody = ApiJsonCodec.buildQueryConsItemsRequest();
        // Logs the full request body before sending.
        LogUtil.logInfo(String.format("message(%s)", jsonBody));
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseQueryConsItems(stream);
                    if (!(result instanceof AppInfo2)) {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * Success here is an EmptyHolder, meaning the reply carries no data of its own; the pay limit
     * the caller passed in is then stored on the user as its pay info, so the local copy mirrors
     * what was just accepted.
     */
    public void queryPayInfo(VerifyLimit limit, ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/user/uac/user/pay_info";
            String jsonBody = ApiJsonCodec.buildPayInfoRequest(limit);
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }

                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parsePayInfo(stream);
                        // Only on success is the local pay info changed; any other parsed result
                        // is logged and the user bean stays as it was.
                        if (result instanceof EmptyHolder) {
                            if (AccountHelper.this.userBean != null) {
                                AccountHelper.this.userBean.setPayInfo(limit.toBean());
                            }
                            // Runs even when userBean is null, so AccountContext is asked to
                            // refresh its session after every accepted pay-info call.
                            AccountHelper.this.notifyContextChanged();
                        } else {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }
            });
        }
    }

    /**
     * Exchanges an authorisation code for a session. The parsed reply is dispatched three ways:
     * LogEntry is a service error, UserInfo is a new session, anything else is treated as unknown
     * and reported as null.
     */
    public void getToken(final String code, int type, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/get_token";
        String jsonBody = ApiJsonCodec.buildGetTokenRequest(code, type);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseGetToken(stream);
                    // The entry logs itself, is logged again with its tag, and is handed back so
                    // the caller can inspect the error.
                    if (result instanceof LogEntry) {
                        ((LogEntry) result).log();
                        AccountHelper.this.logResult("", result);
                        callback.onResult(result);
                        return;
                    }
                    if (result instanceof UserInfo) {
                        UserInfo info = (UserInfo) result;
                        // The code sent in the request is stored on the user before saving,
                        // because saveUserBean persists the code together with both tokens.
                        info.setCode(code);
                        // false: a token exchange updates stored tokens and ids but does not
                        // rewrite the encrypted login-state cache.
                        AccountHelper.this.saveUserBean(info, false);
                        // Returns the field rather than info; after saveUserBean they are the same
                        // object.
                        callback.onResult(AccountHelper.this.userBean);
                        return;
                    }
                    DebugLog.log("unknow type");
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                AccountHelper.this.logResult("", "");
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * Posts the refresh token and, on a UserInfo reply, makes it the current user and persists its
     * tokens; RetryTask relies on that UserInfo result to decide whether to rerun. Unlike
     * getToken, no code is set first, so the stored code is whatever the parsed object carries.
     */
    public void refreshToken(String token, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/oauth2/auth/refresh_token";
        String jsonBody = ApiJsonCodec.buildRefreshTokenRequest(token);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseRefreshToken(stream);
                    if (result instanceof LogEntry) {
                        ((LogEntry) result).log();
                        AccountHelper.this.logResult("", result);
                        callback.onResult(result);
                        return;
                    }
                    if (result instanceof UserInfo) {
                        AccountHelper.this.saveUserBean((UserInfo) result, false);
                        callback.onResult(AccountHelper.this.userBean);
                        return;
                    }
                    DebugLog.log("unknow type");
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            // Transport errors here are only printed, not logged through logResult, before null is
            // returned.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * GetSmsCodeResult is success; the smsType is passed straight to the request builder and is
     * not checked here.
     */
    public void getSmsCode(String phoneNum, String imsi, final int smsType, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/get_sms_code";
        String jsonBody = ApiJsonCodec.buildGetSmsCodeRequest(phoneNum, imsi, smsType);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseGetSmsCode(stream);
                    if (!(result instanceof GetSmsCodeResult)) {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * A UserInfo reply is saved with cacheCode true, so the encrypted login state is written too;
     * the parsed result itself, not getUserBean, is passed to the callback.
     */
    public void passwordLogin(String account, String password, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/oauth2/auth/acct_password_login";
        String jsonBody = ApiJsonCodec.buildAcctLoginRequest(account, password);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseAcctLogin(stream);
                    if (result instanceof UserInfo) {
                        AccountHelper.this.saveUserBean((UserInfo) result, true);
                    } else {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                AccountHelper.this.logResult("", "");
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * Null inputs are turned into empty strings before the request is built, and no result or
     * error is logged through logResult in this method.
     */
    public void checkSmsCode(String phoneNum, String code, String imsi, int smsType, final ResultCallback callback) {
        if (phoneNum == null) {
            phoneNum = "";
        }

        // Example: phoneNum null and code "1234" give phoneNum "" and reqCode "1234"; phoneNum
        // "5550100" with code "1234" sends reqCode "" instead.
        String reqCode = code;

        if (code == null) {
            reqCode = "";
        }

        // The code is only sent when no phone number is given
        if (!"".equals(phoneNum)) {
            reqCode = "";
        }

        String endpoint = "https://open.valronor.cn/user/uac/user/check_sms_code";
        String jsonBody = ApiJsonCodec.buildCheckSmsCodeRequest(phoneNum, reqCode, imsi, smsType);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseCheckSmsCode(stream);
                    // Any parsed object is passed on as is; this method does not distinguish
                    // success from error types.
                    callback.onResult(result);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * A LogEntry is logged with its tag, any other non-ChangePasswordResult is logged with an
     * empty detail, and in all parsed cases the result is still handed to the caller.
     */
    public void changePassword(String userId, String newPassword, String oldPassword, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/change_password_encrypt";
        String jsonBody = ApiJsonCodec.buildChangePasswordRequest(userId, newPassword, oldPassword);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseChangePassword(stream);
                    if (result instanceof LogEntry) {
                        AccountHelper.this.logResult("", result);
                    } else if (!(result instanceof ChangePasswordResult)) {
                        AccountHelper.this.logResult("", "");
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                AccountHelper.this.logResult("", "");
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * On a SetPasswordResult the current user is marked with pwdChanged "true" and the session
     * refreshed, so later reads see that a password now exists; other results are only logged.
     */
    public void setPassword(String itemValue, String msgValue, String extValue, String userId, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/set_password_encrypt";
        String jsonBody = ApiJsonCodec.buildSetPasswordRequest(itemValue, msgValue, extValue, userId);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseSetPassword(stream);
                    if (!(result instanceof SetPasswordResult)) {
                        AccountHelper.this.logResult("", result);
                    } else {
                        if (AccountHelper.this.userBean != null) {
                            AccountHelper.this.userBean.setPwdChanged("true");
                        }
                        AccountHelper.this.notifyContextChanged();
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                AccountHelper.this.logResult("", "");
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * A null stream is logged with an empty string rather than null, so its log line differs from
     * the other methods' "net" detail; BoundPhoneOnlyResult is success.
     */
    public void bindPhone(String phoneNum, String userId, String smsCode, String imsi, String extra, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/bound_phone_only";
        String body = ApiJsonCodec.buildBoundPhoneOnlyRequest(phoneNum, userId, smsCode, imsi, extra);
        this.httpClient.postJsonAsync(endpoint, body, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream == null) {
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                } else {
                    Object result = ApiJsonCodec.parseBoundPhoneOnly(stream);
                    if (!(result instanceof BoundPhoneOnlyResult)) {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Exception e) {
                AccountHelper.this.logResult("", "");
                e.printStackTrace();
                callback.onResult(null);
            }
        });
    }

    /**
     * Arguments pass in this order to ChangeUserInfoTask, whose fields forward them in the same
     * order to buildChangeUserInfoRequest. run() only starts the asynchronous post, so this
     * returns before the result arrives.
     */
    public void changeUserInfo(String nickName, String email, String phoneNum, String address, String gender, String extra, ResultCallback callback) {
        new AccountHelper.ChangeUserInfoTask(nickName, email, phoneNum, address, gender, extra, callback).run();
    }

    /**
     * The builder receives a leading null and then paramValue before sessionValue, the reverse of
     * this method's parameter order; keep that order if the signature changes. No request is sent
     * when AccountContext is missing.
     */
    public void queryRechargeOrders(String itemValue, Date msgValue, Date extValue, String sessionValue, String paramValue, final ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_recharge_orders";
            String jsonBody = ApiJsonCodec.buildQueryRechargeOrdersRequest(null, itemValue, msgValue, extValue, paramValue, sessionValue);
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseQueryRechargeOrders(stream);
                        if (!(result instanceof OrderPageInfo)) {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * Wraps the upload in a RetryTask so a "1110" reply triggers one token refresh and a second
     * upload of the same bytes.
     */
    public void uploadPortrait(String pubParam, byte[] data, ResultCallback callback) {
        new AccountHelper.UploadPortraitTask(pubParam, data, callback).run();
    }

    /**
     * Always drops the in-memory user, so isLoggedIn turns false; only with clearAll are stored
     * tokens, code and current user id overwritten. The recent user id is kept either way, and
     * AccountContext is not notified here.
     */
    public void logout(boolean clearAll) {
        userBean = null;
        if (clearAll) {
            AccountStorage.saveTokens(context, "", "", "");
            AccountStorage.saveCurrUserId(context, "");
        }
    }

    /**
     * A FourValueBean reply feeds its first value into setAccountValue, so this call also updates
     * the user's point balance; it sends nothing without an AccountContext instance.
     */
    public void queryAd(final ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_ad";
            String jsonBody = ApiJsonCodec.buildQueryAdRequest();
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseQueryAd(stream);
                        if (!(result instanceof FourValueBean)) {
                            AccountHelper.this.logResult("", result);
                        } else {
                            FourValueBean bean = (FourValueBean) result;
                            AccountHelper.this.setAccountValue(bean.getValue1());
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * Starts a UserInfoTask, whose reply refreshes profile fields through updateUserBean while
     * keeping the current tokens.
     */
    public void getUserInfo(String userId, ResultCallback callback) {
        new AccountHelper.UserInfoTask(userId, callback).run();
    }

    /**
     * Same three-way dispatch as getToken, but the new user is saved with cacheCode true, so the
     * encrypted login state is rewritten as well.
     */
    public void oneKeyLogin(String accessCode, String imsi, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/one_key_login";
        String jsonBody = ApiJsonCodec.buildOneKeyLoginRequest(accessCode, imsi);
        this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseOneKeyLogin(stream);
                    if (result instanceof LogEntry) {
                        ((LogEntry) result).log();
                        AccountHelper.this.logResult("", result);
                        callback.onResult(result);
                        return;
                    }
                    if (result instanceof UserInfo) {
                        UserInfo info = (UserInfo) result;
                        AccountHelper.this.saveUserBean(info, true);
                        callback.onResult(AccountHelper.this.userBean);
                        return;
                    }
                    DebugLog.log("unknow type");
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * lang goes into the task's first constructor argument and the three date filters are passed
     * as null, so the query is limited only by page and size.
     */
    public void queryPointDetail(String lang, String page, String size, ResultCallback callback) {
        new AccountHelper.PointDetailTask(lang, null, null, null, page, size, callback).run();
    }

    /**
     * When a user with a non-null account is held, that account replaces idValue, so the caller's
     * value is used only without one. The JSON is encrypted with CipherUtil before posting, and an
     * exception from building or encrypting propagates to the caller before anything is sent.
     */
    public void getUserOrderBiz(String idValue, String timeValue, String user, String timestamp, final ResultCallback callback) throws Exception {
        LogUtil.logInfo("m_pub_AutoRegUserBean: " + userBean);
        if (userBean != null) {
            String acctValue = userBean.getUserAcct();
            LogUtil.logInfo("acct: " + acctValue);
            if (acctValue != null) {
                idValue = acctValue;
            }
        }
        String endpoint = "https://open.valronor.cn/ordersys/uac/user/get_user_order_biz";
        String jsonBody = ApiJsonCodec.buildGetUserOrderBizRequest(idValue, timeValue, user, timestamp);
        LogUtil.logInfo(String.format("message(%s)", jsonBody));
        String encrypted = CipherUtil.encrypt(jsonBody);
        LogUtil.logInfo(String.format("", encrypted));
        // The encrypted text, not the JSON, is the body; AdListInfo is success.
        this.httpClient.postJsonAsync(endpoint, encrypted, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseGetUserOrderBiz(stream);
                    if (!(result instanceof AdListInfo)) {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * False after logout (null bean) and false for the initial empty bean unless its isValid says
     * otherwise.
     */
    public boolean isLoggedIn() {
        LogUtil.logInfo(String.format("userbean(%s)", userBean));
        return userBean != null ? userBean.isValid() : false;
    }

    /**
     * The request is built from an empty array; OnlineInfo is success, and nothing is sent without
     * an AccountContext instance.
     */
    public void queryOnlineInfo(final ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/user/uac/soo/online_info";
            String jsonBody = ApiJsonCodec.buildOnlineInfoRequest(new String[]{});
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseOnlineInfo(stream);
                        if (!(result instanceof OnlineInfo)) {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * A random request id is generated per call and is used twice: inside the body and as the
     * separate message argument of postJsonWithMsgAsync. App id, app secret, the stored access
     * token and client info are added to the caller's order parameters.
     */
    public void registerRechargeOrder(String orderParams, ResultCallback callback) {
        String reqId = UUID.randomUUID().toString();
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {

            String sign = "";

            String body = ApiJsonCodec.buildRegisterRechargeOrderRequest(
                    ctx.getAppId(), ctx.getAppSecret(),
                    AccountStorage.getAccessToken(context),
                    reqId, orderParams,
                    DeviceInfo.getClientInfo(context), sign);

            this.httpClient.postJsonWithMsgAsync("https://open.valronor.cn/pnt-api/pnt_api/dml/register_recharge_order", reqId, body, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseRegisterRechargeOrder(stream);
                        // OrderInfo is success; any other result is logged and still passed on.
                        if (!(result instanceof OrderInfo)) {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * As with queryPointDetail, lang fills the first constructor argument and type and both dates
     * are null.
     */
    public void queryConsRec(String lang, String page, String size, final ResultCallback callback) {
        new AccountHelper.ConsRecTask(lang, null, null, null, page, size, callback).run();
    }

    /**
     * Logs the request body before sending; MobilePhoneInfo is success. The throws clause is
     * declared though nothing here is shown to throw.
     */
    public void checkImsi(String imsi, final ResultCallback callback) throws Exception {
        String endpoint = "https://open.valronor.cn/user/uac/user/check_imsi";
        String body = ApiJsonCodec.buildCheckImsiRequest(imsi);
        LogUtil.logInfo(String.format("message(%s)", body));
        LogUtil.logInfo(String.format("", body));
        this.httpClient.postJsonAsync(endpoint, body, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseCheckImsi(stream);
                    if (!(result instanceof MobilePhoneInfo)) {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * The IMSI comes from MultimodeConfig, not from the caller; a UserInfo reply logs the user in
     * at once with the login-state cache written.
     */
    public void register(String itemValue, String msgValue, String extValue, ResultCallback callback) {
        String imsi = MultimodeConfig.getImsi();
        String endpoint = "https://open.valronor.cn/user/uac/user/reg_user_encrypt";
        String body = ApiJsonCodec.buildManualRegisterRequest(itemValue, msgValue, extValue, imsi);
        this.httpClient.postJsonAsync(endpoint, body, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseManualRegister(stream);
                    if (result instanceof UserInfo) {
                        AccountHelper.this.saveUserBean((UserInfo) result, true);
                    } else {
                        AccountHelper.this.logResult("", result);
                    }
                    callback.onResult(result);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * Sends both the caller's value and the IMSI read from MultimodeConfig, then handles the reply
     * like oneKeyLogin.
     */
    public void oneKeyRegister(String imsiValue, final ResultCallback callback) {
        String endpoint = "https://open.valronor.cn/user/uac/user/one_key_reg";
        String imsi = MultimodeConfig.getImsi();
        String body = ApiJsonCodec.buildOneKeyRegRequest(imsiValue, imsi);
        this.httpClient.postJsonAsync(endpoint, body, new ContextRequester.StreamCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                if (stream != null) {
                    Object result = ApiJsonCodec.parseOneKeyReg(stream);
                    if (result instanceof LogEntry) {
                        ((LogEntry) result).log();
                        AccountHelper.this.logResult("", result);
                        callback.onResult(result);
                        return;
                    }
                    if (result instanceof UserInfo) {
                        UserInfo info = (UserInfo) result;
                        AccountHelper.this.saveUserBean(info, true);
                        callback.onResult(AccountHelper.this.userBean);
                        return;
                    }
                    DebugLog.log("unknow type");
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                } else {
                    AccountHelper.this.logResult("", null);
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                AccountHelper.this.logResult("", "");
                callback.onResult(null);
            }
        });
    }

    /**
     * Like queryAd, a FourValueBean reply's first value becomes the user's point balance through
     * setAccountValue.
     */
    public void queryPoint(String reqValue, final ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_point";
            String jsonBody = ApiJsonCodec.buildQueryPointRequest(reqValue);
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseQueryPoint(stream);
                        if (!(result instanceof FourValueBean)) {
                            AccountHelper.this.logResult("", result);
                        } else {
                            FourValueBean bean = (FourValueBean) result;
                            AccountHelper.this.setAccountValue(bean.getValue1());
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * FeedbackResult is success; nothing is sent without an AccountContext instance.
     */
    public void submitFeedback(String feedback, ResultCallback callback) {
        AccountContext ctx = AccountContext.getInstance();
        if (ctx != null) {
            String endpoint = "https://open.valronor.cn/user/uac/user/feedback";
            String jsonBody = ApiJsonCodec.buildFeedbackRequest(feedback);
            this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseFeedback(stream);
                        if (!(result instanceof FeedbackResult)) {
                            AccountHelper.this.logResult("", result);
                        }
                        callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    callback.onResult(null);
                }
            });
        }
    }

    /**
     * Pages through point-consumption records for the current user. result holds only the error
     * entry that triggered a retry, so deliverResult can hand it over if the retry cannot run.
     */
    class ConsRecTask extends AccountHelper.RetryTask {
        private ResultCallback callback;
        private Object result = null;
        private String pageSize;
        private Date date1;
        private Date date2;
        private String pageNo;
        private String type;

        /**
         * The first argument is not stored; the user id in the request always comes from userBean
         * when run executes.
         */
        public ConsRecTask(String userId, String type, Date start, Date end, String pageNo, String pageSize, ResultCallback callback) {
            super();
            this.type = type;
            this.date1 = start;
            this.date2 = end;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.callback = callback;
        }

        @Override
        protected void deliverResult() {
            this.callback.onResult(this.result);
        }

        /**
         * Called once by queryConsRec and again by retryAfterLogin; the second pass sees retried
         * true, so another "1110" reply is logged and delivered instead of retried. With no
         * current user the callback gets null and nothing is sent.
         */
        @Override
        public void run() {
            LogUtil.logDebug(String.format("tried(%s)", this.retried));
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_pnt_cons_rec";
            if (AccountHelper.this.userBean == null) {
                this.callback.onResult(null);
                return;
            }
            // userBean is read on every run, so after a token refresh the rerun uses the user
            // saved by refreshToken.
            String jsonBody = ApiJsonCodec.buildQueryPntConsRecRequest(AccountHelper.this.userBean.getUserId(), this.type, this.date1, this.date2, this.pageSize, this.pageNo);
            AccountHelper.this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseQueryPntConsRec(stream);
                        if (result instanceof LogEntry) {
                            LogEntry entry = (LogEntry) result;
                            // Only the first "1110" reply leads to a retry; the callback is not
                            // called now, because the retry path will call run or deliverResult
                            // later.
                            if (!ConsRecTask.this.retried && "1110".equals(entry.getTag())) {
                                ConsRecTask.this.result = result;
                                ConsRecTask.this.retryAfterLogin();
                                return;
                            } else {
                                AccountHelper.this.logResult("", result);
                            }
                        }
                        ConsRecTask.this.callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        ConsRecTask.this.callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    ConsRecTask.this.callback.onResult(null);
                }
            });
        }
    }

    /**
     * Pages through point-detail records for the current user, with the same single-retry handling
     * as ConsRecTask.
     */
    class PointDetailTask extends AccountHelper.RetryTask {
        private ResultCallback callback;
        private Object result = null;
        private String pageNo;
        private String pageSize;
        private Date date1;
        private Date date2;
        private Date date3;

        /**
         * The first argument is not stored; the user id comes from userBean at run time.
         */
        public PointDetailTask(String userId, Date start, Date end, Date filter, String pageNo, String pageSize, ResultCallback callback) {
            super();
            this.date1 = start;
            this.date2 = end;
            this.date3 = filter;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.callback = callback;
        }

        @Override
        protected void deliverResult() {
            this.callback.onResult(this.result);
        }

        @Override
        public void run() {
            LogUtil.logDebug(String.format("tried(%s)", this.retried));
            String endpoint = "https://open.valronor.cn/pnt-api/pnt_api/qry/query_point_detail";
            // Without a current user the callback gets null at once and no request is made.
            if (AccountHelper.this.userBean == null) {
                this.callback.onResult(null);
                return;
            }
            String jsonBody = ApiJsonCodec.buildQueryPointDetailRequest(AccountHelper.this.userBean.getUserId(), this.date1, this.date2, this.date3, this.pageSize, this.pageNo);
            AccountHelper.this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseQueryPointDetail(stream);
                        if (result instanceof LogEntry) {
                            LogEntry entry = (LogEntry) result;
                            // A first "1110" reply keeps the entry and hands control to
                            // retryAfterLogin, which either reruns this task or delivers the kept
                            // entry.
                            if (!PointDetailTask.this.retried && "1110".equals(entry.getTag())) {
                                PointDetailTask.this.result = result;
                                PointDetailTask.this.retryAfterLogin();
                                return;
                            } else {
                                AccountHelper.this.logResult("", result);
                            }
                        }
                        PointDetailTask.this.callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        PointDetailTask.this.callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    PointDetailTask.this.callback.onResult(null);
                }
            });
        }
    }

    // Refreshes the token once and reruns the request; without a refresh token
    // or on a failed refresh the stored result is delivered instead.
    abstract class RetryTask implements Runnable {
        /**
         * Set before the refresh starts, so each task retries at most once even when the rerun
         * gets "1110" again.
         */
        protected boolean retried = false;

        protected abstract void deliverResult();

        /**
         * Example: with a stored refresh token "rt1", refreshToken posts it; a UserInfo reply
         * reruns the task, while an error entry, null or an unknown type delivers the original
         * "1110" entry. With a null or empty stored token nothing is posted and the entry is
         * delivered at once.
         */
        protected void retryAfterLogin() {
            retried = true;
            String rt = AccountStorage.getRefreshToken(AccountHelper.this.context);
            if (rt == null || rt.equals("")) {
                deliverResult();
                return;
            }
            // refreshToken has already saved the new user and tokens through saveUserBean by the
            // time this callback runs.
            AccountHelper.this.refreshToken(rt, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (result instanceof UserInfo) {
                        // Calls the concrete task's run, sending its request again with retried
                        // now true.
                        run();
                    } else {
                        deliverResult();
                    }
                }
            });
        }
    }

    /**
     * Fetches a user's profile and points; a UserInfo reply is merged into the current bean with
     * tokens kept, and a first "1110" reply triggers one refresh and rerun.
     */
    class UserInfoTask extends AccountHelper.RetryTask {
        private Object result = null;
        private final String userId;
        private final ResultCallback callback;

        public UserInfoTask(String userId, ResultCallback callback) {
            super();
            this.userId = userId;
            this.callback = callback;
        }

        @Override
        protected void deliverResult() {
            // Logs the kept error with the "gui" tag before handing it over, since the retry could
            // not recover.
            AccountHelper.this.logResult("gui", this.result);
            this.callback.onResult(this.result);
        }

        @Override
        public void run() {
            String endpoint = "https://open.valronor.cn/user/uac/user/get_info";
            String jsonBody = ApiJsonCodec.buildGetUserInfoAndPointRequest(this.userId);
            AccountHelper.this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseGetUserInfo(stream);
                        // A non-retried "1110" is parked for the retry; other LogEntry results,
                        // including a second "1110", are logged and passed on.
                        if (result instanceof LogEntry) {
                            LogEntry entry = (LogEntry) result;
                            if (!UserInfoTask.this.retried && "1110".equals(entry.getTag())) {
                                UserInfoTask.this.result = result;
                                UserInfoTask.this.retryAfterLogin();
                                return;
                            }
                            AccountHelper.this.logResult("gui", entry);
                        } else if (result instanceof UserInfo) {
                            UserInfo info = (UserInfo) result;
                            info.logAccountInfo();
                            // Merges the new profile while keeping the session's code and tokens;
                            // dropped if the user has logged out meanwhile.
                            AccountHelper.this.updateUserBean(info);
                        }
                        UserInfoTask.this.callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("gui", "");
                        UserInfoTask.this.callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("gui", "");
                    UserInfoTask.this.callback.onResult(null);
                }
            });
        }
    }

    /**
     * Sends the profile change with the six values in the order given; a first "1110" reply
     * refreshes the token once and sends the same values again.
     */
    class ChangeUserInfoTask extends AccountHelper.RetryTask {
        private ResultCallback callback;
        private Object result = null;
        private String userId;
        private String param1;
        private String param2;
        private String param3;
        private String param4;
        private String param5;

        public ChangeUserInfoTask(String userId, String param1, String param2, String param3, String param4, String param5, ResultCallback callback) {
            super();
            this.userId = userId;
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = param3;
            this.param4 = param4;
            this.param5 = param5;
            this.callback = callback;
        }

        @Override
        protected void deliverResult() {
            this.callback.onResult(this.result);
        }

        @Override
        public void run() {
            // The retried flag is logged on each pass, so the log shows whether the request is the
            // first or the second attempt.
            LogUtil.logDebug(String.format("-S tried(%s)", this.retried));
            String endpoint = "https://open.valronor.cn/user/uac/user/change_user_info";
            String jsonBody = ApiJsonCodec.buildChangeUserInfoRequest(this.userId, this.param1, this.param2, this.param3, this.param4, this.param5);
            AccountHelper.this.httpClient.postJsonAsync(endpoint, jsonBody, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseChangeUserInfo(stream);
                        if (result instanceof LogEntry) {
                            LogEntry entry = (LogEntry) result;
                            // Only the first "1110" starts a retry; later error entries are logged
                            // and still delivered.
                            if (!ChangeUserInfoTask.this.retried && "1110".equals(entry.getTag())) {
                                ChangeUserInfoTask.this.result = result;
                                ChangeUserInfoTask.this.retryAfterLogin();
                                return;
                            } else {
                                AccountHelper.this.logResult("", result);
                            }
                        }
                        ChangeUserInfoTask.this.callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        ChangeUserInfoTask.this.callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    ChangeUserInfoTask.this.callback.onResult(null);
                }
            });
        }
    }

    /**
     * Uploads the portrait bytes as a multipart body; the fields keep the same bytes so the post
     * can be repeated after a token refresh.
     */
    class UploadPortraitTask extends AccountHelper.RetryTask {
        ResultCallback callback;
        byte[] data;
        String param;
        Object result;

        public UploadPortraitTask(String param, byte[] data, ResultCallback callback) {
            super();
            this.param = param;
            this.data = data;
            this.callback = callback;
        }

        @Override
        protected void deliverResult() {
            AccountHelper.this.logResult("", this.result);
            this.callback.onResult(this.result);
        }

        @Override
        public void run() {
            String endpoint = "https://open.valronor.cn/user/uac/user/upload_portrait_servlet";
            // The body is built again on each run, from the same param and data.
            byte[] body = ApiJsonCodec.buildPortraitUploadBody(this.param, this.data);
            AccountHelper.this.httpClient.postMultipartAsync(endpoint, body, new ContextRequester.StreamCallback() {
                @Override
                public void onSuccess(InputStream stream) {
                    if (stream != null) {
                        Object result = ApiJsonCodec.parseUploadPortrait(stream);
                        if (result instanceof LogEntry) {
                            LogEntry entry = (LogEntry) result;
                            if (!UploadPortraitTask.this.retried && "1110".equals(entry.getTag())) {
                                UploadPortraitTask.this.result = result;
                                UploadPortraitTask.this.retryAfterLogin();
                                return;
                            } else {
                                AccountHelper.this.logResult("", result);
                            }
                        }

                        // TokenBean is success; a LogEntry that reached here was already logged
                        // above, so it is logged a second time.
                        if (!(result instanceof TokenBean)) {
                            AccountHelper.this.logResult("", result);
                        }

                        UploadPortraitTask.this.callback.onResult(result);
                    } else {
                        AccountHelper.this.logResult("", null);
                        UploadPortraitTask.this.callback.onResult(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    AccountHelper.this.logResult("", "");
                    UploadPortraitTask.this.callback.onResult(null);
                }
            });
        }
    }
}
