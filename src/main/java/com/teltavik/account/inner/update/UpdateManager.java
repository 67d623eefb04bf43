/*
 * Drives a self-update cycle for the account component. update() first reports the outcome of a
 * previously applied update, then, at most once a day, asks the server for update info, downloads
 * the package it points to and copies it to the update path. The persisted state (load path, copy
 * flag, last check time, pending result) lives behind the DownloadUtils instance, keyed by the app
 * context, and both public entry points stop at once unless isUpdateAllowed passes. Network work
 * runs asynchronously through AsyncRequester, with inner callbacks continuing the flow and
 * answering through accountContext.notifyUpdateResult.
 */
package com.teltavik.account.inner.update;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.beans.UpdateResult;
import com.teltavik.account.inner.beans.updatemessage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.network.AsyncRequester;
import com.teltavik.account.inner.network.HttpUtil;
import com.teltavik.account.inner.network.RequestParams;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.account.inner.tools.ext.VersionUtil;

import java.io.InputStream;

public class UpdateManager {

    private HttpUtil config = null;
    private AsyncRequester httpClient = null;
    private Context context = null;
    private AccountContext accountContext = null;
    /**
     * Set by UpdateRequestCallback when a reply parses; DownloadResult reads its update id later,
     * so it must stay set until the download callback fires.
     */
    private updatemessage updateMessage = null;
    private DownloadUtils downloader;

    /**
     * accountContext must be non-null because getAppContext is called on it immediately; the app
     * context it returns is what every DownloadUtils call reads and writes state against.
     */
    public UpdateManager(AccountContext accountContext)
    {
        this.accountContext = accountContext;
        this.context = accountContext.getAppContext();
        downloader = new DownloadUtils();
        config = new HttpUtil();
        // The client is built around the HttpUtil created just above, so config must exist before
        // httpClient.
        httpClient = new AsyncRequester(config);
    }

    /**
     * True only when more than a day has passed since the stored check time: now=100,000,000 and
     * last=10,000,000 give d=90,000,000 > 86,400,000, so true; a gap of exactly 86,400,000, or a
     * negative gap after the clock moves back, gives false.
     */
    private boolean needUpdate()
    {
        boolean ret = true;
        long c = System.currentTimeMillis();
        long l = this.downloader.getLastUpdateTime(this.context);
        long d = c - l;
        // one day in milliseconds
        long r = 86400000L;

        LogUtil.logInfo(String.format(
                "[needUpdate] -S c(%d), l(%d), d(%d), r(%d)", c, l, d, r));

        if (d > r)
        {
            LogUtil.logInfo("[needUpdate] HIT!");
        }
        else
        {
            ret = false;
            LogUtil.logInfo("[needUpdate] no need to update now");
        }

        return ret;
    }

    /**
     * Consulted first by both checkUpdate and update; a false result makes them return before
     * touching any stored state.
     */
    private boolean isUpdateAllowed()
    {
        // the device check runs, but updating stays disabled
        if (DeviceInfo.isUpdateEnabled())
        {
        }
        return false;
    }

