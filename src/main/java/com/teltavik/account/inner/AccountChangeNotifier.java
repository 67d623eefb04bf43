package com.teltavik.account.inner;

import com.teltavik.account.inner.log.LogUtil;

/**
 * Told when a login or a switch ends with another account in the session.
 */
public class AccountChangeNotifier {

    public static void onAccountChanged(AccountContext context, Object detail) {
        LogUtil.logInfo("[onAccountChanged] " + (context.session().getUserInfo() == null ? "" : context.session().getUserInfo().getUserId()));
    }
}
