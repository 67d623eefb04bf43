/*
 * Describes the host app as a JSON entry and keeps an encrypted list of such entries on disk
 * through CacheFiles. saveInstalledApps rebuilds that list with the current app first, and keeps
 * stored entries only while their package is still installed and differs from the current one.
 * isTargetAppRunning takes the first process reported at foreground importance and checks its name
 * against the listed packages. The getters read one field each and return an empty string for a
 * null entry, and toAppInfo copies an entry's fields into the two maps of an AppInfo packet.
 */
package com.valronor.paysecurity.cache;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.teltavik.tools.MyApplication;
import com.valronor.paysecurity.SecuritySdk;
import com.valronor.paysecurity.util.AppConfig;
import com.valronor.paysecurity.util.DeviceInfo;
import com.valronor.paysecurity.util.SecurityLog;
import com.valronor.paysecurity.msg.protocol.packets.AppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoUtils {
	private static final String TAG = AppInfoUtils.class.getName();

	private AppInfoUtils(){};

	/**
	 * Case-insensitive linear scan; a null result is read by the caller as "no longer installed".
	 */
	private static PackageInfo findPackage(String packageName, List<PackageInfo> packages){
		for(int i=0; i<packages.size(); i++){
			if(packages.get(i).packageName.equalsIgnoreCase(packageName))
				return packages.get(i);
		}

		return null;
	}

	public static String getAppKey(JSONObject app){
		return null == app ? "" : app.optString("appkey");
	}

	/**
	 * A null entry yields 2, but optInt returns 0 when "sdkver" is missing or not numeric, so a
	 * stored entry without the key reads as 0.
	 */
	public static int getSdkVersion(JSONObject app){
		try{
			return null == app ? 2 : app.optInt("sdkver");
		}catch (Exception e){
			return 2;
		}
	}

    /**
     * If a JSONException is raised part way, the partly filled object is still returned, and later
     * getters read the missing keys as empty strings.
     */
    public static JSONObject buildCurrentAppJson(Context context){
    	JSONObject ret = new JSONObject();

    	try{
			ret.put("appkey", AppConfig.getAppName());
	    	// The two ids are joined with an underscore, for example app id "100" and channel "7"
	    	// give "100_7"; toAppInfo later sends this joined value as "apkid".
	    	ret.put("channelid", SecuritySdk.getInstance().getAppId(context) + "_" + SecuritySdk.getInstance().getChannelId(context));
	    	// Stored as a string; getSdkVersion reads it back through optInt, which converts "2"
	    	// to the number 2.
	    	ret.put("sdkver", "2");
	    	ret.put("package",	context.getPackageName());
			ret.put("appvercode", DeviceInfo.getAppVersionCode(context));
			ret.put("appvername", DeviceInfo.getAppVersionName(context));
	    	ret.put("unipayver", MyApplication.version);
	    	
			SecurityLog.logInfo(TAG, "Current App Info:" + ret.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}

    	return ret;
    }

	public static void saveInstalledApps(Context context){
		JSONArray newPackages = new JSONArray();
		// The fresh entry goes first so the current app is always in the saved list, and the loop
		// below skips any older stored entry for the same package, leaving no duplicate.
		JSONObject currentPackage = buildCurrentAppJson(context);
		newPackages.put(currentPackage);

		JSONArray packages;
		String currPackageName = getPackageName(currentPackage);
		PackageManager manager = context.getPackageManager();
		// Flag 0 requests basic package info only, which is enough for the package-name comparison
		// in findPackage.
		List<PackageInfo> installedPackages = manager.getInstalledPackages(0);

		try{
			packages = CacheFiles.loadAppList();
			int size = packages.length();
			for(int i=0; i<size; i++){
				JSONObject theApp = packages.getJSONObject(i);

				String packageName = getPackageName(theApp);
				if(null != findPackage(packageName, installedPackages)
					&& !currPackageName.equalsIgnoreCase(packageName)){
					newPackages.put(theApp);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

		// The file is overwritten with the rebuilt array, which is how uninstalled apps drop out
		// of the list.
		CacheFiles.saveAppList(newPackages);
	}

	/**
	 * Because saveInstalledApps always lists the current app, the result is also true when this
	 * app's own process is in the foreground; MsgManager.updateDisplayDelay uses a true result to
	 * postpone a message.
	 */
	public static boolean isTargetAppRunning(Context context){
    	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

    	// A null process list is treated as "nothing running".
    	if(null == runningApps){
    		return false;
    	}

    	String foregroundProcessName = "";
    	Iterator<RunningAppProcessInfo> it = runningApps.iterator();
    	while(it.hasNext()){
    		RunningAppProcessInfo info = it.next();
    		SecurityLog.logInfo(TAG, "running app:" + info.processName);
    		// Only the first foreground process is taken; processes visited before it are logged,
    		// and those after it are not examined.
    		if(info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
    			foregroundProcessName = info.processName;
    			break;
    		}
    	}

    	// With no foreground process found, the method returns false without reading the app list.
    	if(TextUtils.isEmpty(foregroundProcessName))
    		return false;

    	try{
    		JSONArray packages = CacheFiles.loadAppList();
    		int size = packages.length();
    		boolean isRunning = false;

    		for(int i=0; i<size; i++){
    			JSONObject theApp = packages.getJSONObject(i);
    			if(foregroundProcessName.equalsIgnoreCase(getPackageName(theApp))){
    				isRunning = true;
    				break;
    			}
    		}

    		if(isRunning){
    			SecurityLog.logInfo(TAG, "App is running, can not show now");
    		}

    		return isRunning;
    	}catch(JSONException e){
    		e.printStackTrace();
    	}

    	return false;
    }
	
	public static String getChannelId(JSONObject app){
		return null == app ? "" : app.optString("channelid");
	}

	public static String getAppVerCode(JSONObject app){
		return null == app ? "" : app.optString("appvercode");
	}

	public static String getAppVerName(JSONObject app){
		return null == app ? "" : app.optString("appvername");
	}

	public static String getPackageName(JSONObject app){
		return null == app ? "" : app.optString("package");
	}
	
	public static String getUniPayVer(JSONObject app){
		return null == app ? "" : app.optString("unipayver");
	}

	/**
	 * Renames keys for the packet: channelid becomes apkid, appvercode becomes versioncode,
	 * appvername becomes versionname and sdkver becomes sdkversion; unipayver goes into the
	 * separate user map.
	 */
	public static AppInfo toAppInfo(JSONObject theApp){
		if(null == theApp){
			return null;
		}

		AppInfo ret = new AppInfo();
		HashMap<String, String> sdkMap = new HashMap<String, String>();
		sdkMap.put("apkid", getChannelId(theApp));
		sdkMap.put("appkey", getAppKey(theApp));
		sdkMap.put("versioncode", getAppVerCode(theApp));
		sdkMap.put("versionname", getAppVerName(theApp));
		// The version is sent as a decimal string, so an entry lacking "sdkver" is sent as "0".
		sdkMap.put("sdkversion", String.valueOf(getSdkVersion(theApp)));
		ret.setSdkMap(sdkMap);

		HashMap<String, String> userMap = new HashMap<String, String>();
		userMap.put("unipayver", getUniPayVer(theApp));
		ret.setUserMap(userMap);

		SecurityLog.logInfo(TAG, "App:" + getChannelId(theApp));

		return ret;
	}
}
