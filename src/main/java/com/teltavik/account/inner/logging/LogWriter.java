/*
 * Records account events as encrypted entries in one cache file on external storage and uploads
 * that file in batches. writeLog builds a JSON record from device, user and app details,
 * URL-encodes and encrypts it, and appends it through saveToCache. Each call also bumps a counter
 * kept in SharedPreferences, and once ten entries are counted a send flag is set. While the flag
 * is set, writeLog calls uploadIfDue. That method allows one upload per minute, clears the flag
 * and counter, and has uploadLogFile read, delete and post the file. countLock guards counter and
 * flag, fileLock the file, timeLock the last send time.
 */
package com.teltavik.account.inner.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.tools.ext.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LogWriter {
    /**
     * Count of entries that sets the send flag; see bumpLogCount.
     */
    static final int SEND_COUNT = 10;
    static final String LOG_URL = "http://logs.example:8061/logserver/upload";
    /**
     * Resolved once at class load; every cache file lives directly in this dot-prefixed directory.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/" + ".unicomCache";

    public static String fileLock = "file_lock";
    public static String countLock = "log_cnt_lock";
    public static int dailyCount = 0;

    /**
     * Milliseconds of the last upload attempt. It is kept in memory only, so it starts at 0 and
     * the first upload after process start is never throttled.
     */
    private static long lastSendTime = 0;
    private static String timeLock = "LOG_UTIL_LOCK";

    private static int retryCount = 0;

    //当前自增的日志个数
    public static int getLogCount(Context context, int defaultCount) {
        SharedPreferences mSettings = null;
        int count = defaultCount;
        synchronized (countLock) {
            try {
                mSettings = context.getSharedPreferences("unicom_log_account",
                        Context.MODE_PRIVATE);
                // Returns the caller's default when the key is absent or reading fails; writeLog
                // passes -1 so a failure shows in its debug line.
                count = mSettings.getInt("count", count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    //增加日志数量，达到10条后置上传标志
    public static void bumpLogCount(Context context) {
        // The read-increment-write runs under one hold of countLock. The nested getters and
        // setters lock it again, which Java allows because monitors are reentrant, so concurrent
        // calls in this process cannot lose an increment.
        synchronized (countLock) {
            // Once the flag is set the count stops growing, so it stays at 10 until uploadIfDue
            // resets it.
            if (getSendFlag(context, false)) {
                //不需要累加直接返回
                return;
            }

            int logCount;
            logCount = getLogCount(context, 0);
            logCount = logCount + 1;
            setLogCount(context, logCount);

            // Example: a stored count of 9 becomes 10 here, and 10 < 10 is false, so the flag is
            // set; counts 1 to 9 return early.
            if (logCount < SEND_COUNT) {
                return;
            }

            setSendFlag(context, true);
        }
    }

    //保存日志到缓存中
    public static void saveToCache(String au, String timeStamp, String filepath) {
        // Serializes with uploadLogFile, so an entry is never appended while the file is being
        // read and deleted.
        synchronized (fileLock) {
            writeCacheFile(au, filepath);
        }
    }

    //将本地缓存文件发送给服务器
    private static void uploadLogFile(Context context, String filepath,
                                      int filetype) {
        // reset decides both deletion and sending; it is true on every path below except an
        // exception.
        boolean reset = true;//为 true 重置缓存文件 false不重置
        String json = null;
        String pType = "wifi";
        if (!DeviceInfo.isLogEnabled(context))
            return;
        synchronized (fileLock) {
            File logFile = new File(getCachePath(filepath));
            if (logFile.exists()) {
                try {
                    pType = DeviceInfo.getAccessType(context);
                    logDebug(String.format("2.s l(%d), a(%s)", logFile.length(), pType));
                    // Files of 2 MiB (2,097,152 bytes) or more are deleted unsent, whatever the
                    // network.
                    if (logFile.length() >= 2 * 1024 * 1024) {
                        reset = true;
                        logDebug("2.d.1");
                    } else if (logFile.length() >= 1024 * 1024 && !"wifi".equals(pType)) {
                        reset = true;
                        logDebug("2.d.2");
                    } else {
                        reset = true;
                        // Payload is {"filetype": filetype, "content": decoded cache text}, where
                        // the text is still the "##"-separated list of encrypted entries.
                        JSONObject abPost = new JSONObject();
                        abPost.put("filetype", filetype);
                        abPost.put("content", readCacheFile(getCachePath(filepath)));
                        json = abPost.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the file is kept and nothing is sent, so its entries wait for
                    // a later upload.
                    reset = false;
                }
                if (reset) {
                    try {
                        logFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //存在数据的上传
        if (reset) {
            // json stays null when the file is missing or was dropped for size, so only a
            // successful read leads to a post, which runs outside fileLock.
            if (AccountStorage.isNotEmpty(json)) {
                logDebug("2.o");
                LogSender.getInstance().sendAsync(LOG_URL, json, filepath);
            }
        }
    }

    public static void writeLog(Context context, String parameters, String resultString,
                                String replyCode, HashMap<String, String> hm) {
        // Same as the full overload with skipUpload false, so an upload is attempted whenever the
        // send flag is set.
        writeLog(context, parameters, resultString, replyCode, hm, false);
    }

    public static void writeLog(Context context, String parameters, String resultString,
                                String replyCode, HashMap<String, String> hm, boolean skipUpload) {
        AccountContext ctx = AccountContext.getInstance();
        // Nothing is counted or cached when there is no AccountContext or logging is disabled.
        if (null == ctx || !DeviceInfo.isLogEnabled(context)) {
            return;
        }
        String fileLogName = "account";
        //累加日志数量
        bumpLogCount(context);

        //上传标志未置位时不触发上传
        if (!skipUpload && !getSendFlag(context, false)) {
            // Upload is attempted only when the caller allows it and the flag is set, that is, ten
            // entries have been counted since the last reset, possibly including this one.
            skipUpload = true;
        }
        logDebug(String.format(
                "0.0 s(%s), c(%d), f(%s)",
                skipUpload, getLogCount(context, -1), getSendFlag(context, false)
        ));

        //组装上传参数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Built-in fields go in first and hm entries afterwards, so an hm key equal to one of them
        // replaces its value but keeps its position.
        LogParams params = new LogParams();
        params.put("logtype", "account");
        params.put("ip", DeviceInfo.getIpAddress());
        params.put("net", DeviceInfo.getAccessType(context));
        params.put("imsi", DeviceInfo.getImsi(context));

        UserInfo userInfo = ctx.getUserProfile();
        if (null != userInfo)
            params.put("userid", userInfo.getUserId());
        else
            params.put("userid", "");

        params.put("appid", ctx.getAppId());
        params.put("datetime", sdf.format(new Date()));
        params.put("result", resultString);
        params.put("errorcode", replyCode);
        params.put("sdkversion", VersionUtil.getVersion());
        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            params.put("versionName", info.versionName);
            params.put("versionCode", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null != hm) {
            Iterator<String> iter = hm.keySet().iterator();
            while (iter.hasNext()) {
                String k = iter.next();
                params.put(k, hm.get(k));
            }
        }

        String ab = params.toJson();
        String au;
        try {
            // Every Java platform supports UTF-8, so the catch below only logs and drops this
            // entry.
            au = URLEncoder.encode(ab, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(e, "[writeLog_account] encode error");

            return;
        }
        // The entry is encrypted with CryptoConfig's key, and writeCacheFile then encodes the
        // whole file with Codec's key, so each entry carries two layers.
        String abc = Codec.encrypt(au, CryptoConfig.getKey());
        LogWriter.saveToCache(abc, "xyf", fileLogName);
        if (!skipUpload) {
            // uploadIfDue may decline within a minute of the last attempt; the flag then stays
            // set, so a later writeLog tries again.
            LogWriter.uploadIfDue(context);
        }
    }

    //1分钟内最多发送一次
    public static void uploadIfDue(Context context) {
        // Checking and updating lastSendTime under one lock lets only one of several concurrent
        // callers through per 60-second window.
        synchronized (timeLock) {
            long now = System.currentTimeMillis();
            // Example: a call 45,000 ms after the last one returns here; one at 60,000 ms or later
            // proceeds.
            if (now - lastSendTime < 60 * 1000) {
                logDebug("1.t");
                return;
            }
            lastSendTime = now;
        }

        logDebug("1.s");
        // Flag and count are cleared before the upload runs and whatever its outcome, so counting
        // toward the next batch starts from zero.
        setSendFlag(context, false);
        setLogCount(context, 0);
        // 5 is the filetype value placed in the upload payload.
        LogWriter.uploadLogFile(context, "account", 5);
    }

    public static void logDebug(String txt) {
        // Writes at error priority under a fixed tag, whether or not DeviceInfo.isLogEnabled
        // holds.
        Log.e("9529", txt);
    }

    /**
     * Rewrites the whole file for each entry. Existing content is decoded, the new entry is
     * appended with "##" and CRLF, and the full text is re-encoded, so each append costs time in
     * proportion to the file size.
     */
    private static void writeCacheFile(String debugText, String filepath) {
        String dataText = null;
        String newText = null;
        String result = null;
        try {
            //SD卡处于挂载状态才能保存日志
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File path = new File(cacheDir);
                String filename = cacheDir + "/" + filepath;
                File file = new File(filename);

                if (!path.exists()) {
                    path.mkdirs();
                }
                dataText = readCacheFile(filename);
                newText = debugText + "##" + "\r\n";
                dataText = dataText + newText;
                result = Codec.encode(dataText, Codec.getKey());
                // The file is deleted and recreated before writing; an exception after the delete
                // leaves it missing along with its earlier entries.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    stream.write(result.getBytes("utf-8"));
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for a missing or empty file and on any read or decode error, so writeCacheFile
     * then starts a fresh file from the new entry alone.
     */
    private static String readCacheFile(String filename) {
        BufferedReader input = null;
        String result = "";
        try {
            File file = new File(filename);
            if (!file.exists()) {
                return "";
            }
            input = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            StringBuffer buffer = new StringBuffer();
            String text = null;
            // readLine drops line terminators, so the stored text reaches Codec.decode as a single
            // line.
            while ((text = input.readLine()) != null) {
                buffer.append(text);
            }
            String str = "";
            str = buffer.toString();
            if (null == str || "".equals(str)) {
                return "";
            }
            result = Codec.decode(str, Codec.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void setLogCount(Context context, int count) {
        SharedPreferences mSettings = null;
        synchronized (countLock) {
            try {
                mSettings = context.getSharedPreferences("unicom_log_account",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mSettings.edit();
                mEditor.putInt("count", count);
                mEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setSendFlag(Context context, boolean sflag) {
        SharedPreferences mSettings = null;
        synchronized (countLock) {
            try {
                mSettings = context.getSharedPreferences("unicom_log_account",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mSettings.edit();
                mEditor.putBoolean("send_flag", sflag);
                mEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean getSendFlag(Context context, boolean defaultFlag) {
        SharedPreferences mSettings = null;
        boolean result = defaultFlag;
        synchronized (countLock) {
            try {
                mSettings = context.getSharedPreferences("unicom_log_account",
                        Context.MODE_PRIVATE);
                // Returns defaultFlag if the key is absent or reading fails; every caller here
                // passes false.
                result = mSettings.getBoolean("send_flag", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getCachePath(String postfix) {
        // Same path writeCacheFile builds inline, so uploadLogFile reads the file that saveToCache
        // wrote under the same name.
        return cacheDir + "/" + postfix;
    }
}
