package com.valronor.paysecurity;

import android.content.Context;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.unipay_sdk.ProcessManger;
import com.valronor.paysecurity.cache.AppInfoUtils;
import com.valronor.paysecurity.cache.CacheFiles;
import com.valronor.paysecurity.util.DeviceInfo;
import com.valronor.paysecurity.util.NetworkChecker;
import com.valronor.paysecurity.util.Preferences;
import com.valronor.paysecurity.util.SecurityLog;

import java.io.IOException;
import java.io.InputStream;

public class SecuritySdk {
	private static final String TAG = SecuritySdk.class.getName();
	private static SecuritySdk instance = null;

	private SecuritySdk() {
	}

	public static SecuritySdk getInstance() {
		if (instance == null) {
			instance = new SecuritySdk();
		}
		return instance;
	}

	private boolean isTestMode(Context paramContext) {
		try {
			InputStream localInputStream = paramContext.getAssets().open("testsdk.dat");
			localInputStream.close();
			SecurityLog.logError(TAG, "Test Mode sdk");
			return true;
		} catch (IOException localIOException) {
		}
		SecurityLog.logError(TAG, "Normal mode sdk");
		return false;
	}

	public void init(Context context) {
		SecurityLog.debugEnabled = CacheFiles.isActivated();
		SecurityLog.logInfo(TAG, "SecuritySdk init");

		boolean bLaunched = LocalSecurityService.hasLaunched(context);
		if (bLaunched) {
			SecurityLog.logInfo(TAG, "Running, can not start serivce");
		} else {
			boolean bSdcard = CacheFiles.checkAndInitStorage();
			if (!bSdcard) {
				SecurityLog.logError(TAG, "no sd card");
				return;
			}
			boolean bTestMode = this.isTestMode(context);
			if (!bTestMode) {
				boolean bConnected = NetworkChecker.isConnected(context);
				if (bConnected == true) {
					SecurityLog.logInfo(TAG, "Start pay security Service");
					byte nType = DeviceInfo.getActiveNetworkType(context);
					int netClass = DeviceInfo.getNetworkCategory(nType);
					SecurityLog.logError("Security", "NetworkClass:" + netClass);
					Preferences pref = Preferences.getInstance(context);
					pref.putInt("networkclass", netClass);
					pref.commit();
					LocalSecurityService.startSecurityService(context);
				} else {
					SecurityLog.logInfo(TAG, "network off, can not start serivce");
				}
			}
		}

		AppInfoUtils.saveInstalledApps(context);
	}

	public String getAppId(Context context) {
		GameBaseBean scUtilContext = MultimodeConfig.getGameBaseBean();
		if (scUtilContext == null) {
			try {
				ProcessManger.getInstance().initCrypt(
						context.getApplicationContext());
				scUtilContext = MultimodeConfig.getGameBaseBean();
			} catch (IOException e) {
				SecurityLog.logInfo("Security", "UniPay reparse paymsg fail1");
				e.printStackTrace();
				scUtilContext = null;
			}
		}

		String appID = null;
		if (scUtilContext != null) {
			appID = scUtilContext.getAppid();
		} else {
			SecurityLog.logError("Security", "Can not get AppId");
			appID = "NULLAPPID";
		}
		return appID;
	}

	public String getChannelId(Context paramContext) {
		String channelId = null;
		String fidvc = MultimodeConfig.getFidvac();
		if (fidvc == null) {
			try {
				ProcessManger.getInstance().initCrypt(
						paramContext.getApplicationContext());
				fidvc = MultimodeConfig.getFidvac();
			} catch (IOException localUniPayException) {
				SecurityLog.logInfo("Security", "UniPay reparse paymsg fail2");
				localUniPayException.printStackTrace();
				fidvc = null;
			}
		}
		if (fidvc != null) {
			channelId = fidvc;
		} else {
			SecurityLog.logError("Security", "Can not get ChannelID");
			channelId = "NULLCHANNELID";
		}
		return channelId;
	}
}