    /**
     * Synchronous pass that tries to copy already-downloaded or external update data to the update
     * path; every return path yields 0, so the work shows only in the stored state.
     */
    public int checkUpdate()
    {

        boolean wantUpdate = isUpdateAllowed();
        LogUtil.logInfo(String.format(
                "[UpdataManager.checkUpdate] -S wantUpdate(%s)", wantUpdate));

        if (!wantUpdate)
        {
            return 0;
        }

        LogUtil.logInfo("[UpdataManager.checkUpdate] check application version first");

        int ret = checkAppVersion();

        LogUtil.logInfo("[UpdataManager.checkUpdate] checkAppVersion returns "+ret);

        if(ret == 1)
        {
            LogUtil.logInfo("[UpdataManager.checkUpdate] checkAppVersion returns clean and reload, bye with(UR_NOUPDATE)");
            return 0;
        }


        LogUtil.logInfo("[UpdataManager.checkUpdate] check copy flag");

        // 读取复制标记，根据标记触发复制
        String cp = this.downloader.getCopyFlag(this.context);

        LogUtil.logInfo(String.format(
                "[UpdataManager.checkUpdate] copy flag(%s)", cp));

        // A copy flag of "1" asks for a copy; the flag is cleared before copying, so a failed copy
        // is not retried through the flag on the next call.
        if ("1".equals(cp))
        {
            LogUtil.logInfo("[UpdataManager.checkUpdate] HIT copy flag! try to copy and update");
            this.downloader.saveCopyFlag(this.context, "");

            if (!this.downloader.hasLoadPath(this.context))
            {
                LogUtil.logWarning("[UpdataManager.checkUpdate] load path empty");
            }
            else
            {
                // Only a copy result of 1 ends the pass; any other value falls through to the
                // load-path checks below.
                if (this.downloader.copyDataToUpdatePath(this.context) == 1)
                {
                    LogUtil.logWarning("[UpdataManager.checkUpdate] copied, bye with(UR_NOUPDATE)");
                    return 0;
                }
            }
        }

        LogUtil.logInfo("[UpdataManager.checkUpdate] check downloaded path");

        // With no load path stored, fall back to data on external storage, but only when
        // checkConfigVersion accepts it by returning 1.
        if (!this.downloader.hasLoadPath(this.context))
        {
            LogUtil.logInfo("[UpdataManager.checkUpdate] loadPath NOT set in sp");

            if (this.downloader.isSdCardDataExists(this.context))
            {
                LogUtil.logInfo("[UpdataManager.checkUpdate]checking external config");
                if (this.downloader.checkConfigVersion(this.context) == 1)
                {
                    LogUtil.logInfo("[UpdataManager.checkUpdate] external config loaded, try to files");
                    // ret is reused here for the copy result, replacing the earlier
                    // checkAppVersion value.
                    ret = this.downloader.copyDataToUpdatePath(this.context);
                    LogUtil.logInfo(String.format(
                            "[UpdataManager.checkUpdate] copyDataToUpdatePath returns %d", ret));
                    if (ret == 1)
                    {
                        LogUtil.logInfo("[UpdataManager.checkUpdate] copy successful, bye");

                        return 0;
                    }
                    else {
                        LogUtil.logWarning("[UpdataManager.checkUpdate] copy failed, clean load path");
                        // Clearing both version and path stops a failed external copy from being
                        // taken as a valid load path later.
                        this.downloader.saveLoadInfo(this.context, "", "");
                    }
                }
            }
        }

        LogUtil.logInfo("[UpdataManager.checkUpdate] NO update, bye");

        return 0;
    }

    /**
     * Asynchronous cycle: first settles the previous update's result, then either answers
     * notifyUpdateResult(0) at once or starts a server request whose callbacks finish the cycle.
     */
    public void update()
    {
        boolean wantUpdate = isUpdateAllowed();
        LogUtil.logInfo(String.format(
                "[UpdataManager.update] -S wantUpdate(%s)", wantUpdate));

        if (!wantUpdate)
        {
            return;
        }

        LogUtil.logInfo("[UpdataManager.update] check if update result upload is needed");

        // A stored "true" under this key marks an update applied last time whose result is still
        // to be reported.
        if (this.downloader.getLoadInfo(this.context,
                "sdk_account_needupdate").equals("true"))
        {
            LogUtil.logInfo("[UpdataManager.update] updated lasttime");


            if (!this.downloader.hasLoadPath(this.context))
            {
                LogUtil.logWarning("[UpdataManager.update] invalid loadPath");
                // Without a load path the pending result has no files to match, so all update info
                // is cleared instead of reported.
                this.downloader.clearUpdateInfo(this.context);
            }
            else
            {
                LogUtil.logInfo(String.format(
                        "[UpdataManager.update] update successful last time, v(%s), p(%s)",
                        "201", this.downloader.getLoadPath(this.context)));
                // Records version "201" with the current load path before reporting; the report is
                // async, and UpdateCallback clears the update info only when the server answers
                // "0".
                this.downloader.saveLoadInfo(this.context, "201", this.downloader.getLoadPath(this.context));
                reportUpdateResult();
            }
        }

        LogUtil.logInfo("[UpdataManager.update] check if update is needed");

        // The report above and the check below run independently; needUpdate reads the last-check
        // time, which in this class only UpdateRequestCallback advances.
        if (!needUpdate())
        {
            LogUtil.logInfo("[UpdataManager.update] no need to update, bye");
            this.accountContext.notifyUpdateResult(0);
        }
        else
        {
            requestUpdateInfo();
        }

    }

