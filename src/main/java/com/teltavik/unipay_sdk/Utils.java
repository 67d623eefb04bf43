/*
 * Forwards SDK calls by reflection to a UniPay class loaded through ClassLoaderUtils, and turns
 * the Handler messages it gets back into listener callbacks. initUniPay must succeed first. It
 * checks that the security service is declared and resolvable, then calls UniPay.init with the
 * shared main-thread handler, and only then sets the static isInit flag to 1. Each pay method
 * checks that flag before doing anything, while exit, onPause and onResume forward without it.
 * Every forwarded call makes a new UniPay instance through its first declared constructor, looks
 * the method up by exact parameter types, and prints and swallows any exception.
 */
package com.teltavik.unipay_sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.teltavik.crypt.CryptHelper;
import com.teltavik.tools.MyApplication;
import com.teltavik.account.inner.ClassLoaderUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Utils
{
    /**
     * Holds the last context given to initUniPay or a listener-based pay method.
     */
    private Context myContext;
    
    private static Utils instances;
    
    /**
     * Starts at -1 and becomes 1 only after the reflective init call returns without exception; it
     * is static and never reset in this class.
     */
    private static int isInit = -1;
    
    /**
     * One listener shared by all pay calls; results arriving at mHandler go to whichever listener
     * was set most recently.
     */
    private UniPayResultListener callback;
    
    private Utils()
    {
        
    }
    
    /**
     * Returns true only if the security service class loads, is declared for this package with
     * that exact class name, and an intent with action packageName +
     * ".unicom.valronor.unipay.securityserviceframework" resolves. Any exception, including an
     * undeclared component, gives false.
     */
    private boolean checkService(Context context)
    {
        
        try
        {
            Class<?> SecClass = CryptHelper.getClassLoader(context).loadClass(
                "com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework");
            final String SERVICE_NAME = "com.unicom.valronor.unipay.paysecurity.SecurityServiceFramework";
            ComponentName compName = new ComponentName(context, SecClass);
            ServiceInfo mInfo = context.getPackageManager().getServiceInfo(compName,
                PackageManager.GET_SERVICES);
            if (mInfo == null)
            {
                Log.e("dev", "Sevice not config");
                return false;
            } else
            {
                // The declared class name is compared case-insensitively with the expected name.
                if (!mInfo.name.equalsIgnoreCase(SERVICE_NAME))
                {
                    Log.e("dev", "Sevice name error");
                    return false;
                }
            }
            context.getPackageManager().getServiceInfo(compName,
                PackageManager.GET_INTENT_FILTERS);
            String serviceIntentFilterStr = context.getPackageName()
                + ".unicom.valronor.unipay.securityserviceframework";
            // Implicit intent with the package-specific action; resolveService returns null when
            // no service filters for it.
            Intent in = new Intent(serviceIntentFilterStr);
            ResolveInfo reInfo = context.getPackageManager().resolveService(in, 0);
            if (reInfo == null)
            {
                Log.e("dev", "Service action error");
                return false;
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    public static Utils getInstances()
    {
        if (instances == null)
        {
            instances = new Utils();
        }
        return instances;
    }
    
    /**
     * Bound to the main looper, so listener callbacks arrive on the UI thread whatever thread
     * sends. arg1 is ignored and arg2 becomes the result code.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            String orderId = msg.obj.toString();
            String msgCode = "";
            String payCode = "";
            // A non-empty obj must contain "[" and "[paycode=" followed by "]", or substring
            // throws. For "fail[paycode=001]", msgCode is "fail" (text before index 4) and payCode
            // is "001" (index 4 + 9 up to the "]" at 16).
            if (!orderId.equals(""))
            {
                msgCode = orderId.substring(0, orderId.indexOf("["));
                String temp = "[paycode=";
                payCode = orderId.substring(orderId.indexOf(temp) + "[paycode=".length(),
                    orderId.indexOf("]"));
            }
            // With no listener the parsed result is dropped.
            if ( callback != null )
            {
                callback.onPayResult(payCode, msg.arg2, msgCode);
            }
        }
        
    };
    
    // 初始化支付API实例。
    public void initUniPay(Context context)
    {
        // Stored for reuse here; listener-based pay calls overwrite it.
        this.myContext = context;
        if (checkService(myContext))
        {
            MyApplication.writeLog_e("[PAY_UPDATE] [hhh] lIIllIlIIll debug -S");
            try
            {
                Class<?> mClass = ClassLoaderUtils.resolveClassLoader(myContext).loadClass(
                    "com.teltavik.unipay_sdk.UniPay");
                // cons[0] must take no arguments because newInstance is called with none. A
                // mismatch throws into the catch below and leaves isInit unchanged.
                Constructor<?> cons[] = mClass.getDeclaredConstructors();
                cons[0].setAccessible(true);
                Object obj = cons[0].newInstance();
                String method = "init";
                Class paramClass[] = { Context.class, Handler.class };
                Method m = mClass.getDeclaredMethod(method, paramClass);
                // mHandler is handed to UniPay here, which is how results posted to it reach the
                // listener.
                m.invoke(obj, myContext, mHandler);
                // Reached only if every reflective step above returned without throwing.
                isInit = 1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public void exit(Context context)
    {
        try
        {
            // Runs regardless of isInit, making a new UniPay object just for this call.
            Class<?> mClass = ClassLoaderUtils.resolveClassLoader(context).loadClass(
                "com.teltavik.unipay_sdk.UniPay");
            Constructor<?> cons[] = mClass.getDeclaredConstructors();
            cons[0].setAccessible(true);
            Object obj = cons[0].newInstance();
            String method = "exit";
            Class paramClass[] = { Context.class };
            Method m = mClass.getDeclaredMethod(method, paramClass);
            m.invoke(obj, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void onPause(Context context)
    {
        try
        {
            Class<?> mClass = ClassLoaderUtils.resolveClassLoader(context).loadClass(
                "com.teltavik.unipay_sdk.UniPay");
            Constructor<?> cons[] = mClass.getDeclaredConstructors();
            cons[0].setAccessible(true);
            Object obj = cons[0].newInstance();
            String method = "onPause";
            Class paramClass[] = { Context.class };
            Method m = mClass.getDeclaredMethod(method, paramClass);
            m.invoke(obj, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void onResume(Context context)
    {
        try
        {
            Class<?> mClass = ClassLoaderUtils.resolveClassLoader(context).loadClass(
                "com.teltavik.unipay_sdk.UniPay");
            Constructor<?> cons[] = mClass.getDeclaredConstructors();
            cons[0].setAccessible(true);
            Object obj = cons[0].newInstance();
            String method = "onResume";
            Class paramClass[] = { Context.class };
            Method m = mClass.getDeclaredMethod(method, paramClass);
            m.invoke(obj, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static final String SIMPLE = "0";
    
    public static final String SUB = "1";
    
    public static final String UNSUB = "2";
    
    /**
     * Receives the paycode, the message's arg2 and the text before "[", all parsed by mHandler.
     */
    public interface UniPayResultListener
    {
        public void onPayResult(String payCode, int resultCode, String resultInfo);
    }
    
    // 有监听器的支付方法。
    public void pay(Context context, String orderId, String payCode, UniPayResultListener callback)
    {
        this.myContext = context;
        // The listener is replaced even when isInit is not 1; in that case nothing is forwarded,
        // so the new listener gets no result for this request.
        this.callback = callback;
        if (isInit == 1)
        {
            try
            {
                Class<?> mClass = ClassLoaderUtils.resolveClassLoader(myContext).loadClass(
                    "com.teltavik.unipay_sdk.UniPay");
                Constructor<?> cons[] = mClass.getDeclaredConstructors();
                cons[0].setAccessible(true);
                Object obj = cons[0].newInstance();
                String method = "pay";
                Class paramClass[] = { Context.class, String.class, String.class, Handler.class };
                Method m = mClass.getDeclaredMethod(method, paramClass);
                // Results come back through mHandler, not a handler from the caller.
                m.invoke(obj, myContext, orderId, payCode, mHandler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Leaves the listener and myContext untouched and passes the caller's own handler, so results
     * bypass mHandler and the listener.
     */
    public void payA(Context context, String orderId, Handler handler)
    {
        if (isInit == 1)
        {
            try
            {
                Class<?> mClass = ClassLoaderUtils.resolveClassLoader(context).loadClass(
                    "com.teltavik.unipay_sdk.UniPay");
                Constructor<?> cons[] = mClass.getDeclaredConstructors();
                cons[0].setAccessible(true);
                Object obj = cons[0].newInstance();
                String method = "payA";
                Class paramClass[] = { Context.class, String.class, Handler.class };
                Method m = mClass.getDeclaredMethod(method, paramClass);
                m.invoke(obj, context, orderId, handler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Same flow as pay, forwarding cpid and sign to UniPay.payOnline with mHandler.
     */
    public void payOnline(Context context, String orderID, String cpid, String sign,
        UniPayResultListener callback)
    {
        this.myContext = context;
        this.callback = callback;
        if (isInit == 1)
        {
            try
            {
                Class<?> mClass = ClassLoaderUtils.resolveClassLoader(myContext).loadClass(
                    "com.teltavik.unipay_sdk.UniPay");
                Constructor<?> cons[] = mClass.getDeclaredConstructors();
                cons[0].setAccessible(true);
                Object obj = cons[0].newInstance();
                String method = "payOnline";
                Class paramClass[] = { Context.class, String.class, String.class, String.class,
                        Handler.class };
                Method m = mClass.getDeclaredMethod(method, paramClass);
                m.invoke(obj, myContext, orderID, cpid, sign, mHandler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Matches payOnline except for the UniPay method name it invokes.
     */
    public void payOnlineWithWostre(Context context, String orderID, String cpid, String sign,
        UniPayResultListener callback)
    {
        this.myContext = context;
        this.callback = callback;
        if (isInit == 1)
        {
            try
            {
                Class<?> mClass = ClassLoaderUtils.resolveClassLoader(myContext).loadClass(
                    "com.teltavik.unipay_sdk.UniPay");
                Constructor<?> cons[] = mClass.getDeclaredConstructors();
                cons[0].setAccessible(true);
                Object obj = cons[0].newInstance();
                String method = "payOnlineWithWostre";
                Class paramClass[] = { Context.class, String.class, String.class, String.class,
                        Handler.class };
                Method m = mClass.getDeclaredMethod(method, paramClass);
                m.invoke(obj, myContext, orderID, cpid, sign, mHandler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
}
