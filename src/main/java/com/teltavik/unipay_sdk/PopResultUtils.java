/*
 * Reports the end of a payment to a caller's Handler and then resets shared pay state. The send
 * methods, apart from sendOutPayResult, each build one Message. Its obj is the result text
 * followed by "[paycode=...]": the vac code when the MultimodeConfig pay type is "vac" or "sms",
 * the custom code otherwise. Its arg1 marks the kind of result (1, 2 or 3). After sending, these
 * methods call handleUpdateRequest, which may run updateSdk and clear the shared PayValueBean, and
 * then blank the pay state, so the paycode must be read before that call. sendOutPayResult instead
 * restores saved MultimodeConfig settings and sends a what/obj message without the paycode suffix.
 */
package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltavik.beans.PayValueBean;
import com.teltavik.log.LogUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.account.inner.ClassLoaderUtils;
import com.valronor.paysecurity.LocalSecurityService;

/**
 * 弹出结果辅助类
 */
public class PopResultUtils
{
    
    /**
     * 单例
     */
    private static PopResultUtils instance = null;
    
    /**
     * 构造函数
     */
    private PopResultUtils()
    {
        
    }
    
    /**
     * 获取单例
     * 
     * @return PopResultUtils
     */
    public static PopResultUtils getInstance()
    {
        // Created on the first call; later calls return the same object, and the class keeps no
        // fields besides this one.
        if (instance == null)
        {
            instance = new PopResultUtils();
        }
        return instance;
    }
    
    /**
     * 处理升级
     * 
     * @param context
     * @param handler
     */
    public void handleUpdateRequest(Context context, Handler handler)
    {
        // The pay-in-progress flag is always cleared. The update step runs only when HttpManager
        // is in test mode, and that mode is switched off first, so one setting triggers one
        // update.
        HttpManager.getInstance().setPayInProgress(false);
        if (HttpManager.getInstance().getTestMode())
        {
            HttpManager.getInstance().setTestMode(false);
            MultimodeConfig.setUpdatePending(false);
            // 100021 is passed as the result code, but updateSdk reads neither resultCode nor
            // handler.
            updateSdk(context, handler, 100021);
        }
    }
    
    /**
     * 升级SDK
     * 
     * @param context
     * @param handler
     * @param resultCode
     */
    public void updateSdk(Context context, Handler handler, int resultCode)
    {
        // Clearing the shared pay values means a later sendPayMessage or sendPayFailure takes its
        // empty "[paycode=]" branch until a new bean is set.
        MultimodeConfig.setPayValueBean((PayValueBean) null);
        // Both branches re-run ClassLoaderUtils.init; only the non-pre-update branch stops
        // LocalSecurityService first.
        if (PhoneInfoTools.shouldPreUpdate(context))
        {
            MyApplication.writeLog("dev", "[PAY_UPDATE] preUpdateSDK");
            ClassLoaderUtils.init();
        } else
        {
            MyApplication.writeLog("dev", "[PAY_UPDATE] updateSDK");
            LocalSecurityService.stopSecurityService(context);
            ClassLoaderUtils.init();
        }
    }
    
    /**
     * 发送支付请求码的结果
     * 
     * @param context
     * @param handler
     * @param resultCode
     * @param resultMsg
     */
    public void sendCodeResult(Context context, Handler handler, int resultCode, String resultMsg)
    {
        // An event is logged and the log flushed before the result is posted.
        LogUtils.logEvent(context, "", "2601", "", "");
        LogUtils.flush();
        Message backMessage = handler.obtainMessage();
        // arg1 1 marks a pay-code result; arg2 carries the caller's code unchanged.
        backMessage.arg1 = 1;
        backMessage.arg2 = resultCode;
        // Requires a non-null pay type and PayValueBean. For pay type "sms", resultMsg "fail" and
        // vac code "001", obj becomes "fail[paycode=001]".
        if (MultimodeConfig.getPayType().equals("vac")
            || MultimodeConfig.getPayType().equals("sms"))
        {
            backMessage.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getVacCode() + "]";
        } else
        {
            backMessage.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getCustomCode() + "]";
        }
        handler.sendMessage(backMessage);
        // Runs after sendMessage because handleUpdateRequest can clear the PayValueBean the obj
        // text was built from.
        handleUpdateRequest(context, handler);
        // The pay state is blanked last, after any update step.
        MultimodeConfig.setPayState("");
    }
    
    /**
     * 发送支付请求码的结果
     * 
     * @param context
     * @param handler
     * @param resultMsg
     */
    public void sendPayMessage(Context context, Handler handler, String resultMsg)
    {
        LogUtils.logEvent(context, "", "2603", "", "");
        LogUtils.flush();
        Message backMessage = handler.obtainMessage();
        // arg1 2 marks this kind of message; arg2 is not set here, so it keeps the value
        // obtainMessage gave it.
        backMessage.arg1 = 2;
        // A null message becomes "" so obj never starts with the text "null".
        if (resultMsg == null)
        {
            resultMsg = "";
        }
        // A missing PayValueBean is handled here: the code part is left empty, e.g.
        // "timeout[paycode=]".
        if (MultimodeConfig.getPayValueBean() != null)
        {
            if (MultimodeConfig.getPayType().equals("vac")
                || MultimodeConfig.getPayType().equals("sms"))
            {
                backMessage.obj = resultMsg + "[paycode="
                    + MultimodeConfig.getPayValueBean().getVacCode() + "]";
            } else
            {
                backMessage.obj = resultMsg + "[paycode="
                    + MultimodeConfig.getPayValueBean().getCustomCode() + "]";
            }
        } else
        {
            backMessage.obj = resultMsg + "[paycode=]";
        }
        handler.sendMessage(backMessage);
        handleUpdateRequest(context, handler);
        MultimodeConfig.setPayState("");
    }
    
