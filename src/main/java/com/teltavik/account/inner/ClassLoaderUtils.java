package com.teltavik.account.inner;

import android.content.Context;

public class ClassLoaderUtils {
	
	public static ClassLoader resolveClassLoader(Context context)
	{
		return context.getClassLoader();
	}
	
	public static void init() {
		
	}

	public static Class<?> loadClass(Context context, String name) throws ClassNotFoundException {
		return Class.forName(name);
	}
	
	public static String getConfigJson() {
		return "{\"pay_cp\":\"YOUR_PAY_CP_KEY\",\"des_res\":\"YOUR_DES_RES_KEY\",\"des_net\":\"YOUR_DES_NET_KEY\",\"aes_pay\":\"YOUR_AES_PAY_KEY\",\"des_log\":\"YOUR_DES_LOG_KEY\",\"des_update_cfg\":\"YOUR_DES_UPDATE_CFG_KEY\",\"aes_inf\":\"YOUR_AES_INF_KEY\"}";
	}
	
}
