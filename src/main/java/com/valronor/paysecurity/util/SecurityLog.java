/*
 * Debug logger and push-event reporter for the SDK. When debugEnabled is set, logError and logInfo
 * send each message to logcat and also append a level-and-timestamp line to a shared in-memory
 * buffer. Once the buffer holds at least 512 characters, a background thread appends it to a
 * per-day file on external storage. The four reportPushAction methods build the same parameter set
 * with a different action type and hand it to LogNet when PhoneInfoTools allows reporting. The uid
 * they send comes from UuidManager, reached through the static context rather than the method
 * argument.
 */
package com.valronor.paysecurity.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.teltavik.log.LogNet;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.SecuritySdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lightweight SDK logger with optional file output.
 */
public class SecurityLog {
    /**
     * Folder created directly under the external storage root; log files go in its logs subfolder.
     */
    public static String logDirName = "wostoresecurity";
    /**
     * Passed to UuidManager.getInstance by the report methods instead of their own context
     * argument.
     */
    public static Context context = null;
    /**
     * Shared across threads; StringBuffer keeps each single append or delete atomic.
     */
    private static StringBuffer logBuffer = new StringBuffer();//日志缓存
    /**
     * Counted in characters of buffered text, not lines or bytes.
     */
    private static int bufferLimit = 512;//日志缓存阀值
    /**
     * Gates both logcat output and the file buffer; while false, logError and logInfo do nothing.
     */
    public static boolean debugEnabled = false;

