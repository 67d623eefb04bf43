/*
 * Holds one signed-in account's tokens and profile strings, filled from a server JSON reply by
 * parseJson or set one by one through the setters. parseJson routes every key through its setter,
 * so the flag string is also split into flagSet, and it builds a LimitInfo when a "pay_info"
 * object is present. isValid decides whether the five fields needed for a session are all present.
 * Every string field except code starts as "", so getters return "" rather than null until
 * something is set. The class is Serializable, so its fields, tokens included, travel with it when
 * it is serialized.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DebugLog;
import com.teltavik.account.inner.ui.UiUtils;

import java.io.Serializable;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	/**
	 * Has no default, so it stays null until setCode or parseJson runs; isValid treats null and ""
	 * alike.
	 */
	private String code;
	private String scope = "";
	private String accessToken = "";
	private String refreshToken = "";
	private String userId = "";
	private String userType = "";
	private String userAcct = "";
	private String nickname = "";
	private String point = "";
	private String userLevel = "";
	private String portraitUrl = "";
	private String imsi = "";
	private String pwdChanged = "";
	private String flag = "";
	private String gender = "";
	private String userName = "";
	private String phone = "";
	private String pointTotal = "";
	/**
	 * Stays null until setPayInfo is called or parseJson finds a "pay_info" key.
	 */
	private LimitInfo payInfo = null;
	/**
	 * Rebuilt by setFlag from the "|"-separated pieces of flag, so repeated pieces collapse:
	 * "a|b|a" gives {a, b}.
	 */
	private HashSet<String> flagSet = new HashSet<String>();
	
	public void setPayInfo(LimitInfo info) {
		payInfo = info;
	}
	
	public void setPoint(String pt) {
		this.point = pt;
	}
	
	/**
	 * Two keys differ from their field names: "is_changed_pwd" fills pwdChanged and "pnt" fills
	 * pointTotal. A JSONException thrown partway is logged, and every field after that point keeps
	 * its earlier value.
	 */
	public void parseJson(JSONObject json) {
        try {
            setCode(ApiJsonCodec.getStringOrEmpty(json, "code"));
            setScope(ApiJsonCodec.getStringOrEmpty(json, "scope"));
            setAccessToken(ApiJsonCodec.getStringOrEmpty(json, "access_token"));
            setRefreshToken(ApiJsonCodec.getStringOrEmpty(json, "refresh_token"));
            
            setUserAcct(ApiJsonCodec.getStringOrEmpty(json, "user_acct"));
            setUserId(ApiJsonCodec.getStringOrEmpty(json, "user_id"));
            setUserType(ApiJsonCodec.getStringOrEmpty(json, "user_type"));
            setNickname(ApiJsonCodec.getStringOrEmpty(json, "nickname"));
            setPoint(ApiJsonCodec.getStringOrEmpty(json, "point"));
            setUserLevel(ApiJsonCodec.getStringOrEmpty(json, "user_level"));
            setPortraitUrl(ApiJsonCodec.getStringOrEmpty(json, "portrait_url"));
            setImsi(ApiJsonCodec.getStringOrEmpty(json, "imsi"));
            setPwdChanged(ApiJsonCodec.getStringOrEmpty(json, "is_changed_pwd"));
            setFlag(ApiJsonCodec.getStringOrEmpty(json, "flag"));
            setGender(ApiJsonCodec.getStringOrEmpty(json, "gender"));
            setUserName(ApiJsonCodec.getStringOrEmpty(json, "user_name"));
            setPhone(ApiJsonCodec.getStringOrEmpty(json, "phone"));
            setPointTotal(ApiJsonCodec.getStringOrEmpty(json, "pnt"));
            
            // getJSONObject throws a JSONException when the value is not an object, which the
            // catch below logs. A missing key leaves any earlier payInfo in place, while a present
            // one replaces it with a new LimitInfo.
            if (json.has("pay_info")) {
            	JSONObject infoJson = json.getJSONObject("pay_info");
            	
            	if (infoJson != null) {
            		payInfo = new LimitInfo();
            		payInfo.parseFromJson(infoJson);
            	}
            }
		} catch (JSONException e) {
			LogUtil.logError(e);
		}
	}
	
	/**
	 * The checks run in order and only the first failure is logged, as "1" for code through "5"
	 * for userType. It returns true only when code, accessToken, refreshToken, userId and userType
	 * are all non-null and non-empty; scope and the profile fields are not checked.
	 */
	public boolean isValid() {
		boolean result = false;
		
		if (this.code == null || this.code.equals("")) {
			LogUtil.logWarning("1");
		} else if (this.accessToken == null || this.accessToken.equals("")) {
			LogUtil.logWarning("2");
		} else if (this.refreshToken == null || this.refreshToken.equals("")) {
			LogUtil.logWarning("3");
		} else if (this.userId == null || this.userId.equals("")) {
			LogUtil.logWarning("4");
		} else if (this.userType == null || this.userType.equals("")) {
			LogUtil.logWarning("5");
		} else {
			result = true;
		}
		
		return result;
	}
	
	public void logAccountInfo() {
		// Tokens are left out of this line. A null code prints as "null".
		DebugLog.logInfo(this.code + ":" + this.scope
				+ ":" + this.userId + ":" + this.userType + ":" + this.userAcct + ":" + this.nickname + ":" + this.point);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPoint() {
		return this.point;
	}
	
	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getCode() {
		return this.code;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserType() {
		return this.userType;
	}

	public void setUserAcct(String userAcct) {
		this.userAcct = userAcct;
	}
	
	/**
	 * Returns the account passed through UiUtils.maskMiddle instead of the raw value; getUserAcct
	 * gives the raw value.
	 */
	public String getDecodedUserAcct() {
		return UiUtils.maskMiddle(this.userAcct);
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserAcct() {
		return this.userAcct;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getUserLevel() {
		return this.userLevel;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getPortraitUrl() {
		return this.portraitUrl;
	}

	public void setPwdChanged(String pwdChanged) {
		this.pwdChanged = pwdChanged;
	}

	public String getImsi() {
		return this.imsi;
	}

	public void setFlag(String flag) {
		this.flag = flag;
		
		// A null or empty flag stores the raw value but leaves flagSet holding the pieces from the
		// previous non-empty flag.
		if (flag != null && !"".equals(flag)) {
			flagSet.clear();
			// split takes a regex, so the pipe must be escaped. Trailing empty pieces are dropped
			// and leading ones kept: "a|" gives {"a"}, while "|a" gives {"", "a"}.
			String[] flagString = flag.split("\\|");
			
			for (String item : flagString) {
				flagSet.add(item);
			}
		}
	}

	public String getPwdChanged() {
		return this.pwdChanged;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return this.gender;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setPointTotal(String pointTotal) {
		this.pointTotal = pointTotal;
	}

	public String getPointTotal() {
		return this.pointTotal;
	}
	
	public String getPhone() {
		return phone;
	}

	/** The server sends no e-mail, credit, real name, extras or times: these stay empty. */
	public String getEmail() {
		return "";
	}

	public String getCredit() {
		return "";
	}

	public String getRealName() {
		return "";
	}

	public String getExtras() {
		return "";
	}

	public String getRegisterTime() {
		return "";
	}

	public String getLastLoginTime() {
		return "";
	}

	/** "true" when the account has a phone. */
	public String getPhoneBound() {
		// Returns the text "true" or "false", not a boolean; a null or empty phone gives "false".
		return String.valueOf(phone != null && phone.length() > 0);
	}

	public LimitInfo getPayInfo() {
		return this.payInfo;
	}
}
