/*
 * Builds the strings a payment sends and the settings it runs with. Two order builders concatenate
 * fixed markers, request fields and config values into one string and encrypt it with CryptUtil.
 * Four SMS builders pass a nine-element array (type, prm code, vac code, fidvac, app id, version
 * code, SDK version, time, order id) to SecretJni.getDataSms. buildPasswordMsg depends on
 * HttpManager already holding a password pay response. loadBillingSwitches copies config switches
 * into MultimodeConfig, and createOrderRequest fills an order request bean from literals and
 * device data. The SMS builders read the shared game and pay beans from MultimodeConfig, so those
 * must be set before them.
 */
package com.teltavik.unipay_sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.teltavik.beans.GetOrderidRequestBean;
import com.teltavik.beans._1PackageHttpResponse;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.secret.jni.SecretJni;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付流程管理器
 */
public class ProcessManger
{
    
    /**
     * 实例
     */
    private static ProcessManger instance = null;
    
    /**
     * 私有构造函数
     */
    private ProcessManger()
    {
        super();
    }
    
    /**
     * 获取单例<br>
     * 
     * @return
     */
    public static ProcessManger getInstance()
    {
        // Created on the first call; later calls return the same object.
        if ( instance == null )
        {
            instance = new ProcessManger();
        }
        return instance;
    }

    /**
     * Builds and encrypts a command-type "12" order string; apart from that marker it matches
     * buildOrderCode01. StringBuffer appends a null field as the text "null", so request fields
     * and the response order id should be set.
     */
    public String buildOrderCode12(Context context, GetOrderidRequestBean request, _1PackageHttpResponse mBuyResponse)
    {
        String mAppId = PhoneInfoTools.convertAppId(request.getAppid());
        MyApplication.writeLog("3g orderid:" + mAppId);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The getMacAddress value is used as the order time only when it is exactly 14 characters,
        // the length of the yyyyMMddHHmmss pattern. Any other length falls back to the current
        // time in that pattern.
        String tempOrderTime = PhoneInfoTools.getMacAddress(context);
        String mSmsOrderTime = null;
        if (tempOrderTime.length() != 14)
        {
            mSmsOrderTime = format.format(new Date());
        } else
        {
            mSmsOrderTime = tempOrderTime;
        }
        // Field order is fixed: "07", command type, cpid, serviceid, fidvac, "0", app id, "000",
        // version code, SDK version, 14-character time, order id. No separators are added, so each
        // field's length decides where the next one begins.
        StringBuffer orderbf = new StringBuffer();
        // 发送类型
        orderbf.append("07");
        // 指令类型
        orderbf.append("12");
        orderbf.append(request.getCpid());
        orderbf.append(request.getServiceid());
        orderbf.append(MultimodeConfig.getFidvac());
        orderbf.append("0");
        orderbf.append(mAppId);
        orderbf.append("000");
        orderbf.append(MyApplication.versionCode);
        orderbf.append(MultimodeConfig.getSdkVersion());
        orderbf.append(mSmsOrderTime);
        orderbf.append(mBuyResponse.getOrderid());
        
        // The whole concatenation is encrypted under the fixed key string passed here.
        String tempEnData = CryptUtil.encrypt(orderbf.toString(), "YOUR_ORDER_KEY");
        return tempEnData;
    }
    