    /**
     * Logs an error message.
     *
     * @param tag tag
     * @param msg message
     */
    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            appendLog("E", tag, msg);
            Log.e("Security-"+MyApplication.version,"unipay:" + msg);
        }
    }

    /**
     * Logs an info message.
     *
     * @param tag tag
     * @param msg message
     */
    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            appendLog("I",tag, msg);
            Log.i("Security-"+MyApplication.version,"unipay:" + msg);
        }
        
    }

    /**
     * 写日志记录
     */
    private static void appendLog(String logLevel, String category, String msg) {
        StringBuffer sb = new StringBuffer();
        // The trace is only checked for length. Called through logError or logInfo, it always
        // holds this method, that method and its caller, so the check passes.
        StackTraceElement[] ste = new Throwable().getStackTrace();
        if (ste != null && ste.length >= 3) {
            sb.append(logLevel).append("|");
            sb.append(formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")).append("|");
            // Lines come out as level|yyyy-MM-dd HH:mm:ss||message, for example
            // I|<timestamp>||uuid:abc; the tag is not written.
            logBuffer.append(sb.toString()).append("|").append(msg + "\n");
            if (logBuffer.length() >= bufferLimit) {
                // Each append past the threshold may start another thread. flushLogs is
                // synchronized and rechecks the length, so threads arriving after a flush return
                // early.
                new Thread() {
                    @Override
                    public void run() {
                        flushLogs(false);
                    }
                }.start();
            }

        }
    }

    /**
     * 写入日志到文件
     *
     * @param byForce
     */
    synchronized private static void flushLogs(boolean byForce) {
        if (!byForce && logBuffer.length() < bufferLimit) {
            return;
        }

        // When storage isn't mounted, nothing is written and the buffer keeps its contents for a
        // later flush.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }

        // One file per day, named as the date followed by msg.log, and appended to on each flush.
        String fileName = formatDate(new Date(), "yyyy-MM-dd") + "msg.log";
        File sdCard = Environment.getExternalStorageDirectory();
        File logDir = new File(new File(sdCard, logDirName), "logs");
        File logFile = new File(logDir, fileName);
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                return;
            }
        }
        String curLogs = logBuffer.toString();

        // Deletes only the snapshot's length, so text appended by other threads after toString
        // survives for the next flush. The buffer is emptied before the file is written, so these
        // lines are gone if creating or writing the file fails.
        logBuffer.delete(0, curLogs.length());
        FileWriter fw = null;
        try {
            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    return;
                }
            }
            fw = new FileWriter(logFile, true);
            fw.write(curLogs);
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 上报推送日志，行为类型1
     */
    public static void reportPushAction1(Context context, UnicomMessage message){
        if(PhoneInfoTools.isReportEnabled(context)){
            Parameters parameters = new Parameters();
            parameters.put("uid", UuidManager.getInstance(SecurityLog.context).getUuid());
            parameters.put("imsi", PhoneInfoTools.getImsi(context));
            parameters.put("appid", SecuritySdk.getInstance().getAppId(context));
            parameters.put("channelid", SecuritySdk.getInstance().getChannelId(context));
            // The pushid field carries message.isStarted() as text, "true" or "false".
            parameters.put("pushid", "" + message.isStarted());
            parameters.put("sdkver", MyApplication.version);
            parameters.put("actiontype", "1");
            SecurityLog.logInfo("Security","Security1:" + HttpNet.encodeParams(parameters));
            // The encoded parameters are logged when debugging is on and then sent under the
            // securityLog tag.
            LogNet.getInstance().sendLog("http://log.payservice.example:8061/logserver/unipay/pushLog",HttpNet.encodeParams(parameters),"securityLog");
        }


    }

    /**
     * 上报推送日志，行为类型2
     */
    public static void reportPushAction2(Context context, UnicomMessage message,int download){
        if(PhoneInfoTools.isReportEnabled(context)){
            Parameters parameters = new Parameters();
            parameters.put("uid", UuidManager.getInstance(SecurityLog.context).getUuid());
            parameters.put("imsi", PhoneInfoTools.getImsi(context));
            parameters.put("appid", SecuritySdk.getInstance().getAppId(context));
            parameters.put("channelid", SecuritySdk.getInstance().getChannelId(context));
            parameters.put("pushid", "" + message.isStarted());
            parameters.put("sdkver", MyApplication.version);
            parameters.put("actiontype", "2");
            // Only action type 2 adds the download value, sent as a decimal string.
            parameters.put("download", "" + download);

            SecurityLog.logInfo("Security","Security2:" + HttpNet.encodeParams(parameters));
            LogNet.getInstance().sendLog("http://log.payservice.example:8061/logserver/unipay/pushLog",HttpNet.encodeParams(parameters),"securityLog");
        }
    }

    /**
     * 上报推送日志，行为类型3
     */
    public static void reportPushAction3(Context context, UnicomMessage message){
        if(PhoneInfoTools.isReportEnabled(context)){
            Parameters parameters = new Parameters();
            parameters.put("uid", UuidManager.getInstance(SecurityLog.context).getUuid());
            parameters.put("imsi", PhoneInfoTools.getImsi(context));
            parameters.put("appid", SecuritySdk.getInstance().getAppId(context));
            parameters.put("channelid", SecuritySdk.getInstance().getChannelId(context));
            parameters.put("pushid", "" + message.isStarted());
            parameters.put("sdkver", MyApplication.version);
            parameters.put("actiontype", "3");
            logInfo("Security","Security3:" + HttpNet.encodeParams(parameters));
            LogNet.getInstance().sendLog("http://log.payservice.example:8061/logserver/unipay/pushLog",HttpNet.encodeParams(parameters),"securityLog");
        }


    }

    /**
     * 上报推送日志，行为类型4
     */
    public static void reportPushAction4(Context context, UnicomMessage message){
        if(PhoneInfoTools.isReportEnabled(context)){
            Parameters parameters = new Parameters();
            parameters.put("uid", UuidManager.getInstance(SecurityLog.context).getUuid());
            parameters.put("imsi", PhoneInfoTools.getImsi(context));
            parameters.put("appid", SecuritySdk.getInstance().getAppId(context));
            parameters.put("channelid", SecuritySdk.getInstance().getChannelId(context));
            parameters.put("pushid", "" + message.isStarted());
            parameters.put("sdkver", MyApplication.version);
            parameters.put("actiontype", "4");
            logInfo("Security","Security4:" + HttpNet.encodeParams(parameters));
            LogNet.getInstance().sendLog("http://log.payservice.example:8061/logserver/unipay/pushLog",HttpNet.encodeParams(parameters),"securityLog");
        }

    }

    public static String formatDate(Date date,String format)
    {
        String dateStr = null;
        SimpleDateFormat sdf = null;
        if (date != null)
        {
            // A fresh formatter on each call means no instance is shared between the logging and
            // flush threads. An invalid pattern throws from this constructor, outside the try.
            sdf = new SimpleDateFormat(format);
            try
            {
                dateStr = sdf.format(date);
            }
            catch (Exception e)
            {
            }
        }
        // Null for a null date or a failed format.
        return dateStr;
    }

}