    /**
     * Sends a GET to the update-check URL with the SDK version, device IMSI and app id, leaving
     * operation, channel and cp ids empty; UpdateRequestCallback handles the reply.
     */
    public void requestUpdateInfo()
    {
        RequestParams reqParms = new RequestParams();
        reqParms.clear();
        reqParms.put("sdktype", "1");
        reqParms.put("currentversion", VersionUtil.getVersion());
        reqParms.put("IMSI", DeviceInfo.getImsi(this.context));
        reqParms.put("operation", "");
        reqParms.put("channelid", "");
        reqParms.put("appid", this.accountContext.getAppId());
        reqParms.put("cpid", "");

        this.httpClient.sendAsync(MultimodeConfig.updateCheckUrl, "GET", reqParms,
                new UpdateRequestCallback());
    }

    /**
     * Handles the update-check reply: each failure branch and the no-download branch end with
     * notifyUpdateResult(0), while a usable download URL hands off to DownloadResult.
     */
    private class UpdateRequestCallback implements AsyncRequester.RequestCallback
    {
        @Override
        public void onSuccess(InputStream inputStream) {
            LogUtil.logInfo(String.format(
                    "[UpdateRequest.onComplete]", new Object[0]));
            if (inputStream == null) {
                LogUtil.logInfo("reponse is null");
                UpdateManager.this.accountContext.notifyUpdateResult(0);
            }
            else
            {
                // Kept on the outer instance because DownloadResult needs its update id after the
                // download finishes.
                UpdateManager.this.updateMessage = (updatemessage) XmlBeanParser.parseBean(
                        updatemessage.class, inputStream);
                if (UpdateManager.this.updateMessage == null)
                {
                    LogUtil.logWarning("update messag parse failed, bye");
                    UpdateManager.this.accountContext.notifyUpdateResult(0);
                }
                else
                {
                    LogUtil.logInfo(String.format(
                            "upid(%s), url(%s), md5(%s)",
                            UpdateManager.this.updateMessage.getUpdateid(),
                            UpdateManager.this.updateMessage.getDownloadurl(),
                            UpdateManager.this.updateMessage.getMD5()));

                    String u = UpdateManager.this.updateMessage
                            .getDownloadurl().toLowerCase();

                    // The check time is saved before any download starts, so a failed or skipped
                    // download still holds off the next server check for a day.
                    UpdateManager.this.downloader.setLastUpdateTime(
                            UpdateManager.this.context, System
                                    .currentTimeMillis());

                    if (u.contains("http://") || u.contains("https://"))
                    {
                        LogUtil.logInfo("downloading...");
                        UpdateManager.this.downloader
                                .downloadUpdate(
                                        UpdateManager.this.updateMessage
                                                .getDownloadurl(),
                                        UpdateManager.this.updateMessage.getMD5(),
                                        UpdateManager.this.context, new DownloadResult());
                    }
                    else
                    {
                        LogUtil.logInfo("nothing to download, bye");
                        UpdateManager.this.accountContext.notifyUpdateResult(0);
                    }

                }
            }
        }
        @Override
        public void onError(Exception e) {
            LogUtil.logWarning("UpdateRequest.onError");
            LogUtil.logError(e);
            UpdateManager.this.accountContext.notifyUpdateResult(0);
        }
    }


