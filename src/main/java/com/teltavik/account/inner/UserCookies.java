package com.teltavik.account.inner;

import android.graphics.Bitmap;

/**
 * The session: the logged-in user, the avatar shown for them, the VIP mark from the user
 * center and the recharge catalogue.
 */
public class UserCookies {

    private com.teltavik.account.inner.beans.UserInfo user;
    private boolean loggedIn;
    private boolean vip;
    private String portraitUrl;
    private Bitmap portraitBitmap;
    private AppInfo2 appInfo;

    /** Takes the user the server answered with; a valid one logs the session in. */
    public void setUserBean(com.teltavik.account.inner.beans.UserInfo bean) {
        user = bean;
        loggedIn = bean != null && bean.isValid();
    }

    /** Keeps a refreshed copy of the logged-in user. */
    public void saveUserInfo(com.teltavik.account.inner.beans.UserInfo bean) {
        if (bean != null) {
            user = bean;
        }
    }

    public void clear() {
        user = null;
        loggedIn = false;
        vip = false;
        portraitUrl = null;
        portraitBitmap = null;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** The logged-in user's profile, null when nobody is logged in. */
    public UserInfo getUserInfo() {
        if (!loggedIn) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setAccount(user.getDecodedUserAcct());
        info.setNickname(user.getNickname());
        info.setUserId(user.getUserId());
        info.setUserName(user.getUserName());
        info.setPhone(user.getPhone());
        info.setPhoneBound(isPhoneBound());
        info.setPermanent(hasPassword());
        info.setPortraitUrl(user.getPortraitUrl());
        info.setUserType(user.getUserType());
        try {
            info.setPoint(Integer.parseInt(user.getPoint()));
        } catch (NumberFormatException e) {
            info.setPoint(0);
        }
        return info;
    }

    /** The name the user logs in with. */
    public String getDeviceId() {
        return loggedIn ? user.getUserName() : "";
    }

    /** The user's account. */
    public String getUserToken() {
        return loggedIn ? user.getUserAcct() : "";
    }

    public String getPhone() {
        return loggedIn ? user.getPhone() : "";
    }

    public boolean isPhoneBound() {
        return getPhone().length() > 0;
    }

    /** Whether the user has set a password of their own. */
    public boolean hasPassword() {
        return loggedIn && "1".equals(user.getPwdChanged());
    }

    /** How the user confirms phone-bill payments, "" when not set. */
    public String getVerifyTypeName() {
        return loggedIn && user.getPayInfo() != null ? user.getPayInfo().getCheckType() : "";
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public Bitmap getPortraitBitmap() {
        return portraitBitmap;
    }

    public void setPortraitBitmap(String url, Bitmap bitmap) {
        portraitUrl = url;
        portraitBitmap = bitmap;
    }

    /** The recharge catalogue. */
    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo2 info) {
        appInfo = info;
    }
}