    /**
     * 生成密码提交数据<br>
     * 
     * @return 加密后的密码提交数据
     */
    public String buildPasswordMsg(Context context, String password)
    {
        String passWordMsg = null;
        StringBuilder messagestr = new StringBuilder();
        // One sdkTime value is written into the message and also mixed into the hash, so the plain
        // time and the hashed time match.
        String sdkTime = PhoneInfoTools.getSdkTime();
        messagestr.append(PhoneInfoTools.getPasswordMsgPrefix());
        // Requires HttpManager to hold a password pay response; its woorderid follows the prefix.
        messagestr.append(HttpManager.getInstance().getPwdPayResponse().getWoorderid());
        messagestr.append(sdkTime);
        // ---md5计算
        messagestr.append(PhoneInfoTools.md5(password + sdkTime).toLowerCase());
        // The password and hash are written to the log only as "******".
        MyApplication.writeLog(String.format("______________password(%s)sdktime(%s)", "******", sdkTime));
        MyApplication.writeLog(String.format("_______________md5(%s)", "******"));
        MyApplication.writeLog(String.format("___________________passwdmsg(%s)", messagestr.toString()));
        String encode = CryptUtil.encrypt(messagestr.toString(), "YOUR_PASSWORD_KEY");
        // "0" is prepended after encryption, so it stays outside the encrypted part.
        passWordMsg = "0" + encode;
        MyApplication.writeLog(String.format("___________________encode(%s)", passWordMsg));
        return passWordMsg;
    }
    
    /**
     * 读取开关配置文件<br>
     * 
     * @param context
     */
    public void loadBillingSwitches(Context context)
    {
        // 第三方
        String othsw = PhoneInfoTools.getConfigValue(context, "valronor_billing_otherpay");
        // The first four switches are off unless the value contains "true". contains is a
        // substring test, so "true" anywhere in the value turns the switch on.
        if (othsw.contains("true"))
        {
            MultimodeConfig.setOtherPayEnabled(true);
        } else
        {
            MultimodeConfig.setOtherPayEnabled(false);
        }
        // 联通
        String cucsw = PhoneInfoTools.getConfigValue(context, "valronor_billing_chinaunicom");
        if (cucsw.contains("true"))
        {
            MultimodeConfig.setChinaUnicomEnabled(true);
        } else
        {
            MultimodeConfig.setChinaUnicomEnabled(false);
        }
        // 移动
        String ptsw = PhoneInfoTools.getConfigValue(context, "valronor_billing_chinamobile");
        if (ptsw.contains("true"))
        {
            MultimodeConfig.setChinaMobileEnabled(true);
        } else
        {
            MultimodeConfig.setChinaMobileEnabled(false);
        }
        // 电信
        String tcsw = PhoneInfoTools.getConfigValue(context, "valronor_billing_chinatele");
        if (tcsw.contains("true"))
        {
            MultimodeConfig.setChinaTelecomEnabled(true);
        } else
        {
            MultimodeConfig.setChinaTelecomEnabled(false);
        }
        // 联通沃币
        String ucmsw = PhoneInfoTools.getConfigValue(context, "valronor_billing_UnicomMoney");
        // The last four switches use the opposite default: on unless the value contains "false".
        // An empty value therefore enables these four and disables the first four.
        if (ucmsw.contains("false"))
        {
            MultimodeConfig.setUnicomMoneyEnabled(false);
        } else
        {
            MultimodeConfig.setUnicomMoneyEnabled(true);
        }
        // 支付宝
        String alischoice = PhoneInfoTools.getConfigValue(context, "valronor_billing_alipay");
        if (alischoice.contains("false"))
        {
            MultimodeConfig.setAlipayEnabled(false);
        } else
        {
            MultimodeConfig.setAlipayEnabled(true);
        }
        // 卡支付
        String bankCardChoice = PhoneInfoTools.getConfigValue(context, "valronor_billing_cardpay");
        if (bankCardChoice.contains("false"))
        {
            MultimodeConfig.setCardPayEnabled(false);
        } else
        {
            MultimodeConfig.setCardPayEnabled(true);
        }
        // 银行卡
        String bankChoice = PhoneInfoTools.getConfigValue(context, "valronor_billing_bankcard");
        if (bankChoice.contains("false"))
        {
            MultimodeConfig.setBankCardEnabled(false);
        } else
        {
            MultimodeConfig.setBankCardEnabled(true);
        }
    }
    
