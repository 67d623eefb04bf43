package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

public interface AccountInner
{
    public static final int UR_NOUPDATE = 0;
    public static final int UR_UPDATED = 1;

    public void setScreenOrientation(int mScreenOrientation);

    public int getScreenOrientation();

    public void start();

    public void setAccountStatusChangedListener(Handler handler);

    public boolean isLoggined();

    public void login(Handler handler);

    public String getClientInfo();

    public String getCurrentUserInfo();

    public void checkUpdate(Handler handler);

    public void login(Context context, Handler handler);

    public void requestRefreshAccessToken(Handler handler);

    public void logout(Context context, Handler handler);

    public void switchAccount(Context context, Handler handler);

    public void enableFloaticon(boolean show);

    public void enterUsercenter(Context context);

    public boolean invoke(Context context, String action,
        Handler handler);

    public String call(Context context, String action);

    public void requestRefreshPoint(Handler handler);

    public void setAccountStatusChangedHandler(Handler hHandler);

    public void destroy();

    public void queryUserOrderBiz(String location, Handler handler);

    public void verifyAccountForWoPay(Context context, String sessionKey,
        Handler handler);

    public Object loadLocalService(Service service, int namespaceHandle);

    public Object loadLocalActivity(Activity activity, int namespaceHandle);

    public void requestAccountLogin(String requestId, String sessionKey,
        Handler handler);
}
