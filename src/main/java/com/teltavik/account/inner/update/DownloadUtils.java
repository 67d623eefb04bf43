package com.teltavik.account.inner.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.teltavik.account.inner.ClassLoaderUtils;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DebugLog;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.archive.ZipUtils;
import com.teltavik.tools.PhoneInfoTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * DownLoader
 * Package: com.teltavik.account.inner.update 
 *
 */
public class DownloadUtils {
	private final String CONFIG_FILE_NAME     = "config.xml";	
	private final String CONFIG_VERSION_CODE  = "sdk_version";
	private final String CONFIG_LOAD_PATH     = "sdk_loadpath";
	private static final String SDK_COPY_FLAG = "sdk_copy_flag";
	private final long SPACE_SIZE_FLOOR_LIMIT = 1024*1024*10; //至少10M才会在SDCard存储
	private static final String CACHE_PATH = "account_full_ir3";
	private static final String LOAD_INFO_PREFERENCES = "sdk_account_load_info_3";
	
	public String getCacheDirPath(Context context){
		String in = "/data/data/" + context.getPackageName() + "/.cnunicom/";
		String ex = in;
		if(isSdCardMounted() && hasEnoughSpace()){//外部记忆卡存储
			File dates = context.getExternalCacheDir();
			if(dates != null)
				ex = dates.getAbsolutePath() + "/.cnunicom/";
		}
		
		return ex;
	}

