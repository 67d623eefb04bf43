package com.teltavik.tools;

import android.content.Context;
import android.os.Handler;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.crypto.HashUtil;
import com.teltavik.account.inner.log.AccountStorage;

/**
 * The pay SDK's view of the account SDK: who is logged in and the credentials its pay requests
 * carry. Empty values while the account SDK has not been created or nobody is logged in.
 */
public class AccountAPI {

    private static final AccountAPI instance = new AccountAPI();

    public static AccountAPI getInstance() {
        return instance;
    }

    private static AccountContext account() {
        return AccountContext.getInstance();
    }

    public static boolean isLoggedIn() {
        return account() != null && account().isLoggedIn();
    }

    private static UserInfo user() {
        return isLoggedIn() ? account().session().getUserInfo() : null;
    }

    public String getIdentityId() {
        UserInfo user = user();
        return user == null ? "" : user.getUserId();
    }

    public String getMobile() {
        UserInfo user = user();
        return user == null ? "" : user.getPhone();
    }

    public String getAccessToken() {
        return account() == null ? "" : AccountStorage.getAccessToken(account().getAppContext());
    }

    public static String getClientId() {
        return account() == null ? "" : account().getAppId();
    }

    public static String getClientSecret() {
        return account() == null ? "" : account().getAppSecret();
    }

    /** Logs in through the account SDK; the handler hears its 10001 message. */
    public static void requestLogin(Context context, Handler handler) {
        if (account() != null) {
            account().login(context, handler);
        }
    }

    /** Opens the account SDK's password reset; the handler hears its 1013 message. */
    public static void openForgetPassword(Context context, Handler handler) {
        if (account() != null) {
            account().showPayNotice(context, handler);
        }
    }

    /** The form in which the account SDK sends a password. */
    public static String encodePassword(String password) {
        return HashUtil.encode(password);
    }
}