    /**
     * 生成短信发送的数据<br>
     * 
     * @param context
     * @return
     */
    public String buildSmsPayData(Context context)
    {
        String d = null;
        String smsOrderTime = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // A fresh order time is stored on the shared PayValueBean and read back, so the SMS data
        // and the bean carry the same time for later getOrdertime readers.
        MultimodeConfig.getPayValueBean().setOrdertime(format.format(new Date()));
        MyApplication.writeLog(String.format("smsOrderTime(%s)", MultimodeConfig.getPayValueBean().getOrdertime()));
        smsOrderTime = MultimodeConfig.getPayValueBean().getOrdertime();
        String mAppId = PhoneInfoTools.convertAppId(MultimodeConfig.getGameBaseBean().getAppid());
        
        // 类型
        String SMS_DATA_COMMON = "0";
        // Type "0". This array layout is shared by all four SMS builders, which differ only in the
        // type string and the time in the eighth slot.
        d = SecretJni.getDataSms(new String[] { SMS_DATA_COMMON, MultimodeConfig.getGameBaseBean().getPrmCode(),
                MultimodeConfig.getPayValueBean().getVacCode(), MultimodeConfig.getFidvac(), mAppId, MyApplication.versionCode,
                MultimodeConfig.getSdkVersion(), smsOrderTime, MultimodeConfig.getPayValueBean().getOrderid() });
        return d;
    }
    
    /**
     * 生成指令类型01的订单数据<br>
     */
    public String buildOrderCode01(Context context, GetOrderidRequestBean request, _1PackageHttpResponse mBuyResponse)
    {
        // Same layout and time fallback as buildOrderCode12, with command type "01".
        String mAppId = PhoneInfoTools.convertAppId(request.getAppid());
        MyApplication.writeLog("3g orderid:" + mAppId);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String tempOrderTime = PhoneInfoTools.getMacAddress(context);
        String mSmsOrderTime = null;
        if (tempOrderTime.length() != 14)
        {
            mSmsOrderTime = format.format(new Date());
        } else
        {
            mSmsOrderTime = tempOrderTime;
        }
        StringBuffer orderbf = new StringBuffer();
        // 发送类型
        orderbf.append("07");
        // 指令类型
        orderbf.append("01");
        orderbf.append(request.getCpid());
        orderbf.append(request.getServiceid());
        orderbf.append(MultimodeConfig.getFidvac());
        orderbf.append("0");
        orderbf.append(mAppId);
        orderbf.append("000");
        orderbf.append(MyApplication.versionCode);
        orderbf.append(MultimodeConfig.getSdkVersion());
        orderbf.append(mSmsOrderTime);
        orderbf.append(mBuyResponse.getOrderid());
        
        String tempEnData = CryptUtil.encrypt(orderbf.toString(), "YOUR_ORDER_KEY");
        return tempEnData;
    }
    
    /**
     * 生成短信发送消息类型2的数据
     * 
     * @param context
     * @return
     */
    public String buildSmsDataType2(Context context)
    {
        // Type "2" always uses the current time and, unlike buildSmsPayData, does not store it on
        // the PayValueBean.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String d = null;
        String mAppId = PhoneInfoTools.convertAppId(MultimodeConfig.getGameBaseBean().getAppid());
        String SMS_DATA_COMMON = "2";
        d = SecretJni.getDataSms(new String[] {SMS_DATA_COMMON, MultimodeConfig.getGameBaseBean().getPrmCode(),
                MultimodeConfig.getPayValueBean().getVacCode(), MultimodeConfig.getFidvac(), mAppId, MyApplication.versionCode
                , MultimodeConfig.getSdkVersion(), format.format(new Date()), MultimodeConfig.getPayValueBean().getOrderid() });
        
        return d;
        
    }
    