	public boolean hasEnoughSpace() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		long availableSpare = blocks * blockSize;
		return (availableSpare>SPACE_SIZE_FLOOR_LIMIT);//大于10M的数据才存到存储卡中
	}
	
	public boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public void saveUpdateResult(Context context, String latestVersion,
			String updateId, String resultCode) {
		setLoadInfo(context, "sdk_account_needupdate", "true");
		setLoadInfo(context, "sdk_account_lastversion", latestVersion);
		setLoadInfo(context, "sdk_account_updateid", updateId);
		setLoadInfo(context, "sdk_account_resultcode", resultCode);
	}
	
	/**
	 * 保存加载信息到SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public void setLoadInfo(Context context, String key, String value) { 
		value = AccountStorage.nullToEmpty(value);
		LogUtil.logInfo(String.format("[DownloadUtils.SetLoadInfomation] k(%s)(%s): (%s)", key, LOAD_INFO_PREFERENCES + "." + key, value));
		SharedPreferences sp = context.getSharedPreferences(LOAD_INFO_PREFERENCES,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void clearUpdateInfo(Context context){
		setLoadInfo(context, "sdk_account_needupdate", "");
		setLoadInfo(context, "sdk_account_lastversion", "");
		setLoadInfo(context, "sdk_account_updateid", "");
		setLoadInfo(context, "sdk_account_resultcode", "");
	}
	
	private int verifyFileHash(String absoluteFilePath,String desHash){
		int result = 0;
		String curHash = PhoneInfoTools.getFileMd5(absoluteFilePath);
		if(curHash.equals(desHash))result = 1;
		return result;
	}
	
	
	public void downloadUpdate(String url,String hash, Context context, DownloadCallback callback){
		InputStream inputStream = null;
		FileOutputStream output = null;
		try{
			inputStream = downloadStream(url,"",0);
			if(inputStream == null){
				callback.onResult(0, 0, "");
			}else{
				String dirPath = getCacheDirPath(context) + CACHE_PATH + "/file/";
				File dir = new File(dirPath);
				if(!dir.exists()){
					dir.mkdirs();
				}
				//download
				File updatefile = new File(dirPath + "update.zip");
				if(updatefile.exists()){
					File file = new File(updatefile.getAbsolutePath()+System.currentTimeMillis());
					updatefile.renameTo(file);
					file.delete();
				}
				updatefile.createNewFile();
				output = new FileOutputStream(updatefile);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				int length = 0;
				byte tmp[] = new byte[1024];
				while ((length = inputStream.read(tmp)) != -1) {
					output.write(tmp, 0, length);
				}		
				output.flush();
				output.close();
				output = null;
				DebugLog.log("下载完成");
				//check file
				if(1 == verifyFileHash(updatefile.getAbsolutePath(), hash)){
					DebugLog.log("校验成功");
						
					/*************DO Update!***********************/
					String updatepath = getCacheDirPath(context) + CACHE_PATH + "/src/";
					File updateDir = new File(updatepath);
					
					if(updateDir.exists()){
							deleteRecursively(updateDir);
					} else{
						updateDir.mkdirs();
					}
						
					ZipUtils.unzip(updatefile.getAbsolutePath(), updateDir.getAbsolutePath());
					DebugLog.printPath(updateDir.getAbsolutePath());
					callback.onResult(1, updatefile.length(), updatepath);
				} else{
					buffer.close();
					callback.onResult(0, 0, "");
				}

			}
			
		}catch(Exception e){
			e.printStackTrace();
			callback.onResult(0, 0, "");
		}finally{
			try {
				if(inputStream != null)
					inputStream.close();
				if(output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 递归地删除文件夹
	 */
	private void deleteRecursively(File dir){
		for(File f:dir.listFiles()){
			if(f.exists() && f.isFile()){
				f.delete();
			}else if(f.exists() && f.isDirectory()){
				deleteRecursively(f);
			}
		}
		try {
			dir.delete();
		} catch (Exception e) {
		}
	}
	
	public static interface DownloadCallback {
		/**
		 * 
		 * @param result 0更新失败，1更新成功
		 * @param fileSize
		 * @param srcPath 更新包解压路径
		 */
		void onResult(int result,long fileSize, String srcPath);
	}

	private InputStream downloadStream(String url, String cookie, int count) {
		InputStream in = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			HttpGet getMethod = new HttpGet(sb.toString());
			getMethod.addHeader("Cookie", cookie);
			
			BasicHttpParams httpParams = new BasicHttpParams();
			//设置连接超时和读取超时
			HttpConnectionParams.setConnectionTimeout(httpParams,
					10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			
			httpClient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS,
					false); // 禁止HttpClient本身的重定向，自己处理重定向
			httpClient.setRedirectHandler(new NoRedirectHandler()); // 保证不会重定向
			
			HttpResponse resp = httpClient.execute(getMethod);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = resp.getEntity().getContent();
			} else if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
				count++;
				String reCookie = resp.getFirstHeader("Set-Cookie")
						.getValue();
				if (count <= 5) {
					in = downloadStream(url, reCookie, count);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}
	
	public class NoRedirectHandler extends DefaultRedirectHandler {
		@Override
		public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
			return false;
		}
	}
	
	/////////////////////////////////////////////////下载完成后重新加载数据使用////////////////////////////////////
	public void saveLoadInfo(Context context, String versionCode, String loadPath){
		setLoadInfo(context, "sdk_account_version", versionCode);
		setLoadInfo(context, "sdk_account_loadpath", loadPath);
		
		writeConfig(context, versionCode, loadPath);
	}
	public void writeConfig(Context context, String versionCode, String loadPath)
	{
		try{
			JSONObject config = new JSONObject();
			config.put(CONFIG_VERSION_CODE, versionCode);
			config.put(CONFIG_LOAD_PATH, loadPath);
			if (isSdCardMounted()) {

				String cachePath = getCacheDirPath(context) + CACHE_PATH + "/config/";
				
				File configFile = new File(cachePath);
				if(!configFile.exists()){
					configFile.mkdirs();
				}
				
				File config_file = new File(configFile.getAbsolutePath() + "/" + CONFIG_FILE_NAME);
				if (config_file.exists()) {
					config_file.delete();
				}
				config_file.createNewFile();
		        
				String content = Codec.encrypt(config.toString(), CryptoConfig.getConfigKey());
		        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
		                config_file)));
		        bw.write(content);
		        bw.flush();
		        bw.close();
			}
			

		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getLoadInfo(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(LOAD_INFO_PREFERENCES,Context.MODE_PRIVATE);
		
		String accountLoadInfo = sp.getString(key, "");
		LogUtil.logInfo(String.format("[DownloadUtils.getSpInfomation] k(%s)(%s): (%s)", key, LOAD_INFO_PREFERENCES + "." + key, accountLoadInfo));
		return accountLoadInfo;
	}
	
	/**
	 * 设置最新的SDK更新时间
	 * @param context
	 * @param t
	 */
	public void setLastUpdateTime(Context context, long t) {

		LogUtil.logInfo(String.format("[setSDKLastUpdateTime] t[%d]", t));
		setLoadInfo(context, "sdk_account_lastupdatetime",
				String.valueOf(t));
	}
	
	/**
	 * 获取最新的SDK更新时间
	 * @param context
	 * @return 如果没有则返回0
	 */
	public long getLastUpdateTime(Context context) {
		long lastUpdateTime = 0;
		String sdkUpdateTimeStr = getLoadInfo(context,
				"sdk_account_lastupdatetime");
		String timestr = sdkUpdateTimeStr;
		LogUtil.logInfo(String.format("timestr(%s)", timestr));
		if (!sdkUpdateTimeStr.equals("")) {
			try {
				lastUpdateTime = Long.valueOf(sdkUpdateTimeStr);
			} catch (NumberFormatException e) {
			}
		}
		return lastUpdateTime;
	}
	
	/**
	 * 判断SDCard上面有没有相关的更新数据
	 * @param context
	 * @return
	 */
	public boolean isSdCardDataExists(Context context) {
		
		LogUtil.logInfo(String.format("[isSDCardDataExits] -s"));
		if (!isSdCardMounted()) {
			LogUtil.logWarning(String
					.format("[isSDCardDataExits] external storage NOT exists, bye"));
			return false;
		}

		String cachePath = getCacheDirPath(context) + CACHE_PATH + "/config/";
		
		File config_file = new File(cachePath + CONFIG_FILE_NAME);
		LogUtil.logInfo(String
				.format("[isSDCardDataExits] file(%s)", config_file));
		
		if (!config_file.exists()) {
			LogUtil.logWarning(String
					.format("[isSDCardDataExits] file NOT exists, bye"));

			return false;
		}
		
		LogUtil.logInfo(String
				.format("[isSDCardDataExits] TRUE"));
		
		return true;
	}
	
	/**
	 * 读取配置文件中的版本信息
	 * return 0: 配置文件不存在或发生错误
	 * return 1: 已保存配置文件中的版本和加载路径
	 * return 2: 本地版本较新
	 * return 3: 配置文件中的版本无效
	 * @param context
	 */
	public int checkConfigVersion(Context context) {
		int result = 0;
		try{
			String cachePath = getCacheDirPath(context) + CACHE_PATH + "/config/";
			File config_file = new File(cachePath + CONFIG_FILE_NAME);
			if (!config_file.exists()) {
				LogUtil.logWarning("file NOT exist, bye");
				return result;
			}
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(config_file)));
			String dline = bufferedReader.readLine();
			bufferedReader.close();
			dline = Codec.decrypt(dline, CryptoConfig.getConfigKey());
			JSONObject config = new JSONObject(dline);
			LogUtil.logInfo(String.format("[copyDataFromSDCard] config(%s)", config));
			
			String curversion = ApiJsonCodec.getStringOrEmpty(config, CONFIG_VERSION_CODE);
			int curEnumVersion = 0;
			try {
				curEnumVersion = Integer.valueOf(curversion);
			} catch (Exception e) {
			}
			LogUtil.logInfo(String.format("version (%s)/(%d)", curversion, curEnumVersion));
			if(curEnumVersion == 0)
				return 3;
			String androidversion = "201";
			int androidEnumVersion = 0;
			try {
				androidEnumVersion = Integer.valueOf(androidversion);
			} catch (Exception e) {
			}
			LogUtil.logInfo(String.format("myversion (%s)/(%d)", androidversion, androidEnumVersion));
			if(curEnumVersion <= androidEnumVersion){
				LogUtil.logInfo(String.format("local version(%d/%d) is later, bye", androidEnumVersion, curEnumVersion));
				return 2;
			}
			String loadPath = ApiJsonCodec.getStringOrEmpty(config, CONFIG_LOAD_PATH);
			LogUtil.logInfo(String.format("loadPath(%s)", loadPath));
			setLoadInfo(context,
					"sdk_account_version",
					curversion);
			setLoadInfo(context,
					"sdk_account_loadpath", loadPath);
			
			//先看文件版本比SDK融合版本要高，从文件中读取数据
			return 1;
		} catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * copy数据到更新目录下
	 * 返回结果
	 * return 1: 成功copy到目录中 
	 * return -1: 源文件不存在或发生错误
	 * @param context
	 */
	public int copyDataToUpdatePath(Context context) {
		int result = 1;
		try {
			LogUtil.logInfo("[DownloadUtils.copyDataToUpdatePath] -S");
			
			String myName = "account.jar";
			String newName = "account.jar";

			String loadPath = getLoadPath(context) + File.separator + myName;
			File file = new File(loadPath);
			if (!file.exists()) {
				LogUtil.logWarning(String.format(
						"[DownloadUtils.copyDataToUpdatePath] source file(%s) NOT exist, bye", file.getAbsolutePath()));
				return -1;
			}
			FileInputStream fis = new FileInputStream(file);
			file = new File(getFilesDirPath(context) + File.separator + newName);

			if (file.exists())
				file.delete();
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			int buff = -1;
			byte buffer[] = new byte[1024];
			while ((buff = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, buff);
			}
			fos.flush();
			fos.close();
			fis.close();
			LogUtil.logInfo("[DownloadUtils.copyDataToUpdatePath] updated!");
			LogUtil.logWarning("[WML_UPDATE] <<<<<<<<<<<<<<<<<<<<<<<< CustomContentProvider.preUpdateSDK!");
			ClassLoaderUtils.init();
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取应用内部files目录路径
	 * @param context
	 * @return
	 */
	public String getFilesDirPath(Context context){
		String myPath = context.getFilesDir().getAbsolutePath();
		return myPath;
	}
	
	/**
	 * 获取已保存的加载路径
	 * @param context
	 * @return
	 */
	public String getLoadPath(Context context) {
		String strLoadPath = getLoadInfo(context, "sdk_account_loadpath");
		return strLoadPath;
	}
	
	/**
	 * 判断是否可以加载
	 * @param context
	 * @return
	 */
	public boolean hasLoadPath(Context context){
		boolean result = true;
		String loadpath = "";
		loadpath = getLoadPath(context);
		if(loadpath.equals("")){
			result = false;
		}
		return result;
	}
	
	/**
	 * 获取已保存的copy标记
	 * @return
	 */
	public String getCopyFlag(Context context) {
		return AccountStorage.nullToEmpty(getLoadInfo(context, SDK_COPY_FLAG));
	}

	public void saveCopyFlag(Context context, String versionCode) {
		setLoadInfo(context, SDK_COPY_FLAG, AccountStorage.nullToEmpty(versionCode));
	}
}
