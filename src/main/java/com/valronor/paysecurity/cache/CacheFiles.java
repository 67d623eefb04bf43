/*
 * Reads and writes small encrypted JSON stores in the "wostoresecurity" folder on external storage
 * through FileUtils2: data1 holds the app list, data2 the pending messages, data5 the per-app
 * push-id records, and data3 a single object with the last display time and a uuid.
 * checkAndInitStorage checks the card and free space, creates or resets each store to a valid
 * empty shape and deletes leftover .apk, .png and .tmp files. The loaders fall back to an empty
 * array when a file is empty or does not parse, and the savers rewrite the whole file, so every
 * update is a read-modify-write done by the caller.
 */
package com.valronor.paysecurity.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.util.AppConfig;
import com.valronor.paysecurity.util.FileUtils2;
import com.valronor.paysecurity.util.SecurityLog;
import com.valronor.paysecurity.util.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheFiles {
	/**
	 * Unlike the stores, this path starts from Environment.getExternalStorageDirectory(); the file
	 * is named after the hash of the download URL plus ".apk", and such files are removed by
	 * deleteTempFiles during checkAndInitStorage.
	 */
	public static String getApkPath(UnicomMessage msg){
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory());
		sb.append("/wostoresecurity/");
		sb.append(StringUtils.hash(msg.getPushInfo().getDownloadUrl()));
		sb.append(".apk");

		return sb.toString();
	}

	/**
	 * Both branches assign a new array, so callers never receive null, even when the file is
	 * missing, empty or corrupt.
	 */
	public static JSONArray loadAppList(){
		String content = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data1.dat");

		JSONArray ret = null;
		if(TextUtils.isEmpty(content)){
			ret = new JSONArray();
		}else{
			try{
				ret = new JSONArray(content);
			}catch(Exception e){
				ret = new JSONArray();
			}
		}

		return ret;
	}

	/**
	 * A null array is ignored; otherwise the file is created if needed and its whole content is
	 * replaced by the array's text.
	 */
	public static void saveAppList(JSONArray appList){
		if(null == appList)
			return;

		ensureFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data1.dat");
		FileUtils2.writeEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data1.dat", appList.toString(), false);
	}

	public static JSONArray loadPushIds(){
		String content = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data2.dat");

		JSONArray ret = null;
		if(TextUtils.isEmpty(content)){
			ret = new JSONArray();
		}else{
			try{
				ret = new JSONArray(content);
			}catch(Exception e){
				ret = new JSONArray();
			}
		}

		return ret;
	}

	public static void savePushIds(JSONArray pushIds){
		if(null == pushIds)
			return;

		ensureFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data2.dat");
		FileUtils2.writeEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data2.dat", pushIds.toString(), false);
	}

    /**
     * Read-modify-write of data3 that keeps the stored latest_display_time and replaces only the
     * uuid; ensureDisplayFile runs first so both keys are present, and any exception is swallowed
     * without a report.
     */
    public static void saveUuid(String uuid){
    	try{
    		ensureDisplayFile("wostoresecurity/data3.dat");
    		String path = FileUtils2.getExternalStorageDir() + "wostoresecurity/data3.dat";
    	    String timeString = FileUtils2.readEncryptedFile(path);
    	    
    	    JSONObject configJson = new JSONObject(timeString);
    	    JSONObject outJson = new JSONObject();
    	    outJson.put("latest_display_time", configJson.getLong("latest_display_time"));
    	    outJson.put("uuid", uuid);
    		
    	    FileUtils2.writeEncryptedFile(path, outJson.toString(), false);
    	}catch(Exception e){
    	}
    }

    /**
     * Mirror of saveUuid: it replaces latest_display_time and carries the stored uuid across
     * unchanged.
     */
    public static void saveDisplayTime(long displayTime){
    	try{
    		ensureDisplayFile("wostoresecurity/data3.dat");
    		String path = FileUtils2.getExternalStorageDir() + "wostoresecurity/data3.dat";
    	    String timeString = FileUtils2.readEncryptedFile(path);
    	    
    	    JSONObject configJson = new JSONObject(timeString);
    	    JSONObject outJson = new JSONObject();
    	    outJson.put("latest_display_time", displayTime);
    	    outJson.put("uuid", configJson.getString("uuid"));
    		
    	    FileUtils2.writeEncryptedFile(path, outJson.toString(), false);
    	}catch(Exception e){
    	}
    }

	/**
	 * Only files ending in .apk, .png or .tmp are deleted, so the .dat stores in the same folder
	 * survive.
	 */
	private static void deleteTempFiles(){
		File dir = new File(FileUtils2.getExternalStorageDir() + "wostoresecurity/");
		if(dir.listFiles().length > 0){
			for(File childFile : dir.listFiles()){
				if(childFile.getName().endsWith(".apk") ||
						childFile.getName().endsWith(".png") ||
								childFile.getName().endsWith(".tmp")){
					childFile.delete();
				}
			}
		}
	}

	/**
	 * Creates the file only when it is missing; existing content is left as it is.
	 */
	private static void ensureFile(String filePath){
		if(!FileUtils2.isPathExisting(filePath)){
			FileUtils2.createFile(filePath, true);
		}
	}

	/**
	 * Takes a path relative to the storage directory. A missing file is created holding "[]". An
	 * existing file whose decrypted content is not a JSON array is deleted, and the recursive call
	 * then takes the missing-file branch, which recreates it empty.
	 */
	private static void ensureJsonFile(String filePath){
		String physicalPath = FileUtils2.getExternalStorageDir() + filePath;

		if(!FileUtils2.isPathExisting(physicalPath)){
			FileUtils2.createFile(physicalPath, true);
			FileUtils2.writeEncryptedFile(physicalPath, new JSONArray().toString(), false);
		}else{
			String content = FileUtils2.readEncryptedFile(physicalPath);
			try{
				new JSONArray(content);
			}catch(Exception e){
				FileUtils2.deletePath(physicalPath);
				ensureJsonFile(filePath);
			}
		}
	}

	/**
	 * Same repair pattern for data3, but the valid shape is an object with both
	 * latest_display_time and uuid; a file that parses but lacks either key is also rebuilt, so
	 * saveUuid and saveDisplayTime can read both keys.
	 */
	private static void ensureDisplayFile(String filePath){
		String physicalPath = FileUtils2.getExternalStorageDir() + filePath;

		if(!FileUtils2.isPathExisting(physicalPath)){
			FileUtils2.createFile(physicalPath, true);

			JSONObject json = new JSONObject();
			try {
				// The placeholder uuid "0" has length 1, so getUuid reports it as an empty string
				// until saveUuid stores a real one.
				json.put("latest_display_time", 0l);
				json.put("uuid", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			FileUtils2.writeEncryptedFile(physicalPath, json.toString(), false);
		}else{
			String content = FileUtils2.readEncryptedFile(physicalPath);
			JSONObject json;
			try {
				json = new JSONObject(content);
				if (!json.has("latest_display_time")||!json.has("uuid")) {
					FileUtils2.deletePath(physicalPath);
					ensureDisplayFile(filePath);
				} 
			} catch (Exception e) {
				FileUtils2.deletePath(physicalPath);
				ensureDisplayFile(filePath);
			}
		}
	}
	/**
	 * A file without the key gives 0, but one that cannot be read or parsed gives the current
	 * time, which makes the last display look recent.
	 */
	public static long getLatestDisplayTime(){
		long lastUpdateTime;
	    String timeString = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data3.dat");
	    try {
	    	JSONObject configJson = new JSONObject(timeString);
		    lastUpdateTime =  configJson.optLong("latest_display_time", 0);
		} catch (Exception e) {
			// In MsgManager.updateDisplayDelay this makes now minus the stored time about 0, which
			// is below the retry interval, so the message is delayed rather than shown at once.
			lastUpdateTime = System.currentTimeMillis();
		}
	    return lastUpdateTime;
	}
	public static String getUuid(){
		String uuid;
	    String timeString = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data3.dat");
	    try {
	    	JSONObject configJson = new JSONObject(timeString);
	    	uuid =  configJson.getString("uuid");
		} catch (Exception e) {
			uuid = "";
		}
	    // A missing key, an unreadable file and the placeholder "0" all end here as an empty
	    // string.
	    if(uuid.length()!=16){  //uuid是16位长度，所以这里用长度来判断
	    	 uuid = "";
	    }
	    return uuid;
	}

	/**
	 * Returns false without touching any file when the card is not mounted or free space is not
	 * strictly greater than AppConfig.getMaxFileSize(); only after both checks does it repair the
	 * four stores and delete temp files.
	 */
	public static boolean checkAndInitStorage(){
		if(!FileUtils2.isExternalStorageMounted()){
			SecurityLog.logError("Security", "No sd card");
			return false;
		}

		if(FileUtils2.getAvailableStorageSize() <= AppConfig.getMaxFileSize()){
			SecurityLog.logError("Security", "No enough memory");
			return false;
		}

		ensureJsonFile("wostoresecurity/data1.dat");
		ensureJsonFile("wostoresecurity/data2.dat");
		ensureJsonFile("wostoresecurity/data5.dat");
		ensureDisplayFile("wostoresecurity/data3.dat");

		deleteTempFiles();

		return true;
	}

    /**
     * Returns false when the marker file is missing, and true only when its decrypted content
     * equals the fixed string exactly.
     */
    public static boolean isActivated(){
    	if(!FileUtils2.isPathExisting(FileUtils2.getExternalStorageDir() + "wostoresecurity/w_yzc_x.dat"))
    		return false;

    	String decrypt = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/w_yzc_x.dat");
    	return decrypt.equals("76E4153D6D50A364D3546CB31B018A2E");
    }

	/**
	 * data5 holds the per-app records that PushCache builds, an array of objects each with an
	 * "appkey" and a "pushid" array.
	 */
	public static void saveRecords(JSONArray records){
		if(null == records)
			return;

		ensureFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data5.dat");
		FileUtils2.writeEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data5.dat", records.toString(), false);
	}
	
	/**
	 * Same fallback as loadAppList: empty or unparsable content gives a new empty array, never
	 * null.
	 */
	public static JSONArray loadRecords(){
		String content = FileUtils2.readEncryptedFile(FileUtils2.getExternalStorageDir() + "wostoresecurity/data5.dat");

		JSONArray ret = null;
		if(TextUtils.isEmpty(content)){
			ret = new JSONArray();
		}else{
			try{
				ret = new JSONArray(content);
			}catch(Exception e){
				ret = new JSONArray();
			}
		}

	return ret;
	}
}