    /**
     * 生成短信指令3
     * 
     * @param context
     * @return
     */
    public String buildSmsDataType3(Context context)
    {
        String d = null;
        String mAppId = PhoneInfoTools.convertAppId(MultimodeConfig.getGameBaseBean().getAppid());
        MyApplication.writeLog("3g orderid:" + mAppId);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String tempOrderTime = PhoneInfoTools.getMacAddress(context);
        String mSmsOrderTime = null;
        if (tempOrderTime.length() != 14)
        {
            mSmsOrderTime = format.format(new Date());
        } else
        {
            mSmsOrderTime = tempOrderTime;
        }
        // 类型3
        String SMS_DATA_COMMON = "3";
        // Type "3" with the current time in the time slot.
        d = SecretJni.getDataSms(new String[] {SMS_DATA_COMMON, MultimodeConfig.getGameBaseBean().getPrmCode(),
                MultimodeConfig.getPayValueBean().getVacCode(), MultimodeConfig.getFidvac(), mAppId, MyApplication.versionCode
                , MultimodeConfig.getSdkVersion(), format.format(new Date()), MultimodeConfig.getPayValueBean().getOrderid() });
        return d;
    }
    
    /**
     * 生成短信类型1的数据<br>
     * 
     * @param context
     * @return
     */
    public String buildSmsDataType1(Context context)
    {
        String d = null;
        String mAppId = PhoneInfoTools.convertAppId(MultimodeConfig.getGameBaseBean().getAppid());
        MyApplication.writeLog("3g orderid:" + mAppId);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Same 14-character test as the order builders; type "1" puts the chosen time into the
        // array.
        String tempOrderTime = PhoneInfoTools.getMacAddress(context);
        String mSmsOrderTime = null;
        if (tempOrderTime.length() != 14)
        {
            mSmsOrderTime = format.format(new Date());
        } else
        {
            mSmsOrderTime = tempOrderTime;
        }
        // 类型1
        String SMS_DATA_COMMON = "1";
        d = SecretJni.getDataSms(new String[] {SMS_DATA_COMMON, MultimodeConfig.getGameBaseBean().getPrmCode(),
                MultimodeConfig.getPayValueBean().getVacCode(), MultimodeConfig.getFidvac(), mAppId, MyApplication.versionCode
                , MultimodeConfig.getSdkVersion(), mSmsOrderTime, MultimodeConfig.getPayValueBean().getOrderid() });
        return d;
    }
    
    /**
     * 初始化加解密模块<br>
     * 
     * @param context
     * @throws IOException
     */
    public void initCrypt(Context context) throws IOException
    {
        // 初始化加解密模块
        CryptHelper.init(context);
    }
    
    /**
     * 创建订单请求<br>
     * 
     * @param context
     * @return
     */
    public GetOrderidRequestBean createOrderRequest(Context context)
    {
        // Most fields are fixed literals; only app version, channel id, IMEI, MAC address and IMSI
        // come from the device or config.
        GetOrderidRequestBean bean = new GetOrderidRequestBean();
        bean.setAppid("YOUR_APP_ID");
        // 应用版本
        String versionName = "";
        try
        {
            // String.valueOf turns a null versionName into the text "null" rather than throwing.
            versionName = String.valueOf(context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
            bean.setAppversion(versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A missing package is logged and the version set to "", so a bean is still returned.
            MyApplication.writeException(e);
            bean.setAppversion("");
        }
        // The channel id is the same fidvac value the order and SMS builders append.
        bean.setChannelid(MultimodeConfig.getFidvac());
        // 应用名称
        bean.setCntname("示例应用1元套餐包 ");
        // cpid
        bean.setCpid("YOUR_CP_ID");
        // cpname
        bean.setCpname("示例科技");
        // imei
        String imei = PhoneInfoTools.getImei(context);
        bean.setImei(imei);
        // macaddress
        bean.setMacaddress(PhoneInfoTools.getMacAddress(context));
        bean.setRentfee("100");
        // serviceid
        bean.setServiceid("YOUR_SERVICE_ID");
        bean.setServicename("套餐包1元");
        // usercode
        bean.setUsercode("");
        // userimsi
        bean.setUserimsi(PhoneInfoTools.getImsi(context));
        return bean;
    }
}
