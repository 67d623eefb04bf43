package com.teltavik.account.inner;

import com.teltavik.account.inner.ui.UiUtils;

import org.json.JSONObject;

/**
 * The logged-in user's public profile, as a game gets it.
 */
public class UserInfo {

    private String account = "";
    private String accessToken = "";
    private String nickname = "";
    private String userId = "";
    private String phone = "";
    private int level;
    private String email = "";
    private int point;
    private int credit;
    private int pnt;
    private String userName = "";
    private String avatar = "";
    private String realName = "";
    private boolean phoneBound;
    private boolean permanent;
    private String extras = "";
    private String portraitUrl = "";
    private String registerTime = "";
    private String lastLoginTime = "";
    private String userType = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    /** The phone with its middle digits masked. */
    public String getDisplayPhone() {
        return UiUtils.maskMiddle(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The wo-coin balance in fen. */
    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setPnt(int pnt) {
        this.pnt = pnt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isPhoneBound() {
        return phoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }

    /** Whether the account has a password of its own, not only the one-key login. */
    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("access_token", accessToken);
            json.put("nickname", nickname);
            json.put("user_id", userId);
            json.put("phone", phone);
            json.put("level", level);
            json.put("email", email);
            json.put("point", point);
            json.put("credit", credit);
            json.put("pnt", pnt);
            json.put("user_name", userName);
            json.put("avatar", avatar);
            json.put("real_name", realName);
            json.put("phone_bound", phoneBound);
            json.put("extras", extras);
            json.put("portrait_url", portraitUrl);
            json.put("register_time", registerTime);
            json.put("last_login_time", lastLoginTime);
            json.put("user_type", userType);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