    /**
     * Receives the download outcome: r is the status, with 1 meaning success, l is only logged,
     * and p is the downloaded path that becomes the new load path.
     */
    private class DownloadResult implements DownloadUtils.DownloadCallback
    {
        @Override
        public void onResult(int r, long l, String p) {
            LogUtil.logInfo(String.format(
                    "[DownloadResult.downloadEnd] r(%d), l(%d), r(%s)", r, l, p));

            if (r == 1)
            {
                LogUtil.logInfo(String.format(
                        "success, set load path (%s)", p));
                // Stores the downloaded path as the load path with an empty version string.
                UpdateManager.this.downloader.saveLoadInfo(
                        UpdateManager.this.context, "", p);

                // copyDataToUpdatePath runs as an argument to the log call, so the copy happens
                // even though logInfo does nothing; moving it out of the format call must keep it
                // executed.
                LogUtil.logInfo(String.format(
                        "[UpdataManager.DownloadResult] copyDataToUpdatePath returns %d",
                        UpdateManager.this.downloader.copyDataToUpdatePath(UpdateManager.this.context)));

                LogUtil.logInfo(String.format("mUpdatemessage(%s)",
                        UpdateManager.this.updateMessage));

                if (UpdateManager.this.updateMessage != null) {
                    // Stores the pending result, version "201", this update id and result code
                    // "0", through DownloadUtils; the id comes from the message kept by
                    // UpdateRequestCallback.
                    UpdateManager.this.downloader.saveUpdateResult(
                            UpdateManager.this.context,
                            "201",
                            UpdateManager.this.updateMessage.getUpdateid(),
                            "0");
                } else {
                    LogUtil.logWarning("[DownloadResult.downloadEnd]empty mUpdatemessage, may NOT reach here!!");
                }

            }
            else
            {
                // Any status other than 1 counts as failure.
                LogUtil.logInfo("[DownloadResult.downloadEnd] failed");
                UpdateManager.this.accountContext
                        .notifyUpdateResult(0);
            }
        }
    }


    /**
     * Handles the server's answer to reportUpdateResult; only a parsed result of "0" clears the
     * stored update info, so after a null stream, a parse failure, another code or a network error
     * the pending result stays stored.
     */
    class UpdateCallback implements AsyncRequester.RequestCallback
    {
        @Override
        public void onSuccess(InputStream inputStream) {
            LogUtil.logInfo("");
            if (inputStream == null)
            {
                LogUtil.logInfo("respons is null, bye");
            }
            else
            {
                UpdateResult r = (UpdateResult) XmlBeanParser
                        .parseBean(UpdateResult.class, inputStream);
                if (r == null) {
                    LogUtil.logInfo("result is null, bye");
                }
                else {
                    if (r.getResult().equals("0")) {
                        LogUtil.logInfo("success");
                        UpdateManager.this.downloader
                                .clearUpdateInfo(UpdateManager.this.context);
                    }
                }
            }
        }
        @Override
        public void onError(Exception e) {
            LogUtil.logError(e);
        }
    }

    /**
     * Reads the stored update id, result code and last version and sends them as read, with
     * currentversion fixed at "201", to the result URL; UpdateCallback handles the reply.
     */
    public void reportUpdateResult()
    {
        String i = this.downloader.getLoadInfo(this.context,
                "sdk_account_updateid");
        String c = this.downloader.getLoadInfo(this.context,
                "sdk_account_resultcode");
        String v = this.downloader.getLoadInfo(this.context,
                "sdk_account_lastversion");

        LogUtil.logInfo(String.format("updateid(%s), resultcode(%s), lastversion(%s)",
                new Object[] { i, c, v }));

        RequestParams reqParms = new RequestParams();
        reqParms.clear();
        reqParms.put("updateid", i);
        reqParms.put("resultcode", c);
        reqParms.put("IMSI", DeviceInfo.getImsi(this.context));
        reqParms.put("currentversion", "201");
        reqParms.put("lastversion", v);

        this.httpClient.sendAsync(MultimodeConfig.updateResultUrl, "GET", reqParms,
                new UpdateCallback());
    }


    public int checkAppVersion()
    {
        LogUtil.logWarning("[checkAppVersion] do nothing?");

        return 0;
    }

}
