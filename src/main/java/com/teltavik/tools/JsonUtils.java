package com.teltavik.tools;

import android.content.Context;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.beans.SupportBanksBean;
import com.teltavik.beans.UUIDBean;
import com.teltavik.unipay_sdk.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Beans to JSON and back through their public fields, and the check server's requests and
 * answers.
 */
public class JsonUtils {

    public static String toJson(Object bean) {
        return toJsonObject(bean).toString();
    }

    private static JSONObject toJsonObject(Object bean) {
        JSONObject json = new JSONObject();
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(bean);
                if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                } else if (value instanceof String[]) {
                    JSONArray array = new JSONArray();
                    for (String s : (String[]) value) {
                        array.put(s);
                    }
                    value = array;
                }
                json.put(field.getName(), value);
            } catch (Exception e) {
                MyApplication.writeException(e);
            }
        }
        return json;
    }

    /** A bean of clazz with the fields the JSON text holds; null when the text is not JSON. */
    public static Object fromJson(String text, Class<?> clazz) {
        try {
            return fromJsonObject(new JSONObject(text), clazz);
        } catch (Exception e) {
            MyApplication.writeException(e);
            return null;
        }
    }

    private static <T> T fromJsonObject(JSONObject json, Class<T> clazz) throws Exception {
        T bean = clazz.newInstance();
        for (Field field : clazz.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            String name = field.getName();
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(bean, json.optInt(name));
            } else if (type == long.class) {
                field.setLong(bean, json.optLong(name));
            } else if (type == boolean.class) {
                field.setBoolean(bean, json.optBoolean(name));
            } else if (type == JSONArray.class) {
                field.set(bean, json.optJSONArray(name));
            } else if (type == String[].class || type == List.class) {
                JSONArray array = json.optJSONArray(name);
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(array.get(i));
                }
                if (type == List.class) {
                    field.set(bean, list);
                } else {
                    String[] strings = new String[list.size()];
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = String.valueOf(list.get(i));
                    }
                    field.set(bean, strings);
                }
            } else {
                field.set(bean, json.optString(name));
            }
        }
        return bean;
    }

    public static <T> List<T> fromJsonArray(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(fromJsonObject(array.getJSONObject(i), clazz));
            } catch (Exception e) {
                MyApplication.writeException(e);
            }
        }
        return list;
    }

    /** The precheck answer; null when it cannot be read. */
    public static UUIDBean parseUuidBean(InputStream in) {
        try {
            return (UUIDBean) fromJson(HttpManager.readStream(in), UUIDBean.class);
        } catch (Exception e) {
            MyApplication.writeException(e);
            return null;
        }
    }

    public static SupportBanksBean parseSupportBanks(String text) {
        return (SupportBanksBean) fromJson(text, SupportBanksBean.class);
    }

    /** The order check's code; "" when the answer cannot be read. */
    public static String parseOrderCheckResult(InputStream in) {
        try {
            return new JSONObject(HttpManager.readStream(in)).optString("code");
        } catch (Exception e) {
            MyApplication.writeException(e);
            return "";
        }
    }

    public static String buildPrecheckJson(Context context, GameBaseBean game, PayValueBean order, JSONObject localInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("game", game == null ? null : toJsonObject(game));
            json.put("order", order == null ? null : toJsonObject(order));
            json.put("local", localInfo);
            json.put("imsi", PhoneInfoTools.getImsi(context));
            json.put("imei", PhoneInfoTools.getImei(context));
            json.put("sdkversion", MyApplication.version);
            return json.toString();
        } catch (Exception e) {
            MyApplication.writeException(e);
            return "{}";
        }
    }

    public static String buildOrderCheckJson(Context context, PayValueBean order) {
        try {
            JSONObject json = order == null ? new JSONObject() : toJsonObject(order);
            json.put("imsi", PhoneInfoTools.getImsi(context));
            json.put("sdkversion", MyApplication.version);
            return json.toString();
        } catch (Exception e) {
            MyApplication.writeException(e);
            return "{}";
        }
    }
}
