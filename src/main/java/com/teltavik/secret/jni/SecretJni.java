package com.teltavik.secret.jni;

import com.teltavik.crypt.CryptUtil;

/**
 * Builds the text of a pay SMS from its fields (type, prm code, vac code, fidvac, app id,
 * version code, SDK version, 14-digit time, order id): the fields joined by "|", encrypted with
 * the order key.
 */
public class SecretJni {

    public static String getDataSms(String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            sb.append(i == 0 ? "" : "|").append(fields[i] == null ? "" : fields[i]);
        }
        return CryptUtil.encrypt(sb.toString(), "YOUR_ORDER_KEY");
    }
}
