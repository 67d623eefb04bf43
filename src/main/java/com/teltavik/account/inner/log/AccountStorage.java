/*
 * Persists account state for the app. Tokens, user ids, the skip-auto-login flag and the
 * recent-account list go into the private "unicom_userinfo" SharedPreferences through
 * putPreference and getPreference. The last bound-notice time, the ad bean and the code are kept
 * as one-line files under getStorageDirectory, written by writeExternalFile or saveCode and read
 * by readFileText, getCode or loadSecureValue. The bound-notice and ad savers fall back to a
 * preference when the file write fails, so their readers check the file first and then the
 * preference. The class also holds helpers for hex-to-int packing, bitmap sample sizes and
 * same-day checks.
 */
package com.teltavik.account.inner.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;

import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.crypto.HashUtil;
import com.teltavik.account.inner.crypto.IntCipher;
import com.teltavik.account.inner.beans.QueryAd;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.tools.ext.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class AccountStorage {

	/**
	 * Digits give 0-9 and letters of either case give 10 plus their offset from 'a' or 'A', so 'f'
	 * gives 15 but 'z' gives 35; any other character gives 0. hexToIntArray masks the result to 4
	 * bits.
	 */
	public static int parseHexDigit(char c) {
		if (c >= 'a' && c <= 'z') {
			return (c - 'a') + 0xa;
		} else if (c >= 'A' && c <= 'Z') {
			return (c - 'A') + 0xa;
		} else if (c >= '0' && c <= '9') {
			return (c - '0');
		}
		return 0;
	}

	/**
	 * shouldUseExternalStorage returns true, so the first path is used; the dot-prefixed path is
	 * used only if building the first one throws.
	 */
	public static String getStorageDirectory(Context context) {
		String key = "";

		try {
			if (shouldUseExternalStorage(context)) {
				key = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/sharesdk/unicom/";
			} else {
				key = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
						+ "unicom_userinfo";
			}
		} catch (Exception e) {
			e.printStackTrace();
			key = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
					+ "unicom_userinfo";
		}

		return key;
	}

	/*
	 * ###################################### ###############
	 * AccessToken&RefreshToke ################ ######################################
	 */

	public static void saveTokens(Context context, String accessToken, String refreshToken,
			String code) {
		// 存储Token
		putPreference(context, "access_token", accessToken);
		putPreference(context, "refresh_token", refreshToken);

		// 存储Code
		putPreference(context, "code", code);
	}

	/**
	 * Rounds the raw value from computeSampleSize up to a power of two when it is 8 or less, and
	 * up to a multiple of 8 otherwise; zero or negative raw values give 1. maxWidth is passed as
	 * computeSampleSize's minSideLength and maxHeight as its maxNumOfPixels.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth,
			int maxHeight) {
		int s = computeSampleSize(options, maxWidth, maxHeight);

		int sz = 1;
		if (s <= 8) {
			sz = 1;
			while (sz < s) {
				sz <<= 1;
			}
		} else {
			// Example: raw 3 becomes 4 in the loop above, while raw 9 gives (9 + 7) / 8 * 8 = 16
			// and raw 17 gives 24.
			sz = (s + 7) / 8 * 8;
		}
		return sz;
	}

	/**
	 * Only the first line is returned. The result is "" when storage isn't mounted, the file is
	 * missing or reading throws, and readLine gives null for an empty file.
	 */
	public static String readFileText(Context context, String path) {
		String result = "";

		try {
			if (!isExternalStorageMounted()) {
				return result;
			}

			File file = new File(path);
			if (!file.exists()) {
				return result;
			}

			java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(
					new java.io.FileInputStream(file)));
			result = br.readLine();
			br.close();

		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * A null value is stored as "" so the key always holds a string; commit writes the change
	 * before returning.
	 */
	public static void putPreference(Context context, String key, String value) {
		if (value == null) {
			value = "";
		}

		SharedPreferences settings = context.getSharedPreferences("unicom_userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	public static boolean isNotEmpty(String value) {
		if (value == null || "".equals(value)) {
			return false;
		}
		return true;
	}

	// 保存最近的用户ID
	public static void saveRecentUserId(Context context, String userId) {
		putPreference(context, "recent_userid", userId);
	}

	public static void saveCurrUserId(Context context, String userId) {
		putPreference(context, "curr_userid", userId);
	}

	public static String getRecentUserId(Context context) {
		return getPreference(context, "recent_userid", "");
	}

	public static String getCurrUserId(Context context) {
		return getPreference(context, "curr_userid", "");
	}

	// 保存最后一次显示绑定界面的时间
	public static void saveLastBoundNoticeTime(Context context, long time) {
		// The time is encoded with Codec and an empty key; it goes to the preference only when
		// writeExternalFile returns false, meaning storage is unmounted or the write threw.
		String value = Codec.encode(Long.toString(time), "");
		if (!writeExternalFile(context, getLastBoundNoticeFilePath(context), value)) {
			putPreference(context, "last_bound_notice_time", value);
		}
	}

	/**
	 * Gives 0 when neither the file nor the preference holds a value, or when decoding or
	 * Long.parseLong fails.
	 */
	public static long getLastBoundNoticeTime(Context context) {
		long time = 0;

		String value = readFileText(context, getLastBoundNoticeFilePath(context));
		if (value == null || "".equals(value)) {
			value = getPreference(context, "last_bound_notice_time", "");
		}

		if (value == null || "".equals(value)) {
			return time;
		}

		try {
			String decode = Codec.decode(value, "");
			if (decode != null && !"".equals(decode)) {
				time = Long.parseLong(decode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Uses the same file-then-preference lookup as getLastBoundNoticeTime; it returns null when
	 * nothing is stored, the decoded text is empty or JSON parsing throws.
	 */
	public static QueryAd getAdBean(Context context) {
		QueryAd ad = null;

		String value = readFileText(context, getAdBeanFilePath(context));
		if (value == null || "".equals(value)) {
			value = getPreference(context, "ad_bean", "");
		}

		if (value == null || "".equals(value)) {
			return ad;
		}

		value = Codec.decode(value, "");

		if (value != null && !"".equals(value)) {
			try {
				JSONObject jsonObj = new JSONObject(value);
				ad = new QueryAd();
				ad.parseFromJson(jsonObj);
			} catch (Exception e) {
				ad = null;
				e.printStackTrace();
			}
		}

		return ad;
	}

	/**
	 * Packs each group of 8 characters into one int, most significant digit first; any length that
	 * is not a positive multiple of 8 gives null. For example, "0000001A" gives 26, and "FFFFFFFF"
	 * gives -1 because the last shift fills the sign bit.
	 */
	public static int[] hexToIntArray(String data) {
		if (data == null) {
			return null;
		}

		int len = data.length();

		if ((len < 8) || (len % 8) != 0) {
			return null;
		}

		int result[] = new int[len / 8];
		for (int i = 0, counter = 0; i < result.length; i++) {
			int value = 0;
			for (int j = 0; j < 8; j++) {
				value <<= 4;
				value = value | (parseHexDigit(data.charAt(counter++)) & 0xf);
			}
			result[i] = value;
		}
		return result;
	}

	/**
	 * bean must be non-null; nothing is stored if toJson or the encoding yields an empty string.
	 */
	public static void saveAdBean(Context context, QueryAd bean) {
		String value = bean.toJson();
		if (!isNotEmpty(value)) {
			return;
		}

		value = Codec.encode(value, "");
		if (!isNotEmpty(value)) {
			return;
		}

		if (!writeExternalFile(context, getAdBeanFilePath(context), value)) {
			putPreference(context, "ad_bean", value);
		}
	}

	public static String getAccessToken(Context context) {
		// Read back as saveTokens stored it, without decoding; "" if never saved.
		String value = getPreference(context, "access_token", "");
		return value;
	}

	public static String getRefreshToken(Context context) {
		String value = getPreference(context, "refresh_token", "");
		return value;
	}

	/**
	 * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels, and
	 * upperBound is the largest that keeps both sides at least minSideLength; -1 disables a limit,
	 * with 128 as the upper cap. When the bounds conflict, lowerBound wins: for 1000x800, side 100
	 * and 10000 pixels, lower = ceil(sqrt(80)) = 9 and upper = min(10, 8) = 8, so 9 is returned.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// With no pixel limit and no side limit the factor is 1; with only a pixel limit it is
		// lowerBound; otherwise it is upperBound.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	public static String getLastBoundNoticeFilePath(Context context) {
		return getStorageDirectory(context) + "/" + ".account_lbnt";
	}

	/**
	 * Only the exact string "true" counts; getSkipAutoLoginValue defaults to "false" when nothing
	 * was saved.
	 */
	public static boolean isAutoLoginSkipped(Context context) {
		return "true".equals(getSkipAutoLoginValue(context));
	}

	public static String getAdBeanFilePath(Context context) {
		return getStorageDirectory(context) + "/" + ".account_adbean";
	}

	public static void saveSkipAutoLogin(Context context, boolean skip) {
		String value = "false";

		if (skip) {
			value = "true";
		} else {
			value = "false";
		}

		putPreference(context, "skip_autologin", value);
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean shouldUseExternalStorage(Context context) {
		boolean use = true;
		return use;
	}

	/**
	 * When storage is mounted, reads the first line of info.xml, decodes it with Codec.getKey()
	 * and pulls the named field out through ApiJsonCodec. When storage is unmounted, it reads the
	 * same key from preferences instead. A missing file, an empty line or any exception gives "",
	 * and the storage directory is created as a side effect.
	 */
	public static String loadSecureValue(Context context, String key) {
		String value = "";

		try {
			String path = "";

			if (isExternalStorageMounted()) {
				File dir = new File(getStorageDirectory(context));
				if (!dir.exists()) {
					dir.mkdirs();
				}

				path = getStorageDirectory(context) + "/" + "info.xml";
				File file = new File(path);
				DebugLog.log("code file:" + file.getAbsolutePath());
				if (!file.exists()) {
					return "";
				}

				java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(
						new java.io.FileInputStream(file)));
				value = br.readLine();
				br.close();

				if (value == null || "".equals(value)) {
					return "";
				}

				String jsonData = Codec.decode(value, Codec.getKey());
				return (String) ApiJsonCodec.extractField(jsonData, key);
			} else {
				return getPreference(context, key, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	public static String getPreference(Context context, String key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences("unicom_userinfo",
				Context.MODE_PRIVATE);
		String value = settings.getString(key, defValue);

		return value;
	}

	/**
	 * Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next day
	 * give false. Calendar months are zero-based, so the logged month is one below the calendar
	 * month.
	 */
	public static boolean isInSameDate(long date1, long date2) {
		Calendar calendar1 = Calendar.getInstance();

		calendar1.setTimeInMillis(date1);

		int y1 = calendar1.get(Calendar.YEAR);
		int m1 = calendar1.get(Calendar.MONTH);
		int d1 = calendar1.get(Calendar.DATE);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(date2);
		int y2 = calendar2.get(Calendar.YEAR);
		int m2 = calendar2.get(Calendar.MONTH);
		int d2 = calendar2.get(Calendar.DATE);

		LogUtil.logInfo(String
				.format("[isInSameDate] date1(%04d-%02d-%02d), date2(%04d-%02d-%02d)", y1, m1, d1,
						y2, m2, d2));

		return y1 == y2 && m1 == m2 && d1 == d2;
	}

	/**
	 * Parses CryptoConfig's hex key into ints and passes IntCipher.process the result array and
	 * that key. Each entry of result is then cast to a byte and turned into a String with the
	 * default charset. Invalid key hex gives "".
	 */
	public static String getAccountKey() {
		String keyString = "";
		int[] key = hexToIntArray(CryptoConfig.getKeyHex());

		if (key == null) {
			return keyString;
		}

		int[] result = new int[] {};
		IntCipher.process(result, key);

		byte[] bytes = new byte[result.length];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) result[i];
		}
		keyString = new String(bytes);

		return keyString;
	}

	/**
	 * A null or empty list is stored as "" without encoding; if encoding throws, "" is stored too,
	 * which clears the list.
	 */
	public static void saveRecentAccounts(Context context, String accounts) {
		if (accounts == null || accounts.length() <= 0) {
			accounts = "";
		} else {
			try {
				accounts = Codec.encode(accounts, "");
			} catch (Exception e) {
				LogUtil.logError(e, "[saveRecent_account]");
				accounts = "";
			}
		}

		putPreference(context, "recent_accounts", accounts);
	}

	/**
	 * Puts the new account first, then appends up to four earlier entries in stored order,
	 * skipping empty entries and copies of the account; each entry ends with ';'. count starts at
	 * 1 for the new account, capping the list at 5. For stored "a;b;c;d;e;", adding "c" gives
	 * "c;a;b;d;e;", and adding "f" gives "f;a;b;c;d;".
	 */
	public static void addRecentAccount(Context context, String account) {
		String result = account + ";";

		String temp = getRecentAccounts(context);
		if (temp == null || "".equals(temp)) {
			saveRecentAccounts(context, result);
			return;
		}

		String values[] = temp.split(";");
		if (values == null) {
			saveRecentAccounts(context, result);
			return;
		}

		int count = 1;

		for (String item : values) {
			if (count >= 5) {
				break;
			}

			if (item.equals(account) || item == null || "".equals(item)) {
				continue;
			}

			result += item;
			result += ";";

			count++;
		}

		saveRecentAccounts(context, result);
	}

	/**
	 * Drops every entry equal to account, so removing a from "a;b;a;" leaves "b;". Removing the
	 * only entry stores "", and an empty stored list is left unchanged.
	 */
	public static void removeRecentAccount(Context context, String account) {
		LogUtil.logInfo(String.format("[removeRecentAccountItem] account(%s)", account));

		String temp = getRecentAccounts(context);

		LogUtil.logInfo(String.format("[removeRecentAccountItem] text(%s)", temp));

		String result = "";
		if (temp == null || "".equals(temp)) {
			return;
		}

		String values[] = temp.split(";");
		if (values == null) {
			LogUtil.logWarning(String.format(""));
			return;
		}

		for (String item : values) {
			if (item.equals(account) || item == null || "".equals(item)) {
				continue;
			}

			result += item;
			result += ";";
		}

		saveRecentAccounts(context, result);
	}

	/**
	 * Splits the decoded list on ';' and drops empty items; duplicates are kept.
	 */
	public static List<String> getRecentAccountList(Context context) {
		List<String> result = new ArrayList<String>();

		String temp = getRecentAccounts(context);

		if (temp == null || "".equals(temp)) {
			return result;
		}

		String values[] = temp.split(";");
		if (values == null || values.length <= 0) {
			return result;
		}

		for (String item : values) {
			if (item == null || "".equals(item)) {
				continue;
			}

			result.add(item);
		}

		return result;
	}

	/**
	 * The stored list is decoded through Codec; a decoding failure gives "".
	 */
	public static String getRecentAccounts(Context context) {
		String accounts = "";

		try {
			accounts = getPreference(context, "recent_accounts", "");
			if (accounts != null && !"".equals(accounts)) {
				accounts = Codec.decode(accounts, "");
			}
		} catch (Exception e) {
			LogUtil.logError(e, "[getRecent_account] ");
			accounts = "";
		}

		return accounts;
	}

	public static String getSkipAutoLoginValue(Context context) {
		return getPreference(context, "skip_autologin", "false");
	}

	/**
	 * Writes code to info.xml as given, replacing any old file. getCode and loadSecureValue expect
	 * that line to decode with Codec.getKey() into JSON holding the field they read. On unmounted
	 * storage the code goes to the "code" preference, the same key saveTokens uses.
	 */
	public static void saveCode(Context context, String code) {
		LogUtil.logInfo("code: " + code);

		try {
			String path = "";

			if (isExternalStorageMounted()) {

				LogUtil.logInfo(String.format("**********************************"));

				File dir = new File(getStorageDirectory(context));

				LogUtil.logInfo(String.format("path(%s)", dir.getAbsolutePath()));

				if (!dir.exists()) {
					dir.mkdirs();
				}

				path = getStorageDirectory(context) + "/" + "info.xml";
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}

				file.createNewFile();

				java.io.BufferedWriter bw = new java.io.BufferedWriter(
						new java.io.OutputStreamWriter(new java.io.FileOutputStream(file)));
				bw.write(code);

				bw.close();
			} else {
				LogUtil.logInfo("-----------------------------------");
				putPreference(context, "code", code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when storage is mounted and the write finishes without throwing. It
	 * creates the storage directory, not the parent of path; both callers pass paths inside that
	 * directory.
	 */
	public static boolean writeExternalFile(Context context, String path, String value) {
		boolean result = false;

		try {
			if (isExternalStorageMounted()) {
				File dir = new File(getStorageDirectory(context));
				if (!dir.exists()) {
					dir.mkdirs();
				}

				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}

				file.createNewFile();

				java.io.BufferedWriter bw = new java.io.BufferedWriter(
						new java.io.OutputStreamWriter(new java.io.FileOutputStream(file)));
				bw.write(value);
				bw.close();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * From the file, the line is decoded and its "code" field is returned. From the preference,
	 * the value comes back exactly as stored. Any exception gives "".
	 */
	public static String getCode(Context context) {
		String code = "";

		try {
			String path = "";

			if (isExternalStorageMounted()) {
				File dir = new File(getStorageDirectory(context));

				if (!dir.exists()) {
					dir.mkdirs();
				}

				path = getStorageDirectory(context) + "/" + "info.xml";
				File file = new File(path);
				DebugLog.log("code file:" + file.getAbsolutePath());
				if (!file.exists()) {
					return code;
				}

				java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(
						new java.io.FileInputStream(file)));
				code = br.readLine();
				br.close();

				LogUtil.logInfo(String.format("code(%s)", code));

				if (code != null && code.length() > 0) {
					String jsonData = Codec.decode(code, Codec.getKey());
					code = (String) ApiJsonCodec.extractField(jsonData, "code");
					LogUtil.logInfo(String.format("", code));
				} else {
					code = "";
				}
			} else {
				code = getPreference(context, "code", "");
				LogUtil.logInfo(String.format("", code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = "";
		}

		return code;
	}

	// Hash of android id and device info
	public static String getDeviceFingerprint(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes "" before it is formatted and hashed through HashUtil.digest.
		if (id == null) {
			id = "";
		}

		{
			String s = String.format("", id, DeviceInfo.getDeviceId(context),
					DeviceInfo.getDeviceModel(context));
			String result = HashUtil.digest(s);

			return result;

		}
	}

	/**
	 * Builds the same string in the same way as getAccountKey.
	 */
	public static String getSecretKey() {
		String keyString = "";
		int[] key = hexToIntArray(CryptoConfig.getKeyHex());

		if (key == null) {
			return keyString;
		}

		int[] result = new int[] {};
		IntCipher.process(result, key);

		byte[] bytes = new byte[result.length];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) result[i];
		}
		keyString = new String(bytes);

		return keyString;

	}

	/** The CP id that recharge orders are paid under: the app's pay config value valronor_cpid. */
	public static String getCpid() {
		return com.teltavik.tools.PhoneInfoTools.getConfigValue(
				com.teltavik.account.inner.AccountContext.getInstance().getAppContext(), "valronor_cpid");
	}

	/** The CP code of recharge orders: the app's pay config value valronor_prmcode. */
	public static String getCpcode() {
		return com.teltavik.tools.PhoneInfoTools.getConfigValue(
				com.teltavik.account.inner.AccountContext.getInstance().getAppContext(), "valronor_prmcode");
	}
}
