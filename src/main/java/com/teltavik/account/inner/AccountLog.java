package com.teltavik.account.inner;

import android.content.Context;

import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.logging.LogWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLog {
    private static String LOCK = "ACCOUNT_LOG_LOCK";


    public static void logObjectiveEvent(Context context, int logCode, int eventCode, int objective, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap();
        }

        params.put("objective", "" + objective);
        logMapEvent(context, logCode, eventCode, params);
    }

    public static void logSmsEvent(Context context, int logCode, int eventCode, String phone, String operator, String okr, long posed) {
        HashMap params = new HashMap();
        params.put("reqimsi", phone);
        if (operator != null && !"".equals(operator)) {
            params.put("smsop", operator);
        }

        if (okr != null) {
            if (okr.contains("register")) {
                params.put("okrtype", "register");
            } else {
                params.put("okrtype", "login");
            }
        }

        if (posed >= 0L) {
            AccountLog.addRequestTimes(params, posed);
        }

        LogWriter.writeLog(context, "", "" + logCode, "" + eventCode, params);
    }

    public static void logPayAttempt(Context context, int eventCode, int logCode, String channel, String code, String cfg, int view, long time, int objective) {
        HashMap params = new HashMap();
        params.put("payway", channel);
        params.put("payid", code);
        params.put("payvalue", "" + view);
        params.put("objective", "" + objective);
        if (cfg != null) {
            params.put("orderid", cfg);
        }

        if (time >= 0L) {
            AccountLog.addRequestTimes(params, time);
        }

        LogWriter.writeLog(context, "", "" + eventCode, "" + logCode, params);
    }

    public static void logPayResult(Context context, int eventCode, int logCode, String channel, String code, String cfg, int view, long time, int objective) {
        HashMap params = new HashMap();
        params.put("payway", channel);
        params.put("payid", code);
        params.put("payvalue", "" + view);
        params.put("objective", "" + objective);
        if (cfg != null) {
            params.put("orderid", cfg);
        }

        if (time >= 0L) {
            AccountLog.addRequestTimes(params, time);
        }

        LogWriter.writeLog(context, "", "" + eventCode, "" + logCode, params);
    }

    public static void logOkrEvent(Context context, int okrType, int eventCode, long posed) {
        HashMap params = new HashMap();
        int compound = 713;
        if (okrType == 0) {
            if ((eventCode & 1) != 0) {
                params.put("okrtype", "register");
            } else {
                params.put("okrtype", "login");
            }
        } else {
            compound = 714;
        }

        AccountLog.addRequestTimes(params, posed);
        LogWriter.writeLog(context, "", "" + compound, "" + okrType, params);
    }

    public static void logMapEvent(Context context, int channel, int code, HashMap<String, String> extra) {
        LogWriter.writeLog(context, "", "" + channel, "" + code, extra);
    }

    public static void logEvent(Context context, int channel, int objective) {
        AccountLog.logMapEvent(context, channel, objective, null);
    }

    public static void logSessionEnd(Context context) {
        HashMap params = new HashMap();

        AccountLog.TSData tsData = AccountLog.loadSession(context, false);
        if (tsData != null) {
            tsData.endTime = System.currentTimeMillis();
            saveSession(context, tsData);

            String sTime = formatTime(tsData.startTime);
            if (sTime != null && !"".equals(sTime)) {
                params.put("currstarttime", sTime);
            }

            params.put("currstartsn", tsData.sessionSn);
            params.put("currendtime", formatTime(tsData.endTime));
            params.put("currfgduration", "" + tsData.fgDuration / 1000L);
            params.put("currbgduration", "" + tsData.bgDuration / 1000L);
        }

        LogWriter.writeLog(context, "", "918", "0", params, true);
    }

    public static String reportLastSession(Context context) {

        HashMap logParams = new HashMap();

        AccountLog.TSData tsData = AccountLog.loadSession(context, false);
        if (tsData != null) {
            String sTime = formatTime(tsData.startTime);

            logParams.put("laststartsn", tsData.sessionSn);
            if (sTime != null && !"".equals(sTime)) {
                logParams.put("laststarttime", sTime);
            }

            sTime = formatTime(tsData.endTime);
            if (sTime != null && !"".equals(sTime)) {
                logParams.put("lastendtime", sTime);
            }

            logParams.put("lastfgduration", "" + tsData.fgDuration / 1000L);
            logParams.put("lastbgduration", "" + tsData.bgDuration / 1000L);
        }

        tsData = new AccountLog.TSData();
        tsData.resetDefaults();
        saveSession(context, tsData);

        LogWriter.writeLog(context, "", "701", "0", logParams);
        return tsData.sessionSn;
    }

    public static void logPhoneEvent(Context context, int boundType, int eventCode, int channel, String phone) {
        HashMap params = new HashMap();
        params.put("boundctx", "" + channel);
        if (AccountStorage.isNotEmpty(phone)) {
            params.put("reqphone", phone);
        }

        logMapEvent(context, boundType, eventCode, params);
    }

    public static void clear(Context context) {
    }

    private static void saveSession(Context context, AccountLog.TSData tsData) {
        if (tsData != null) {
            writeSessionFile(context, tsData.toJsonString());
        }

    }

    public static AccountLog.TSData loadSession(Context context, boolean isMaxUsage) {
        synchronized (LOCK) {
            String content = readSessionFile(context);
            AccountLog.TSData tsData = AccountLog.TSData.fromJsonString(content, isMaxUsage);
            return tsData;
        }
    }

    public static void addBackgroundTime(Context context, String sessionSn, long time) {
        synchronized (LOCK) {
            AccountLog.TSData tsData = loadSession(context, false);
            if (tsData != null && tsData.matchesSn(sessionSn)) {
                tsData.bgDuration += time;
                saveSession(context, tsData);
            }

        }
    }

    public static void addForegroundTime(Context context, String sessionSn, long time) {
        synchronized (LOCK) {
            AccountLog.TSData tsData = loadSession(context, false);
            if (tsData != null && tsData.matchesSn(sessionSn)) {
                tsData.fgDuration += time;
                saveSession(context, tsData);
            }

        }
    }

    private static String formatTime(long ts) {
        String sTime = "";
        if (ts == 0L) {
            return sTime;
        } else {
            try {
                Date date = new Date(ts);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sTime = formatter.format(date);
                return sTime;
            } catch (Exception e) {
                return sTime;
            }
        }
    }

    private static String readSessionFile(Context context) {
        String content = "";
        String dir = getLogDir(context);

        try {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } catch (Exception e) {
            LogUtil.logError(e, String.format("[loadTSStringFromFile.mkdirs] dir(%s)", new Object[]{dir}));
        }

        String path = getSessionFilePath(context);
        File file = new File(path);
        if (!file.exists()) {
            return content;
        } else {
            try {
                FileInputStream in = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String data = reader.readLine();
                reader.close();
                if (data != null && !"".equals(data)) {
                    content = Codec.decode(data, "");
                }
            } catch (Exception e) {
            }

            return content;
        }
    }

    private static void writeSessionFile(Context context, String tsString) {
        try {
            String path = getSessionFilePath(context);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            if (tsString != null && !"".equals(tsString)) {
                String data = Codec.encode(tsString, "");
                file.createNewFile();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                writer.write(data);
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            LogUtil.logError(e, "[storeTSStringToFile]");
        }

    }

    private static String getSessionFilePath(Context context) {
        return getLogDir(context) + "";
    }

    private static String getLogDir(Context context) {
        return context.getFilesDir().getParent() + "/.cnunicom/";
    }

    public static void addRequestTimes(HashMap<String, String> params, long posed) {
        long elapsed = System.currentTimeMillis() - posed;
        if (elapsed < 0L) {
            elapsed = 0L;
        }

        params.put("reqduration", "" + elapsed / 1000L);

        try {
            Date date = new Date(posed);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            params.put("reqdatetime", format.format(date));
        } catch (Exception e) {
            LogUtil.logError(e, "[AccountLog.addReqTimes]");
        }

    }

    public static class TSData {
        public String sessionSn = "";
        public long startTime;
        public long fgDuration;
        public long bgDuration;
        public long endTime;

        public TSData() {
        }

        private void resetDefaults() {
            this.sessionSn = UUID.randomUUID().toString();
            this.startTime = System.currentTimeMillis();
            this.fgDuration = 0L;
            this.bgDuration = 0L;
            this.endTime = 0L;
        }

        public static AccountLog.TSData fromJsonString(String jsonStr, boolean setDefault) {
            LogUtil.logInfo(String.format("[TSData.fromJSONString] text(%s), wantDef(%s)", new Object[]{jsonStr, Boolean.valueOf(setDefault)}));
            AccountLog.TSData tsData = new AccountLog.TSData();

            try {
                JSONObject json = new JSONObject(jsonStr);
                tsData.sessionSn = json.getString("");
                tsData.startTime = json.getLong("startTime");
                tsData.fgDuration = json.getLong("fgDuration");
                tsData.bgDuration = json.getLong("bgDuration");
                tsData.endTime = json.getLong("endTime");
            } catch (Exception e) {
                LogUtil.logWarning(e, "[TSData.fromJSONString]");
                if (setDefault) {
                    tsData.resetDefaults();
                } else {
                    tsData = null;
                }
            }

            return tsData;
        }

        public String toJsonString() {
            JSONObject json = new JSONObject();

            try {
                json.put("", this.sessionSn);
                json.put("startTime", this.startTime);
                json.put("fgDuration", this.fgDuration);
                json.put("bgDuration", this.bgDuration);
                json.put("endTime", this.endTime);
                return json.toString();
            } catch (JSONException e) {
                LogUtil.logError(e, "");
                return "";
            }
        }

        public boolean matchesSn(String otherSn) {
            return otherSn != null && !"".equals(otherSn) && this.sessionSn != null && !"".equals(this.sessionSn) && this.sessionSn.equals(otherSn);
        }
    }
}
