package com.teltavik.crypt;

import android.content.Context;

import com.teltavik.account.inner.ClassLoaderUtils;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * The pay SDK's ciphers and its pay config.
 * <p>
 * Every cipher here is AES/ECB/PKCS5 over the MD5 of a key from the SDK's key config
 * ({@link ClassLoaderUtils#getConfigJson()}), in the order that config lists them; the text form
 * is URL-safe Base64. Requests and replies use the "des_net" key ({@link CryptoConfig#getKey()}).
 */
public class CryptHelper {

    private static String[] keys = readKeys();

    /**
     * Reads the keys and the game's pay config (manifest meta-data valronor_appid, valronor_cpid,
     * valronor_prmcode, valronor_fidvac) into {@link MultimodeConfig}.
     */
    public static void init(Context context) throws IOException {
        keys = readKeys();
        GameBaseBean game = new GameBaseBean();
        game.appid = PhoneInfoTools.getConfigValue(context, "valronor_appid");
        game.cpid = PhoneInfoTools.getConfigValue(context, "valronor_cpid");
        game.prmCode = PhoneInfoTools.getConfigValue(context, "valronor_prmcode");
        MultimodeConfig.setGameBaseBean(game);
        MultimodeConfig.setFidvac(PhoneInfoTools.getConfigValue(context, "valronor_fidvac"));
        MultimodeConfig.setImsi(PhoneInfoTools.getImsi(context));
    }

    private static String[] readKeys() {
        try {
            JSONObject config = new JSONObject(ClassLoaderUtils.getConfigJson());
            String[] result = new String[config.length()];
            Iterator<String> names = config.keys();
            for (int i = 0; names.hasNext(); i++) {
                result[i] = config.getString(names.next());
            }
            return result;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts a request: [0] is the body, [1] the value of the request's "key" parameter, the
     * MD5 of the plain text, by which the server checks what it decrypted.
     */
    public static String[] encrypt(String data) {
        return new String[] { CryptUtil.encrypt(data, CryptoConfig.getKey()), PhoneInfoTools.md5(data) };
    }

    /** Decrypts a reply; "" when it does not decrypt. */
    public static String decrypt(String data) throws UnsupportedEncodingException {
        String plain = CryptUtil.decrypt(data.trim(), CryptoConfig.getKey());
        return plain == null ? "" : plain;
    }

    /** Encrypts (mode 0) or decrypts (mode 1) with the key at keyIndex. */
    public static String sign(String data, int mode, int keyIndex) {
        return mode == 0 ? CryptUtil.encrypt(data, keys[keyIndex]) : CryptUtil.decrypt(data, keys[keyIndex]);
    }

    /** The profile codec: encrypts (mode 0) or decrypts (mode 1) with the key at keyIndex. */
    public static String b(String data, int mode, int keyIndex) throws IOException {
        String result = sign(data.trim(), mode, keyIndex);
        if (result == null) {
            throw new IOException("profile does not decrypt");
        }
        return result;
    }

    /** The loader the SDK's own classes come from: the app's. */
    public static ClassLoader getClassLoader(Context context) {
        return context.getClassLoader();
    }
}