    /**
     * 发送支付结果
     * 
     * @param context
     * @param handler
     * @param resultMsg
     * @param resultCode
     */
    public void sendPayStatus(Context context, Handler handler, String resultMsg, int resultCode)
    {
        // Ends the UniPay session before the reply is built; no event is logged on this path.
        UniPay.getInstance().endPay();
        LogUtils.flush();
        Message backMessage = handler.obtainMessage();
        // arg1 3 marks a pay status; arg2 is the caller's code.
        backMessage.arg1 = 3;
        backMessage.arg2 = resultCode;
        if (MultimodeConfig.getPayType().equals("vac")
            || MultimodeConfig.getPayType().equals("sms"))
        {
            backMessage.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getVacCode() + "]";
        } else
        {
            backMessage.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getCustomCode() + "]";
        }
        handler.sendMessage(backMessage);
        handleUpdateRequest(context, handler);
        MultimodeConfig.setPayState("");
    }
    
    /**
     * 发送外部支付结果
     * 
     * @param handler
     * @param flag
     * @param recallVal
     */
    public void sendOutPayResult(Handler handler, int flag, String recallVal)
    {
        MyApplication.writeLog("popresultUtils", "outpayresult");
        // Restores the saved config and then the saved mode, in that order, through the same
        // restoreConfig call.
        MultimodeConfig.restoreConfig(MultimodeConfig.getSavedConfig());
        MultimodeConfig.restoreConfig(MultimodeConfig.getSavedMode());
        // 返回
        Message msg = handler.obtainMessage();
        // The flag goes into what, not arg1, and obj is recallVal as given, with no paycode suffix
        // and no handleUpdateRequest call.
        msg.what = flag;
        msg.obj = recallVal;
        handler.sendMessage(msg);
        MultimodeConfig.setPayState("");
    }
    
    /**
     * 处理支付提交后的返回结果
     * 
     * @param context
     * @param handler
     */
    public void handlePaySubmitted(Context context, Handler handler)
    {
        UniPay.getInstance().endPay();
        LogUtils.flush();
        Message backMessage0 = handler.obtainMessage();
        backMessage0.arg1 = 1;
        // Fixed code 24 with a fixed submitted text; arg1 1 as in sendCodeResult.
        backMessage0.arg2 = 24;
        if (MultimodeConfig.getPayType().equals("vac")
            || MultimodeConfig.getPayType().equals("sms"))
        {
            backMessage0.obj = "支付请求已提交！[paycode=" + MultimodeConfig.getPayValueBean().getVacCode()
                + "]";
        } else
        {
            backMessage0.obj = "支付请求已提交！[paycode=" + MultimodeConfig.getPayValueBean().getCustomCode()
                + "]";
        }
        handler.sendMessage(backMessage0);
        handleUpdateRequest(context, handler);
        MultimodeConfig.setPayState("");
    }

    /**
     * 发送支付结果
     * 
     * @param context
     * @param handler
     * @param msg - 结果消息
     */
    public void sendPayFailure(Context context, Handler handler, String msg)
    {
        // Builds the same message as sendPayMessage, but ends the UniPay session first.
        UniPay.getInstance().endPay();
        LogUtils.logEvent(context, "", "2603", "", "");
        LogUtils.flush();
        Message backMessage = handler.obtainMessage();
        backMessage.arg1 = 2;
        if (msg == null)
        {
            msg = "";
        }
        if (MultimodeConfig.getPayValueBean() != null)
        {
            if (MultimodeConfig.getPayType().equals("vac")
                || MultimodeConfig.getPayType().equals("sms"))
            {
                backMessage.obj = msg + "[paycode="
                    + MultimodeConfig.getPayValueBean().getVacCode() + "]";
            } else
            {
                backMessage.obj = msg + "[paycode="
                    + MultimodeConfig.getPayValueBean().getCustomCode() + "]";
            }
        } else
        {
            backMessage.obj = msg + "[paycode=]";
        }
        handler.sendMessage(backMessage);
        handleUpdateRequest(context, handler);
        MultimodeConfig.setPayState("");
    }

    /**
     * 发送支付请求结果
     * 
     * @param context
     * @param handler
     * @param resultMsg - 结果消息
     * @param resultCode - 结果代码
     */
    public void sendPayCodeStatus(Context context, Handler handler, String resultMsg, int resultCode)
    {
        // Same message as sendCodeResult, preceded by an endPay call.
        UniPay.getInstance().endPay();
        LogUtils.logEvent(context, "", "2601", "", "");
        LogUtils.flush();
        Message backMessage0 = handler.obtainMessage();
        backMessage0.arg1 = 1;
        backMessage0.arg2 = resultCode;
        if (MultimodeConfig.getPayType().equals("vac")
            || MultimodeConfig.getPayType().equals("sms"))
        {
            backMessage0.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getVacCode() + "]";
        } else
        {
            backMessage0.obj = resultMsg + "[paycode="
                + MultimodeConfig.getPayValueBean().getCustomCode() + "]";
        }
        handler.sendMessage(backMessage0);
        handleUpdateRequest(context, handler);
        MultimodeConfig.setPayState("");
    }
}
